/*
 * Holds typed references to the views of the item_wallpaper layout so callers skip repeated
 * lookups. inflate builds the layout and hands its root to bind, which looks up each of the six
 * child views by id and fails on the first one it cannot find; only then is the binding
 * constructed. The root must be a RelativeLayout, since bind casts it. The fields are set once at
 * construction and point into the one inflated view tree.
 */
package com.vellator.allinoneescape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vellator.allinoneescape.R;

public final class ItemWallpaperBinding implements ViewBinding {
    public final FrameLayout colorFrame;
    public final ImageView imageViewFavWallpaperItem;
    public final ImageView imageViewWallpaperItem;
    public final LinearLayout linearLayoutWallpaperItem;
    public final TextView playGames;
    private final RelativeLayout rootView;
    public final TextView textViewWallpaperItemTitle;

    private ItemWallpaperBinding(RelativeLayout rootView, FrameLayout colorFrame, ImageView imageViewFavWallpaperItem, ImageView imageViewWallpaperItem, LinearLayout linearLayoutWallpaperItem, TextView playGames, TextView textViewWallpaperItemTitle) {
        this.rootView = rootView;
        this.colorFrame = colorFrame;
        this.imageViewFavWallpaperItem = imageViewFavWallpaperItem;
        this.imageViewWallpaperItem = imageViewWallpaperItem;
        this.linearLayoutWallpaperItem = linearLayoutWallpaperItem;
        this.playGames = playGames;
        this.textViewWallpaperItemTitle = textViewWallpaperItemTitle;
    }

    /**
     * Returns the root passed to bind, typed as RelativeLayout rather than plain View.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    public static ItemWallpaperBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach set to false and adding the view afterwards keeps one path for both
     * cases. The parent still supplies layout params, and it must be non-null when attachToParent
     * is true, since addView is called on it.
     */
    public static ItemWallpaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_wallpaper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous one's null check, so lookup order decides which missing
     * view is reported. For example, if both the play text and the title are absent, the play
     * view's id is the one named.
     */
    public static ItemWallpaperBinding bind(View rootView) {
        // Tracks the id of the view being looked up, for the error message
        int id = R.id.colorFrame;
        FrameLayout colorFrame = rootView.findViewById(R.id.colorFrame);
        if (colorFrame != null) {
            id = R.id.image_view_fav_wallpaper_item;
            ImageView imageViewFavWallpaperItem = rootView.findViewById(R.id.image_view_fav_wallpaper_item);
            if (imageViewFavWallpaperItem != null) {
                id = R.id.image_view_wallpaper_item;
                ImageView imageViewWallpaperItem = rootView.findViewById(R.id.image_view_wallpaper_item);
                if (imageViewWallpaperItem != null) {
                    id = R.id.linear_layout_wallpaper_item;
                    LinearLayout linearLayoutWallpaperItem = rootView.findViewById(R.id.linear_layout_wallpaper_item);
                    if (linearLayoutWallpaperItem != null) {
                        id = R.id.play_games;
                        TextView playGames = rootView.findViewById(R.id.play_games);
                        if (playGames != null) {
                            id = R.id.text_view_wallpaper_item_title;
                            TextView textViewWallpaperItemTitle = rootView.findViewById(R.id.text_view_wallpaper_item_title);
                            if (textViewWallpaperItemTitle != null) {
                                // The cast throws ClassCastException if the layout root is not a
                                // RelativeLayout.
                                return new ItemWallpaperBinding((RelativeLayout) rootView, colorFrame, imageViewFavWallpaperItem, imageViewWallpaperItem, linearLayoutWallpaperItem, playGames, textViewWallpaperItemTitle);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. At that point id is that view's id, so
        // the message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
