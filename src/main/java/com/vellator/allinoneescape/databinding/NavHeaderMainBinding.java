/*
 * Binds the nav_header_main layout, whose root LinearLayout is the only view it keeps. bind does
 * no child lookups, so it succeeds for any non-null LinearLayout root.
 */
package com.vellator.allinoneescape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.vellator.allinoneescape.R;

public final class NavHeaderMainBinding implements ViewBinding {
    private final LinearLayout rootView;

    private NavHeaderMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NavHeaderMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the parent must be non-null, as the view is added to it after
     * inflation.
     */
    public static NavHeaderMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nav_header_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavHeaderMainBinding bind(View rootView) {
        if (rootView != null) {
            // The cast throws ClassCastException for a root of any other type.
            return new NavHeaderMainBinding((LinearLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
