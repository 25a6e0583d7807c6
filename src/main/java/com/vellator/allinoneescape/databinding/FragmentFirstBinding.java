/*
 * Gives typed access to the search box, grid and spinner of the fragment_first layout, which both
 * CategoryDetailActivity and SecondFragment use. inflate builds the view tree and hands it to
 * bind, which finds each child by id and fails with the name of the first one missing. The
 * constructor is private, so a binding can only come from that check.
 */
package com.vellator.allinoneescape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vellator.allinoneescape.R;

/**
 * Holds typed references to the views of the fragment_first layout. After bind returns, every
 * field is non-null.
 */
public final class FragmentFirstBinding implements ViewBinding {
    public final EditText edtSearchGame;
    public final RecyclerView gameList;
    public final ProgressBar progressBar;
    private final LinearLayout rootView;

    private FragmentFirstBinding(LinearLayout rootView, EditText edtSearchGame, RecyclerView gameList, ProgressBar progressBar) {
        this.rootView = rootView;
        this.edtSearchGame = edtSearchGame;
        this.gameList = gameList;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFirstBinding inflate(LayoutInflater inflater) {
        // With no parent, the root stays detached, and the caller attaches it, e.g. through
        // setContentView.
        return inflate(inflater, null, false);
    }

    public static FragmentFirstBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding the view by hand keeps root as the layout's
        // own root view. Attaching inside inflate would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order and stops at the first one missing.
     */
    public static FragmentFirstBinding bind(View rootView) {
        // id tracks the view currently being looked up, so the error message names the one that
        // failed.
        int id = R.id.edtSearchGame;
        EditText edtSearchGame = rootView.findViewById(R.id.edtSearchGame);
        if (edtSearchGame != null) {
            id = R.id.gameList;
            RecyclerView gameList = rootView.findViewById(R.id.gameList);
            if (gameList != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
                if (progressBar != null) {
                    // The cast expects the layout's root to be a LinearLayout; any other root type
                    // throws ClassCastException.
                    return new FragmentFirstBinding((LinearLayout) rootView, edtSearchGame, gameList, progressBar);
                }
            }
        }
        // For example, a layout without gameList fails with a message naming gameList, and
        // progressBar is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
