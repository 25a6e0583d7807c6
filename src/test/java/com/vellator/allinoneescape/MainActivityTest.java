/*
 * Checks MainActivity's shell. It opens on Latest, the home button opens the drawer, and each
 * drawer item swaps in its fragment, except Settings, which starts an activity. Setup also
 * schedules one unique periodic work, and that work posts notification 1 on the
 * PERIODIC_APP_UPDATES channel, whose tap intent opens MainActivity.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnLatestAndTheDrawerSwitchesScreens() {
        // Offline keeps the feed out of this test.
        setOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof LatestFragment);

        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        assertTrue(navigationView.getHeaderView(0) instanceof LinearLayout);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // The home item is handled by the activity, which returns true and starts opening the
        // drawer.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // the drawer slides open as frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The drawer counts as open only once enough frames have been drawn, so each check draws
        // the window first.
        waitFor(() -> {
            activity.getWindow().getDecorView().draw(frame);
            return drawerLayout.isDrawerOpen(GravityCompat.START);
        });

        // The two arrays pair up by index: each item must leave the matching fragment in the
        // container, and Latest comes last to return to the start.
        int[] items = {R.id.nav_categories, R.id.nav_adventure, R.id.nav_favourites, R.id.nav_latest};
        Class<?>[] screens = {SecondFragment.class, ThirdFragment.class, FavouriteFragment.class, LatestFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            waitFor(() -> true);
            assertEquals(screens[i], current(activity).getClass());
        }
        // Settings starts SettingsActivity instead of replacing the fragment in the container.
        navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theScheduledReminderPostsANotificationThatOpensTheApp() throws Exception {
        setOffline();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<WorkInfo> work = WorkManager.getInstance(context())
                .getWorkInfosForUniqueWork("PeriodicBackgroundNotification").get();
        // Exactly one work item exists under the unique name PeriodicBackgroundNotification.
        assertEquals(1, work.size());

        NotificationManager notificationManager = context().getSystemService(NotificationManager.class);
        // The notification comes from the scheduled work, so the test waits for id 1 to appear.
        waitFor(() -> shadowOf(notificationManager).getNotification(1) != null);
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("PERIODIC_APP_UPDATES", notification.getChannelId());
        assertEquals("All in One Escape", shadowOf(notification).getContentTitle());
        // The saved intent inside the notification's PendingIntent is what a tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(opens);
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    /**
     * Returns the fragment currently in the container view.
     */
    private static androidx.fragment.app.Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
