/*
 * Gives typed access to the search box, grid, noFav text view and spinner of the fragment_fourth
 * layout. inflate produces the view tree, and bind checks the four children one after another
 * before the private constructor stores them. A missing child ends the check with a
 * NullPointerException naming its resource id, so no binding exists with a null field.
 */
package com.vellator.allinoneescape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellator.allinoneescape.R;

/**
 * Holds typed references to the views of the fragment_fourth layout. After bind returns, every
 * field is non-null.
 */
public final class FragmentFourthBinding implements ViewBinding {
    public final EditText edtSearchGame;
    public final RecyclerView gameList;
    public final TextView noFav;
    public final ProgressBar progressBar;
    private final LinearLayout rootView;

    private FragmentFourthBinding(LinearLayout rootView, EditText edtSearchGame, RecyclerView gameList, TextView noFav, ProgressBar progressBar) {
        this.rootView = rootView;
        this.edtSearchGame = edtSearchGame;
        this.gameList = gameList;
        this.noFav = noFav;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFourthBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached, and placing the returned root is left to the
        // caller.
        return inflate(inflater, null, false);
    }

    public static FragmentFourthBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to the inflater, without attaching, and is added to by hand
        // afterwards. This way root is always the layout's root and never the parent.
        View root = inflater.inflate(R.layout.fragment_fourth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and stops at the first one missing.
     */
    public static FragmentFourthBinding bind(View rootView) {
        // id is moved forward before each lookup, so it always names the view whose lookup just
        // failed.
        int id = R.id.edtSearchGame;
        EditText edtSearchGame = rootView.findViewById(R.id.edtSearchGame);
        if (edtSearchGame != null) {
            id = R.id.gameList;
            RecyclerView gameList = rootView.findViewById(R.id.gameList);
            if (gameList != null) {
                // noFav is looked up after gameList and before progressBar; a layout missing both
                // reports only noFav.
                id = R.id.noFav;
                TextView noFav = rootView.findViewById(R.id.noFav);
                if (noFav != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
                    if (progressBar != null) {
                        // The root must be a LinearLayout, or this cast throws ClassCastException
                        // rather than the missing-view error.
                        return new FragmentFourthBinding((LinearLayout) rootView, edtSearchGame, gameList, noFav, progressBar);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
