/*
 * Checks GamePlayActivity. The first test taps a Latest tile and checks the extras and the played
 * flag on the stored row, then builds the game activity from that intent. It confirms that the
 * WebView loaded the URL and that closing asks first: "No" keeps the game running, and "Yes" on
 * the close button's dialog finishes it. The second test drives the WebViewClient directly.
 * Outside links go to an ACTION_VIEW intent, the loading overlay follows page start and finish,
 * and a load error shows its description in an AndroidX dialog.
 */
package com.vellator.allinoneescape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GamePlayActivityTest extends AppTestBase {
    private static final String URL = "http://127.0.0.1:8765/allinoneapp/play.html?game=island-escape";

    @Test
    public void aTapMarksTheGamePlayedAndPlaysItUntilTheCloseIsConfirmed() throws Exception {
        MainActivity activity = startWithFeed();
        // The tile at position 1 is Island Escape, so only the second stored row may be marked
        // played afterwards.
        Intent intent = play(activity, 1);
        assertEquals("Island Escape", intent.getStringExtra("gamename"));
        assertEquals(URL, intent.getStringExtra("url"));
        storedGames(games -> games.get(1).isPlayed && !games.get(0).isPlayed);

        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        assertEquals(URL, shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());

        // The back key is sent as a down and then an up event, the full pair a key press produces.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to close this Game ?", shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses, so the activity must not be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(game.isFinishing());

        // The close button is found by position, as the last child of the layout's root frame, so
        // adding a view after it in that frame would break this lookup.
        FrameLayout layout = (FrameLayout) ((FrameLayout) game.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();
        // The close button raises its own dialog, and confirming it is what finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(game.isFinishing());
    }

    @Test
    public void otherLinksGoOutAndALoadErrorShowsADialog() {
        // Built straight from an intent with both extras, so this test needs neither the feed nor
        // the main screen.
        Intent intent = new Intent(context(), GamePlayActivity.class).putExtra("url", URL).putExtra("gamename", "Island Escape");
        GamePlayActivity game = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        WebView webView = game.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A host other than the game's is opened through an ACTION_VIEW intent, and the client
        // reports the load as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        Intent out = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/page"), out.getData());
        // The game's own URL also returns true, yet no further activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, URL));
        assertNull(shadowOf(game).getNextStartedActivity());

        View overlay = game.findViewById(R.id.layout_dialogue);
        // The overlay is visible while a page loads and hidden once it finishes.
        client.onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, overlay.getVisibility());

        // The four-argument onReceivedError form is used; its description string becomes the
        // dialog's message.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", URL);
        // This dialog is the AndroidX AlertDialog, not the framework one used for closing, so it
        // is fetched through ShadowDialog instead of ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
