/*
 * Binds a list of games to rows showing each icon, name, colour and a favourite heart, and
 * supports prefix search by name. setDataToList loads gameEntities, read by the rows, and
 * duplicateList, the complete set GameFilter matches against; a published filter result replaces
 * gameEntities with the matches. An icon tap shows a loaded interstitial ad first and opens
 * GamePlayActivity when it closes, or opens it directly if no ad is ready. The heart records the
 * favourite flag via GameViewModel and SharedPrefHelpers.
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

public class GameListTwoAdapter extends RecyclerView.Adapter<GameListTwoAdapter.GameListViewHolder> implements Filterable {

    /**
     * Inflates rows, loads resources and ads and starts activities; the tap handlers cast it to
     * ViewModelStoreOwner, which throws ClassCastException if it is not one.
     */
    private Context context;
    /**
     * Rows in view; publishResults swaps in a new list rather than editing this one.
     */
    private ArrayList<Games> gameEntities = new ArrayList<>();
    /**
     * Deduplicated, sorted complete set; non-empty queries always search this, not the rows in
     * view.
     */
    private ArrayList<Games> duplicateList = new ArrayList<>();
    /**
     * Pixel edge of the square each icon is scaled to, then centre-cropped.
     */
    private int width;
    /**
     * Single ad for all rows, reloaded each time it closes.
     */
    private InterstitialAd mInterstitialAd = null;

    public GameListTwoAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
        setHasStableIds(true);
        // Loading begins here so an ad may be ready when the first icon is tapped; until then
        // games open without one.
        MobileAds.initialize(context);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.int_add_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills both lists from gameList, removes duplicates by Games' equals and hashCode, and sorts
     * them with Games.nameComparator; [C, A, C] ends as [A, C]. An empty gameList leaves the
     * current rows untouched. Synchronized to match the filter's locked copy of duplicateList.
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

        // Sets lose ordering, which is why both lists are sorted after refilling.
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
        // Position indexes gameEntities, so under an active filter it counts matching rows only.
        Games games = gameEntities.get(position);
        // Picasso fetches asynchronously, shows the placeholder meanwhile and the launcher icon if
        // the load fails, scaling to a width-by-width square.
        Picasso.with(context).load(games.icon)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .resize(width, width)
                .error(R.drawable.ic_launcher)
                .centerCrop()
                .into(holder.imageView);
        holder.colorView.setBackgroundColor(games.gridColor);
        holder.colorFrame.setBackgroundColor(games.gridColor);
        holder.favView.setOnClickListener(view -> {
            // Every row gets the same GameViewModel, since the provider returns one instance per
            // owner and class.
            GameViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(GameViewModel.class);
            // The toggle direction comes from the row's flag, which turns too, so the rebind and a
            // second tap see the new state before the stored rows reload. The database and cache
            // are written, the icon is tinted immediately, and then all rows rebind.
            if (!games.isfavourite) {
                viewModel.update(true, games.name);
                SharedPrefHelpers.INSTANCE.writeToCache(context, games.name, true);

                holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
            } else {
                SharedPrefHelpers.INSTANCE.writeToCache(context, games.name, false);
                viewModel.update(false, games.name);
                holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
            games.isfavourite = !games.isfavourite;
            notifyDataSetChanged();

        });

        // Reapplied on each bind, as a recycled holder may still show the tint of its previous
        // row.
        if (games.isfavourite) {
            holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }
        holder.imageView.setOnClickListener(view -> {

            // A new listener is set per tap, so the last tapped row's game opens after the ad
            // closes.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Opens this listener's game, then requests a fresh ad so the next tap may
                    // show one.
                    loadGames(games);
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The game has opened already: at the tap, or when the ad closed.
                    super.onAdFailedToLoad(errorCode);
                }

            });

            // If no ad is ready the game opens immediately, and this tap's listener never receives
            // a close.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                loadGames(games);
            }
        });
        holder.textView.setText(games.name);

    }

    /**
     * Records the game as played through GameViewModel and starts GamePlayActivity, passing the
     * url and name as the "url" and "gamename" extras.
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
        // A new filter each call, always working on this adapter's lists.
        return new GameFilter();
    }

    @Override
    public long getItemId(int position) {
        // Id and view type are both the position, so every position is a separate view type and
        // holders are reused only at that same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views found once at creation, so binding only updates them.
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

        /**
         * Runs on a background thread. A null or empty query returns duplicateList itself.
         * Otherwise a game is kept when its upper-cased name starts with the upper-cased query;
         * "ro" matches "Room Escape" but not "Escape Room".
         */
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
                synchronized (GameListTwoAdapter.this) {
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
            // Called on the main thread; both branches store an ArrayList, so the cast holds.
            // After an empty query this makes gameEntities the very same object as duplicateList.
            gameEntities = (ArrayList<Games>) filterResults.values;
            notifyDataSetChanged();

        }
    }
}
