/*
 * The launcher class is looked up by name from the launch intent and built with Robolectric's
 * setup, which runs create, start and resume. The main looper is then idled in short rounds with
 * real sleeps between them, so background loading on other threads can finish and post back.
 * Afterwards the tiles' title views are read and the decor view is drawn into a bitmap.
 */
package com.vellator.allinoneescape;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host, as a launcher would: AppController, then the
 * manifest's launcher activity, against the feed replacement. It runs until the Latest grid has
 * loaded, prints the names on it and writes target/latest.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h900dp")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        HttpServer server = FeedServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // asSubclass fails at once if the manifest's launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.gameList);
        // The loop runs at least 100 and at most 300 rounds of about 50 ms each. For example,
        // tiles that appear at round 10 still wait until round 100, and a grid that is still empty
        // after 300 rounds simply prints nothing.
        for (int i = 0; i < 300 && (grid.getChildCount() == 0 || i < 100); i++) {
            // Idling runs whatever background work posted to the main thread, including the grid's
            // layout.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only tiles that are laid out are children, so names beyond the visible rows are not
        // printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            System.out.println(((TextView) tile.findViewById(R.id.text_view_wallpaper_item_title)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the w400dp-h900dp
        // qualifiers in the Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/latest.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop(0);
    }
}
