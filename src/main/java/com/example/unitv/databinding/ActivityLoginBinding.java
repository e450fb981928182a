/*
 * Binds the activity_login layout. inflate builds the tree, and bind resolves sixteen required
 * children by ID into typed public fields, including the custom BackgroundView and LogoView types.
 * Lookups run in a fixed order, and the first one that returns null aborts the whole bind with a
 * NullPointerException naming that resource. A binding is therefore constructed only when every
 * view exists. The ConstraintLayout root is reachable only through getRoot.
 */
package com.example.unitv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.unitv.R;
import com.example.unitv.activities.BackgroundView;
import com.example.unitv.activities.LogoView;

// xml referenciado: activity_login
public final class ActivityLoginBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Button btnEntrar;

    public final Button btnTesteAutomatico;

    public final EditText edtIdCustom;

    public final EditText edtPass;

    public final EditText edtUser;

    /**
     * Custom view type: bind casts the found view, so the view at imgBackground must be a
     * BackgroundView or a subclass of it.
     */
    public final BackgroundView imgBackground;

    public final LinearLayout layoutBottom;

    public final LinearLayout leftPanel;

    public final LogoView logoView;

    /**
     * Typed as ImageView, not ProgressBar. The view at this ID must be an ImageView for the cast
     * in bind to succeed.
     */
    public final ImageView progressBar;

    public final LinearLayout rightPanel;

    public final TextView statusMessage;

    public final TextView tvLogomax;

    public final TextView tvSubtitle;

    public final TextView txtDeviceId;

    /**
     * Kept as a plain View, so bind needs no cast and any view type is accepted at vertical_bar.
     */
    public final View verticalBar;

    /**
     * Private, so the only way to get an instance is through bind, after all sixteen lookups have
     * returned non-null views.
     */
    private ActivityLoginBinding(ConstraintLayout rootView, Button btnEntrar, Button btnTesteAutomatico,
            EditText edtIdCustom, EditText edtPass, EditText edtUser, BackgroundView imgBackground,
            LinearLayout layoutBottom, LinearLayout leftPanel, LogoView logoView, ImageView progressBar,
            LinearLayout rightPanel, TextView statusMessage, TextView tvLogomax, TextView tvSubtitle,
            TextView txtDeviceId, View verticalBar) {
        this.rootView = rootView;
        this.btnEntrar = btnEntrar;
        this.btnTesteAutomatico = btnTesteAutomatico;
        this.edtIdCustom = edtIdCustom;
        this.edtPass = edtPass;
        this.edtUser = edtUser;
        this.imgBackground = imgBackground;
        this.layoutBottom = layoutBottom;
        this.leftPanel = leftPanel;
        this.logoView = logoView;
        this.progressBar = progressBar;
        this.rightPanel = rightPanel;
        this.statusMessage = statusMessage;
        this.tvLogomax = tvLogomax;
        this.tvSubtitle = tvSubtitle;
        this.txtDeviceId = txtDeviceId;
        this.verticalBar = verticalBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The single-argument overload delegates here with a null parent and false, so the root is
     * never attached and gets no parent layout params.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layoutId = R.layout.activity_login;
        // attachToRoot is always false here, so the inflater returns the layout's own root. When
        // attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        int id;
        // Labeled block: every failed lookup breaks out to the throw after it. id is assigned
        // before each lookup so that it still names the view that was not found.
        missingId: {
            id = R.id.btnEntrar;
            Button btnEntrar = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnEntrar==null) {
                break missingId;
            }
            id = R.id.btnTesteAutomatico;
            Button btnTesteAutomatico = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnTesteAutomatico==null) {
                break missingId;
            }
            id = R.id.edtIdCustom;
            EditText edtIdCustom = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtIdCustom==null) {
                break missingId;
            }
            id = R.id.edtPass;
            EditText edtPass = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtPass==null) {
                break missingId;
            }
            id = R.id.edtUser;
            EditText edtUser = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (edtUser==null) {
                break missingId;
            }
            id = R.id.imgBackground;
            BackgroundView imgBackground = (BackgroundView) ViewBindings.findChildViewById(rootView, id);
            if (imgBackground==null) {
                break missingId;
            }
            id = R.id.layoutBottom;
            LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom==null) {
                break missingId;
            }
            // Layout IDs with underscores, such as left_panel, become camelCase field names; the
            // lookup itself uses the underscored ID.
            id = R.id.left_panel;
            LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftPanel==null) {
                break missingId;
            }
            id = R.id.logoView;
            LogoView logoView = (LogoView) ViewBindings.findChildViewById(rootView, id);
            if (logoView==null) {
                break missingId;
            }
            id = R.id.progressBar;
            ImageView progressBar = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (progressBar==null) {
                break missingId;
            }
            id = R.id.right_panel;
            LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightPanel==null) {
                break missingId;
            }
            id = R.id.statusMessage;
            TextView statusMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusMessage==null) {
                break missingId;
            }
            id = R.id.tv_logomax;
            TextView tvLogomax = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLogomax==null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle==null) {
                break missingId;
            }
            id = R.id.txtDeviceId;
            TextView txtDeviceId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtDeviceId==null) {
                break missingId;
            }
            id = R.id.vertical_bar;
            // No cast here, which matches the plain View field, so any view type at this ID
            // passes.
            View verticalBar = ViewBindings.findChildViewById(rootView, id);
            if (verticalBar==null) {
                break missingId;
            }
            // The root is cast only after every child has been found. A root that is not a
            // ConstraintLayout is therefore reported as a ClassCastException only when no child is
            // missing.
            return new ActivityLoginBinding((ConstraintLayout) rootView, btnEntrar, btnTesteAutomatico, edtIdCustom, edtPass, edtUser, imgBackground, layoutBottom, leftPanel, logoView, progressBar, rightPanel, statusMessage, tvLogomax, tvSubtitle, txtDeviceId, verticalBar);
        }
        // Example: if edtPass is absent, btnEntrar, btnTesteAutomatico and edtIdCustom are found,
        // the edtPass lookup returns null, id still equals R.id.edtPass, and the message ends with
        // that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
