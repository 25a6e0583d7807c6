/*
 * Checks SettingsActivity. The push switch starts on and writes "NO" or "YES" to PUSH_DATA with a
 * toast on each change. Clear cache deletes files in the cache directory and sets CACHE_DATA to
 * "NO". The next game start then removes cookies and sets CACHE_DATA back to "YES", so a later
 * start keeps them. The home item finishes the activity.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;

import androidx.appcompat.widget.SwitchCompat;

import com.vellator.allinoneescape.notification.SharedPrefHelpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingsActivityTest extends AppTestBase {
    private static final String URL = "http://127.0.0.1:8765/allinoneapp/play.html?game=key-hunt";

    @Test
    public void theSwitchesStoreTheirValuesAndAClearedCacheWipesWebDataOnce() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat push = settings.findViewById(R.id.pushNotfication);
        // The switch starts checked, so the first click turns notifications off.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(push.isChecked());
        // Each read passes the opposite of the expected value as its default, so the assert proves
        // a value was written.
        assertEquals("NO", SharedPrefHelpers.INSTANCE.readFromSharedPreferences(settings, "PUSH_DATA", "YES"));
        assertEquals("Disabled Notification Successfully", ShadowToast.getTextOfLatestToast());
        push.performClick();
        assertEquals("YES", SharedPrefHelpers.INSTANCE.readFromSharedPreferences(settings, "PUSH_DATA", "NO"));
        assertEquals("Enabled Notification Successfully", ShadowToast.getTextOfLatestToast());

        // An empty file in the cache directory shows whether clear cache really deletes files.
        File cached = new File(settings.getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("NO", SharedPrefHelpers.INSTANCE.readFromSharedPreferences(settings, "CACHE_DATA", "YES"));

        CookieManager.getInstance().setCookie(URL, "level=3");
        // Starting a game while CACHE_DATA is "NO" clears the cookie and sets the flag back to
        // "YES".
        startGame();
        assertNull(CookieManager.getInstance().getCookie(URL));
        assertEquals("YES", SharedPrefHelpers.INSTANCE.readFromSharedPreferences(settings, "CACHE_DATA", "NO"));
        CookieManager.getInstance().setCookie(URL, "level=4");
        // With CACHE_DATA now "YES", a second start leaves the new cookie in place, so the wipe
        // happens once per clear.
        startGame();
        assertEquals("level=4", CookieManager.getInstance().getCookie(URL));

        // The home item finishes the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    /**
     * Builds and sets up a GamePlayActivity for Key Hunt, which runs its start-up code.
     */
    private static void startGame() {
        Intent intent = new Intent(context(), GamePlayActivity.class).putExtra("url", URL).putExtra("gamename", "Key Hunt");
        Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
    }
}
