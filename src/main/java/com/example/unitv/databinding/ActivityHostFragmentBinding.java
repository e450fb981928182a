/*
 * Wraps the activity_host_fragment layout, whose top FrameLayout is itself the fragment container.
 * bind therefore does no child lookups, and both fields refer to the same view.
 */
package com.example.unitv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.example.unitv.R;

// xml referenciado: activity_host_fragment
public final class ActivityHostFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout fragmentContainerHost;

    private ActivityHostFragmentBinding(FrameLayout rootView, FrameLayout fragmentContainerHost) {
        this.rootView = rootView;
        this.fragmentContainerHost = fragmentContainerHost;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityHostFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHostFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        int layoutId = R.layout.activity_host_fragment;
        // Inflates against parent so it can supply layout params, but attaches only when asked; a
        // true flag with a null parent throws from addView.
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHostFragmentBinding bind(View rootView) {
        // Without this check, the casts below would accept null and produce a binding whose
        // getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout fragmentContainerHost = (FrameLayout) rootView;

        return new ActivityHostFragmentBinding((FrameLayout) rootView, fragmentContainerHost);
    }
}
