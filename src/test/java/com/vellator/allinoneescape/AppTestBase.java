package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.vellator.allinoneescape.model.Games;
import com.vellator.allinoneescape.roomdb.AppDatabase;
import com.vellator.allinoneescape.roomdb.GameViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts each test with a fresh app: the statics of the database and of WorkManager outlive a
 * Robolectric test, so they are cleared, and the app builds its own again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private HttpServer feedServer;

    @Before
    public void freshApp() {
        ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
    }

    @After
    public void stopFeed() {
        if (feedServer != null) {
            feedServer.stop(0);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The stored games, once they satisfy the condition. */
    static List<Games> storedGames(Predicate<List<Games>> condition) {
        return storedGames(new GameViewModel(RuntimeEnvironment.getApplication()).getGetAllData(), condition);
    }

    /** The data once it satisfies the condition; the observers that it had before have had it too. */
    static <T> T storedGames(LiveData<T> data, Predicate<T> condition) {
        AtomicReference<T> latest = new AtomicReference<>();
        Observer<T> observer = latest::set;
        data.observeForever(observer);
        waitFor(() -> latest.get() != null && condition.test(latest.get()));
        data.removeObserver(observer);
        return latest.get();
    }

    static void setOffline() {
        ConnectivityManager connectivityManager = context().getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /** The connection drops and comes back, twice. */
    static void reconnectTwice() {
        ConnectivityManager connectivityManager = context().getSystemService(ConnectivityManager.class);
        for (int i = 0; i < 2; i++) {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivityManager).getNetworkCallbacks()) {
                callback.onLost(ShadowNetwork.newInstance(1));
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
            waitFor(() -> true);
        }
    }

    static int observers(LiveData<?> data) {
        return ((SafeIterableMap<?, ?>) ReflectionHelpers.getField(data, "mObservers")).size();
    }

    /**
     * Taps the picture of a tile, then its grid's interstitial answers that it could not be loaded:
     * the game opens once.
     */
    static Intent play(Activity activity, int position) {
        tile(activity, position).findViewById(R.id.image_view_wallpaper_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        InterstitialAd ad = ReflectionHelpers.getField(grid(activity).getAdapter(), "mInterstitialAd");
        ReflectionHelpers.<AdListener>getField(ad, "adListener").onAdFailedToLoad(3);
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        return intent;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F screen(MainActivity activity) {
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void startFeed() throws Exception {
        feedServer = FeedServer.start();
    }

    /** Starts the app against the feed replacement and waits for the Latest grid to fill. */
    MainActivity startWithFeed() throws Exception {
        startFeed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> grid(activity).getAdapter().getItemCount() == 9 && grid(activity).getChildCount() > 0);
        return activity;
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.gameList);
    }

    /** The tile at a position of a grid, laid out. */
    static View tile(Activity activity, int position) {
        waitFor(() -> grid(activity).findViewHolderForAdapterPosition(position) != null);
        return grid(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(View tile) {
        return ((TextView) tile.findViewById(R.id.text_view_wallpaper_item_title)).getText().toString();
    }
}
