/*
 * Binds the activity_filme_detalhes layout to typed fields. inflate builds the view tree and
 * passes it to bind. bind looks up each required child by ID and either returns a binding holding
 * all of them or throws, naming the first one that is absent. The top FrameLayout is exposed both
 * through getRoot and through the public root field, and both refer to the same object.
 */
package com.example.unitv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.unitv.R;

// xml referenciado: activity_filme_detalhes
public final class ActivityFilmeDetalhesBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageButton btnBack;

    public final Button btnFavorite;

    public final Button btnPlay;

    public final ImageView ivBackdrop;

    public final ImageView ivPoster;

    public final ProgressBar progress;

    /**
     * Same object as rootView: bind casts the root view itself instead of looking up a child with
     * this name.
     */
    public final FrameLayout root;

    public final TextView tvOverview;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind after every lookup has succeeded, which means no
     * field of a constructed binding is null.
     */
    private ActivityFilmeDetalhesBinding(FrameLayout rootView, ImageButton btnBack, Button btnFavorite,
            Button btnPlay, ImageView ivBackdrop, ImageView ivPoster, ProgressBar progress, FrameLayout root,
            TextView tvOverview, TextView tvSubtitle, TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnFavorite = btnFavorite;
        this.btnPlay = btnPlay;
        this.ivBackdrop = ivBackdrop;
        this.ivPoster = ivPoster;
        this.progress = progress;
        this.root = root;
        this.tvOverview = tvOverview;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityFilmeDetalhesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFilmeDetalhesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        int layoutId = R.layout.activity_filme_detalhes;
        // Passing parent with attachToRoot false still lets the parent supply layout params.
        // Because the inflater is never asked to attach, it returns the layout's own root rather
        // than the parent, and attaching is done separately below.
        View root = inflater.inflate(layoutId, parent, false);
        // When this flag is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityFilmeDetalhesBinding bind(View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out to the throw below while id still holds the
        // ID just tried, so the message names the first missing view in this lookup order.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBack==null) {
                break missingId;
            }
            id = R.id.btnFavorite;
            Button btnFavorite = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnFavorite==null) {
                break missingId;
            }
            id = R.id.btnPlay;
            Button btnPlay = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnPlay==null) {
                break missingId;
            }
            id = R.id.ivBackdrop;
            ImageView ivBackdrop = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBackdrop==null) {
                break missingId;
            }
            id = R.id.ivPoster;
            ImageView ivPoster = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPoster==null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progress==null) {
                break missingId;
            }
            // A layout whose top view is not a FrameLayout fails here with ClassCastException, not
            // with the missing-ID error.
            FrameLayout root = (FrameLayout) rootView;
            id = R.id.tvOverview;
            TextView tvOverview = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOverview==null) {
                break missingId;
            }
            id = R.id.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle==null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle==null) {
                break missingId;
            }
            return new ActivityFilmeDetalhesBinding((FrameLayout) rootView, btnBack, btnFavorite, btnPlay, ivBackdrop, ivPoster, progress, root, tvOverview, tvSubtitle, tvTitle);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
