/*
 * Shows games as rows with an icon, name, tint colour and a favourite heart, and lets a text query
 * narrow them. setDataToList fills two lists: gameEntities, which the rows bind from, and
 * duplicateList, the full set that GameFilter searches; publishing a filter result swaps
 * gameEntities for the matches. Tapping an icon shows an interstitial ad if one is loaded and
 * opens GamePlayActivity after it closes, or at once if none is loaded. The heart writes the
 * favourite flag through GameViewModel and SharedPrefHelpers.
 */
package com.vellator.allinoneescape.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.vellator.allinoneescape.GamePlayActivity;
import com.vellator.allinoneescape.R;
import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.notification.SharedPrefHelpers;
import com.vellator.allinoneescape.roomdb.GameViewModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameListViewHolder> implements Filterable {

    /**
     * Used for inflating, resources, ads and starting activities; the favourite and icon taps cast
     * it to ViewModelStoreOwner, so it must be one or those taps throw ClassCastException.
     */
    private Context context;
    /**
     * Rows being shown; a filter result replaces this reference rather than its contents.
     */
    private ArrayList<Games> gameEntities = new ArrayList<>();
    /**
     * Full deduplicated, sorted set; each non-empty query is matched against it, whatever is
     * currently shown.
     */
    private ArrayList<Games> duplicateList = new ArrayList<>();
    /**
     * Edge, in pixels, of the square each icon is resized to before centre-cropping.
     */
    private int width;
    /**
     * One ad shared by all rows, loaded again after each close.
     */
    private InterstitialAd mInterstitialAd = null;

    public GameListAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
        setHasStableIds(true);
        // The first load starts here so an ad may be ready by the first tap; until one is, taps
        // open games directly.
        MobileAds.initialize(context);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.int_add_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Copies gameList into both lists, drops duplicates as judged by Games' equals and hashCode,
     * then sorts each by Games.nameComparator. Example: [B, A, B] ends as [A, B] in both. An empty
     * list returns early, so the previous rows stay. Synchronized so the filter's background copy
     * of duplicateList never sees it half rebuilt.
     */
    public synchronized void setDataToList(List<Games> gameList) {
        if (gameList.isEmpty()) {
            return;
        }
        gameEntities.clear();
        duplicateList.clear();
        gameEntities.addAll(gameList);
        duplicateList.addAll(gameList);
        notifyDataSetChanged();

        // A HashSet keeps no order, hence the sorts after refilling.
        Set<Games> gameListSet = new HashSet<>(gameEntities);
        Set<Games> duplicateListSet = new HashSet<>(duplicateList);

        gameEntities.clear();
        gameEntities.addAll(gameListSet);

        duplicateList.clear();
        duplicateList.addAll(duplicateListSet);

        Collections.sort(gameEntities, Games.nameComparator);
        Collections.sort(duplicateList, Games.nameComparator);

    }

    @NonNull
    @Override
    public GameListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, null));
    }

    @Override
    public void onBindViewHolder(@NonNull GameListViewHolder holder, int position) {
        // Indexes gameEntities, so with a filter active the position refers to the matching rows
        // only.
        Games games = gameEntities.get(position);
        // Loads asynchronously into a width-by-width square, with a placeholder while loading and
        // the launcher icon on failure.
        Picasso.with(context).load(games.icon)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .resize(width, width)
                .error(R.drawable.ic_launcher)
                .centerCrop()
                .into(holder.imageView);
        holder.colorView.setBackgroundColor(games.gridColor);
        holder.colorFrame.setBackgroundColor(games.gridColor);
        holder.favView.setOnClickListener(view -> {
            // The provider returns the same GameViewModel for the same owner, so every row shares
            // one instance.
            GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(GameViewModel.class);
            // Which way the toggle goes comes from the row's flag, which turns too, so the rebind
            // and a second tap see the new state before the stored rows reload. The tint changes
            // at once, and the whole list rebinds afterwards.
            if (!games.isfavourite) {
                viewModel.update(true, games.name);
                SharedPrefHelpers.INSTANCE.writeToCache(context,games.name,true);

                holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
            } else {
                SharedPrefHelpers.INSTANCE.writeToCache(context,games.name,false);
                viewModel.update(false, games.name);
                holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
            games.isfavourite = !games.isfavourite;
            notifyDataSetChanged();

        });

        // Set on every bind because holders are reused and may still carry another row's tint.
        if (games.isfavourite) {
            holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }
        holder.imageView.setOnClickListener(view -> {

            // The listener is replaced on every tap, so it launches the game of the row tapped
            // last when the ad closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Opens the game captured by this listener, then starts loading the ad for the
                    // next tap.
                    loadGames(games);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The game has opened already: at the tap, or when the ad closed.
                    super.onAdFailedToLoad(errorCode);
                }

            });

            // With no ad ready the game opens at once and this tap's listener never sees a close.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                loadGames(games);
            }
        });
        holder.textView.setText(games.name);

    }

    /**
     * Marks the game played through GameViewModel, then starts GamePlayActivity with the game's
     * url and name under the keys "url" and "gamename".
     */
    final void loadGames(Games games) {
        GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(GameViewModel.class);
        viewModel.updatePlayed(true, games.name);
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.putExtra("url", games.url);
        intent.putExtra("gamename", games.name);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return gameEntities.size();
    }


    @Override
    public Filter getFilter() {
        // Each call returns a new filter; all of them read this adapter's lists.
        return new GameFilter();
    }

    @Override
    public long getItemId(int position) {
        // Both the id and the view type equal the position, so each position is its own view type
        // and a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the row's views once per holder, so binding only sets values on them.
     */
    public class GameListViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView favView;
        private TextView textView, playgames;
        private LinearLayout colorView;
        private FrameLayout colorFrame;

        public GameListViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view_wallpaper_item);
            textView = itemView.findViewById(R.id.text_view_wallpaper_item_title);
            favView = itemView.findViewById(R.id.image_view_fav_wallpaper_item);
            playgames = itemView.findViewById(R.id.play_games);
            colorView = itemView.findViewById(R.id.linear_layout_wallpaper_item);
            colorFrame = itemView.findViewById(R.id.colorFrame);

        }
    }

    public class GameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            FilterResults filterResults = new FilterResults();

            if (charSequence == null || charSequence.length() == 0) {
                filterResults.values = duplicateList;
                filterResults.count = duplicateList.size();

            } else {
                List<Games> filtersList = new ArrayList<>();
                // A copy taken while setDataToList, on the main thread, cannot be changing it.
                List<Games> all;
                synchronized (GameListAdapter.this) {
                    all = new ArrayList<>(duplicateList);
                }
                for (Games games : all) {
                    if (games.name.toUpperCase().startsWith(
                            charSequence.toString().toUpperCase())) {
                        filtersList.add(games);
                    }
                }
                filterResults.values = filtersList;
                filterResults.count = filtersList.size();

            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the main thread; the cast holds because both branches store an ArrayList.
            // After an empty query gameEntities and duplicateList refer to the same list object.
            gameEntities = (ArrayList<Games>) filterResults.values;
            notifyDataSetChanged();

        }
    }
}
