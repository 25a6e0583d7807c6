/*
 * RecyclerView adapter that lists games by name with an icon, a favourite heart and a play action.
 * The constructor starts Mobile Ads, preloads one interstitial and obtains GameViewModel, which
 * requires the context to be a ViewModelStoreOwner. Favourite state is written both to the
 * database through GameViewModel.update and to a preference cache keyed by game name, and each
 * bind colors the heart from the cache. Tapping a game's image shows the interstitial when one is
 * loaded and opens the game after it closes; otherwise the game opens at once. loadGames marks the
 * game as played and starts GamePlayActivity with the "url" and "gamename" extras it reads. A
 * filter narrows the list to names starting with the query.
 */
package com.vellator.allinoneescape.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import java.util.List;

public class GameHomeListAdapter extends RecyclerView.Adapter<GameHomeListAdapter.GameListViewHolder> implements Filterable {

    private Context context;
    private int width;
    /**
     * Fetched in the constructor; the click handlers ask the provider again, and ViewModelProvider
     * hands back the instance this owner already holds.
     */
    GameViewModel gameViewModel;

    private ArrayList<Games> gameEntities = new ArrayList<>();
    private ArrayList<Games> duplicateList = new ArrayList<>();
    /**
     * One interstitial shared by every row; each tap replaces its listener.
     */
    private InterstitialAd mInterstitialAd = null;

    /**
     * The context is cast to ViewModelStoreOwner and also used to start activities, so a plain
     * application context throws ClassCastException here.
     */
    public GameHomeListAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
        setHasStableIds(true);
        MobileAds.initialize(context);
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.int_add_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        gameViewModel = new ViewModelProvider((ViewModelStoreOwner) context)
                .get(GameViewModel.class);
    }

    public void setDataToList(List<Games> gameList) {
        // An empty input returns early and keeps the previous rows.
        if (gameList.isEmpty()) {
            return;
        }
        // New lists: after an empty query both fields share one, and the filter may be reading
        // duplicateList in the background.
        gameEntities = new ArrayList<>(gameList);
        duplicateList = new ArrayList<>(gameList);

        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public GameListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the item root's layout_ attributes are not applied and
        // RecyclerView supplies default LayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, null);
        return new GameListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameListViewHolder gameListViewHolder, int position) {
        final Games games = gameEntities.get(position);

        // resize followed by centerCrop fills the width-by-width square and trims whatever
        // overflows on the longer side.
        Picasso.with(context).load(games.icon)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .resize(width, width)
                .error(R.drawable.ic_launcher)
                .centerCrop()
                .into(gameListViewHolder.imageView);

        gameListViewHolder.colorView.setBackgroundColor(games.gridColor);
        gameListViewHolder.colorFrame.setBackgroundColor(games.gridColor);

        // toggle the favourite state in the database and the preference cache
        gameListViewHolder.favView.setOnClickListener(view -> {
            GameViewModel mGameViewModel = new ViewModelProvider((ViewModelStoreOwner) context)
                    .get(GameViewModel.class);

            // The cache decides the toggle, with false as the default: an unseen game flips to
            // favourite, goes to the database as true, is cached as true and turns red; a second
            // tap reverses all three.
            boolean exist = SharedPrefHelpers.INSTANCE.readFromCache(context, games.name, false);
            if (!exist) {
                mGameViewModel.update(true, games.name);
                SharedPrefHelpers.INSTANCE.writeToCache(context, games.name, true);
                gameListViewHolder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
            } else {
                SharedPrefHelpers.INSTANCE.writeToCache(context, games.name, false);
                mGameViewModel.update(false, games.name);
                gameListViewHolder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
            // Rebinding every row makes each one re-read the cache, so any row showing the same
            // game name gets the new heart color.
            notifyDataSetChanged();
        });

        boolean exist = SharedPrefHelpers.INSTANCE.readFromCache(context, games.name, false);
        // Both branches set a color, so a bound holder never keeps the heart color from its
        // previous game.
        if (exist) {
            gameListViewHolder.favView.setColorFilter(ContextCompat.getColor(context, R.color.red));
        } else {
            gameListViewHolder.favView.setColorFilter(ContextCompat.getColor(context, R.color.white));
        }

        // show the interstitial if ready and open the game once it closes; else open it now
        gameListViewHolder.imageView.setOnClickListener(view -> {
            // Because the listener is set at tap time, the game opened in onAdClosed is the one
            // tapped most recently.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadGames(games);
                    // An interstitial shows only once, so a fresh one is requested after each
                    // close for the next tap.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The game has opened already: at the tap, or when the ad closed.
                    super.onAdFailedToLoad(errorCode);
                }
            });
            // When no ad is ready the game opens immediately and this tap shows no ad.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                loadGames(games);
            }

        });
        gameListViewHolder.textView.setText(games.name);
    }

    final void loadGames(Games games) {
        GameViewModel mGameViewModel = new ViewModelProvider((ViewModelStoreOwner) context)
                .get(GameViewModel.class);
        // The played flag is written before the activity starts, keyed by game name like the
        // favourite update.
        mGameViewModel.updatePlayed(true, games.name);
        Intent intent = new Intent(context, GamePlayActivity.class);
        // These keys match the ones GamePlayActivity.checkIntentExtras reads from the intent.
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
        return new GameFilter();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a game's id changes when filtering moves it to another row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position stops holders from being reused across positions.
        return position;
    }

    // picks a random color from the "mdcolor_<typeColor>" array, gray if it doesn't exist
    private int getMatColor(String typeColor) {
        int returnColor = Color.GRAY;
        // getIdentifier returns 0 when no array named "mdcolor_" plus typeColor exists, which
        // keeps the gray default.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());
        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random is below 1, so the index lies in 0 to length minus 1; for 10 colors a
            // draw of 0.37 picks index 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray goes back to the resource system as soon as the color is read.
            colors.recycle();
        }

        return returnColor;
    }


    public class GameListViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, favView;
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
            FilterResults results = new FilterResults();
            // The search runs on Filter's worker thread over duplicateList; both sides are
            // upper-cased, so "esc" matches "Escape Room" but not "Room Escape".
            if (charSequence != null && charSequence.length() != 0) {
                List<Games> filterList = new ArrayList<>();
                for (Games item : duplicateList) {
                    if (item.name.toUpperCase().startsWith(charSequence.toString().toUpperCase())) {
                        filterList.add(item);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // An empty or null query publishes the duplicateList object itself rather than a
                // copy.
                results.values = duplicateList;
                results.count = duplicateList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter calls this on the UI thread, replacing the shown rows with the result before
            // redrawing.
            gameEntities = (ArrayList<Games>) filterResults.values;
            notifyDataSetChanged();

        }
    }
}
