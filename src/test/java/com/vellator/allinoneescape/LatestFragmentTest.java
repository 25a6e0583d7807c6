/*
 * Checks the Latest screen, the first screen MainActivity shows. With the feed up, the grid fills
 * and each stored game gets a colour from R.array.mdcolor_50, and search filters by name. Offline,
 * a toast appears and the grid loads once a network callback reports a connection. An unreachable
 * feed leaves the Latest and Adventure grids empty. On first run, stored games and preferences are
 * wiped and APP_FLAG is set, and a later Latest screen wipes nothing.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LiveData;

import com.google.android.material.navigation.NavigationView;
import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.notification.SharedPrefHelpers;
import com.vellator.allinoneescape.roomdb.GameViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LatestFragmentTest extends AppTestBase {

    @Test
    public void theFeedFillsTheGridAndEachGameIsStoredWithAMaterialColour() throws Exception {
        MainActivity activity = startWithFeed();
        assertEquals("Lost Temple", title(tile(activity, 0)));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Collects every colour in R.array.mdcolor_50; each stored gridColor must be one of them,
        // while which one a game gets is left unchecked.
        TypedArray array = activity.getResources().obtainTypedArray(R.array.mdcolor_50);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            colours.add(array.getColor(i, 0));
        }
        // The feed holds nine games, and this waits until all nine are stored.
        List<Games> stored = storedGames(games -> games.size() == 9);
        for (Games games : stored) {
            assertTrue(colours.contains(games.gridColor));
        }
        // Neon Snake is the ninth and last stored row.
        assertEquals("Neon Snake", stored.get(8).name);
        // each game is shown once, however often the stored rows change
        assertEquals(9, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void theSearchFiltersByNamePrefixIgnoringCaseAndClearingShowsAll() throws Exception {
        MainActivity activity = startWithFeed();
        EditText search = activity.findViewById(R.id.edtSearchGame);
        // "lO" matches Lost Temple and Lock Box whatever their case, and no other of the nine
        // games.
        search.setText("lO");
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 2);
        assertEquals("Lost Temple", title(tile(activity, 0)));
        assertEquals("Lock Box", title(tile(activity, 1)));

        search.setText("");
        // Clearing the box brings back all nine tiles.
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 9);

        // rows that arrive after the cleared search are shown once each
        tile(activity, 0).findViewById(R.id.image_view_fav_wallpaper_item).performClick();
        // This overload waits on the screen's own LiveData of stored rows rather than on a fresh
        // read.
        storedGames(AppTestBase.<LatestFragment>screen(activity).getMGameViewModel().getGetAllData(), games -> games.get(0).isfavourite);
        assertEquals(9, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void offlineItToastsAndLoadsOnceTheConnectionIsBack() throws Exception {
        // Going offline before the activity is built means the connection check made during setup
        // sees no network and shows the toast.
        setOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertEquals(0, grid(activity).getAdapter().getItemCount());

        // The feed is started first, then the network is shown as connected Wi-Fi. After that,
        // every registered callback gets onAvailable, which is the signal the screen loads on.
        startFeed();
        ConnectivityManager connectivityManager = context().getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 9);

        // a connection that comes back again keeps one observer of each list
        reconnectTwice();
        LatestFragment latest = screen(activity);
        assertEquals(1, observers(latest.getGameListViewModel().getGamesList()));
        assertEquals(1, observers(latest.getMGameViewModel().getGetAllData()));
        assertEquals(9, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void aFeedThatCannotBeReachedLeavesTheGridsEmpty() {
        // The base URL is set to FeedServer's address, but this test never calls startFeed.
        System.setProperty("allinoneescape.baseUrl", "http://127.0.0.1:8765");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Latest screen is checked first, then Adventure after the drawer switches to it.
        feedFails(AppTestBase.<LatestFragment>screen(activity).getGameListViewModel().getGamesList());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        FavouritesTest.open(activity, R.id.nav_adventure);
        feedFails(AppTestBase.<ThirdFragment>screen(activity).getGameListViewModel().getGamesList());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    /** Waits for the feed's answer, a failure, which the screen has had first. */
    private static void feedFails(LiveData<List<Games>> gamesList) {
        AtomicBoolean failed = new AtomicBoolean();
        // The observer stays for the rest of the test. The flag turns true only when a null list
        // is delivered, the form the failure takes on this LiveData.
        gamesList.observeForever(games -> failed.set(games == null));
        waitFor(failed::get);
    }

    @Test
    public void theFirstRunWipesStoredGamesAndPreferencesOnce() {
        // Seeds one stored game and one cached preference for the first run to wipe.
        GameViewModel gameViewModel = new GameViewModel(RuntimeEnvironment.getApplication());
        gameViewModel.insert(new Games(1, "portrait", "icon", "url", "Old Game", "Arcade", true, false, 0));
        SharedPrefHelpers.INSTANCE.writeToCache(context(), "Old Game", true);
        storedGames(games -> games.size() == 1);

        // Offline, so no feed rows are stored that would confuse the emptiness check.
        setOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        storedGames(List::isEmpty);
        assertFalse(SharedPrefHelpers.INSTANCE.readFromCache(context(), "Old Game", false));
        // APP_FLAG is read with default false, so this passes only if the first run wrote true.
        assertTrue(SharedPrefHelpers.INSTANCE.readFromCache(context(), "APP_FLAG", false));

        // A second Latest screen wipes nothing: writes run in order, so a wipe would come first.
        gameViewModel.insert(new Games(2, "portrait", "icon", "url", "Kept", "Arcade", false, false, 0));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_latest, 0);
        waitFor(() -> true);
        gameViewModel.insert(new Games(3, "portrait", "icon", "url", "Also kept", "Arcade", false, false, 0));
        // The expected two rows are Kept and Also kept; had reopening Latest wiped the table, Kept
        // would be gone and only one row would remain.
        storedGames(games -> games.size() == 2);
    }
}
