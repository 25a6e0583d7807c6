/*
 * Checks the favourite heart and the Adventure screen. One tap on the first Latest tile must
 * change three things that have to agree: the red tint on the icon, the preference cached under
 * the game's name, and the isfavourite flag on the stored row. The Favourites screen must then
 * show only that game, and unfavouriting it there must show the empty-state view. Adventure must
 * list its three games in name order and keep one observer per LiveData after reconnects. The open
 * helper drives the drawer menu and is shared with other tests.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.vellator.allinoneescape.notification.SharedPrefHelpers;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {

    @Test
    public void theHeartTogglesAGameInAndOutOfFavourites() throws Exception {
        MainActivity activity = startWithFeed();
        ImageView heart = tile(activity, 0).findViewById(R.id.image_view_fav_wallpaper_item);
        heart.performClick();
        // The expected filter is built by tint, red with SRC_ATOP, so the assert passes only if
        // the icon got that same colour and mode.
        assertEquals(tint(R.color.red), heart.getColorFilter());
        // The default is false, so only a stored true passes; the later check reads with default
        // true for the opposite reason.
        assertTrue(SharedPrefHelpers.INSTANCE.readFromCache(context(), "Lost Temple", false));
        // Exactly one stored row may be a favourite, and it must be the first one.
        storedGames(games -> games.stream().filter(g -> g.isfavourite).count() == 1 && games.get(0).isfavourite);

        open(activity, R.id.nav_favourites);
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.noFav).getVisibility());
        ImageView favouriteHeart = tile(activity, 0).findViewById(R.id.image_view_fav_wallpaper_item);
        assertEquals("Lost Temple", title(tile(activity, 0)));
        assertEquals(tint(R.color.red), favouriteHeart.getColorFilter());
        assertEquals("Lost Temple", play(activity, 0).getStringExtra("gamename"));
        reconnectTwice();
        assertEquals(1, observers(AppTestBase.<FavouriteFragment>screen(activity).getMGameViewModel().getGetAllData()));

        // Unfavouriting from this screen removes the only tile, so the screen must switch to its
        // empty state.
        favouriteHeart.performClick();
        waitFor(() -> activity.findViewById(R.id.noFav).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid(activity).getVisibility());
        assertFalse(SharedPrefHelpers.INSTANCE.readFromCache(context(), "Lost Temple", true));
    }

    @Test
    public void adventureShowsOnlyTheAdventureGames() throws Exception {
        MainActivity activity = startWithFeed();
        open(activity, R.id.nav_adventure);
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 3);
        assertEquals("Cave Quest", title(tile(activity, 0)));
        assertEquals("Island Escape", title(tile(activity, 1)));
        assertEquals("Lost Temple", title(tile(activity, 2)));
        assertEquals("Cave Quest", play(activity, 0).getStringExtra("gamename"));

        reconnectTwice();
        ThirdFragment adventure = screen(activity);
        // The Adventure screen reads two sources, the feed list and the stored rows, and each must
        // keep one observer after the reconnects.
        assertEquals(1, observers(adventure.getGameListViewModel().getGamesList()));
        assertEquals(1, observers(adventure.getMGameViewModel().getGetAllData()));
        assertEquals(3, grid(activity).getAdapter().getItemCount());
    }

    /**
     * performIdentifierAction with flags 0 runs the item's selection as a tap would. The following
     * waitFor has a condition that always holds, so the caller looks at the screen only after
     * waitFor has had its turn.
     */
    static void open(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(() -> true);
    }

    /**
     * Builds the filter the assertions compare against: the given colour resource resolved through
     * the context and applied with SRC_ATOP.
     */
    private static PorterDuffColorFilter tint(int colour) {
        return new PorterDuffColorFilter(ContextCompat.getColor(context(), colour), PorterDuff.Mode.SRC_ATOP);
    }
}
