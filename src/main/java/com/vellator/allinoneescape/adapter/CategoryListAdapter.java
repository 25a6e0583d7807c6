/*
 * RecyclerView adapter that shows game categories as square image tiles, each tinted with its
 * gridColor and labelled with its category. It keeps two lists: gameEntities is what the grid
 * displays, and duplicateList holds the full set that the filter searches. setDataToList fills
 * both, collapses entries that are equal under Games.equals, and sorts them by
 * Games.nameComparator. Tapping a tile's image opens CategoryDetailActivity for that category, and
 * the filter narrows the grid to categories that start with the query, ignoring case.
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
import androidx.recyclerview.widget.RecyclerView;

import com.vellator.allinoneescape.CategoryDetailActivity;
import com.vellator.allinoneescape.R;
import com.vellator.allinoneescape.model.Games;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.GameListViewHolder> implements Filterable {

    private Context context;

    private int width;
    /**
     * Displayed rows; replaced by filter results, while duplicateList keeps the complete sorted
     * set.
     */
    private ArrayList<Games> gameEntities = new ArrayList<>();
    private ArrayList<Games> duplicateList = new ArrayList<>();
    private InterstitialAd mInterstitialAd=null ;

    public CategoryListAdapter(Context context, int width) {
        this.context = context;
        // Used as both target width and height, so every icon is resized to a width-by-width
        // square.
        this.width = width;
        setHasStableIds(true);
    }

    public void setDataToList(List<Games> gameList) {
        // An empty input returns early and leaves the previous contents on screen.
        if (gameList.isEmpty()) {
            return;
        }

        gameEntities.clear();
        duplicateList.clear();

        gameEntities.addAll(gameList);
        duplicateList.addAll(gameList);

        notifyDataSetChanged();

        // drop duplicate entries, then sort by name
        Set<Games> gameListSet = new HashSet<Games>(gameEntities);
        Set<Games> duplicateListSet = new HashSet<Games>(duplicateList);

        gameEntities.clear();
        gameEntities.addAll(gameListSet);

        duplicateList.clear();
        duplicateList.addAll(duplicateListSet);

        // Both lists start from the same input and are sorted the same way, so clearing the filter
        // shows the same order as the initial load.
        Collections.sort(gameEntities, Games.nameComparator);
        Collections.sort(duplicateList, Games.nameComparator);
    }

    @NonNull
    @Override
    public GameListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not turned into
        // LayoutParams and RecyclerView supplies defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, null);
        return new GameListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameListViewHolder gameListViewHolder, int position) {

        final Games games = gameEntities.get(position);
        // The placeholder shows while the icon loads; ic_launcher replaces it when loading fails.
        Picasso.with(context)
                .load(games.icon)
                .placeholder(context.getResources().getDrawable(R.drawable.placeholder))
                .resize(width, width)
                .error(R.drawable.ic_launcher)
                .into(gameListViewHolder.imageView);
        gameListViewHolder.colorView.setBackgroundColor(games.gridColor);
        gameListViewHolder.colorFrame.setBackgroundColor(games.gridColor);
        // Only the image responds to taps, not the label or the colored frame.
        gameListViewHolder.imageView.setOnClickListener(view -> {
            loadGames(games);
        });
        gameListViewHolder.textView.setText(games.categories);
    }

    private void loadGames(Games games) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        // The category text itself is the "gametype" extra sent to the detail screen.
        intent.putExtra("gametype", games.categories);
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
        // Ids are positions, so under stable ids a category's id changes whenever filtering moves
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused between different
        // positions.
        return position;
    }

    public class GameListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;
        private LinearLayout colorView;
        private FrameLayout colorFrame;

        public GameListViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageName);
            textView = itemView.findViewById(R.id.textName);
            colorFrame = itemView.findViewById(R.id.colorFrame);
            colorView = itemView.findViewById(R.id.clickview);
        }
    }

    public class GameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list; otherwise both sides are upper-cased,
            // so "ac" matches "Action" but not "Black".
            if (charSequence != null && charSequence.length() != 0) {
                List<Games> filterList = new ArrayList<>();
                for (Games item : duplicateList) {
                    if (item.categories.toUpperCase().startsWith(charSequence.toString().toUpperCase())) {
                        filterList.add(item);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            } else {
                // This publishes the duplicateList object itself, so afterwards gameEntities and
                // duplicateList refer to one list.
                results.values = duplicateList;
                results.count = duplicateList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter calls this on the UI thread; the shown list is swapped for the result before
            // the grid is redrawn.
            gameEntities = (ArrayList<Games>) filterResults.values;
            notifyDataSetChanged();

        }
    }
}
