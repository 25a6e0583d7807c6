/*
 * Full-screen activity that plays one web game in a JavaScript-enabled WebView, taking the page
 * address and game name from the "url" and "gamename" extras on first creation and from its own
 * saved state after recreation. Before loading, a "NO" value under the CACHE_DATA preference wipes
 * stored web data, cookies, cache, form data, history and SSL choices, then sets the flag back.
 * While a page loads, a progress bar with percentage text and a bouncing label sit in an overlay
 * that hides when the page finishes. Navigation to any other address is handed to an external
 * viewer. Back asks for confirmation before finishing.
 */
package com.vellator.allinoneescape;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.vellator.allinoneescape.notification.SharedPrefHelpers;

public class GamePlayActivity extends AppCompatActivity {
    private static final String TAG = "com.vellator.allinoneescape.GamePlayActivity";

    WebView webView;

    TextRoundCornerProgressBar progressTwo;

    TextView loadingTextView;

    FrameLayout dialogueLayout;

    /**
     * Stays null until checkIntentExtras runs; every navigation URL is compared against it by
     * exact string equality.
     */
    private String selectedURL = null;
    private String selectedGame = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is added after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);

        webView = findViewById(R.id.webview);
        progressTwo = findViewById(R.id.progress_two);
        loadingTextView = findViewById(R.id.tv_loading);
        dialogueLayout = findViewById(R.id.layout_dialogue);

        //getting intent extras
        checkIntentExtras(savedInstanceState);

        // Set before loadFromURL so the first page already runs scripts and may open windows
        // without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // wipe stored web data once when the cache flag was reset to "NO"
        boolean clearData = SharedPrefHelpers.INSTANCE.readFromSharedPreferences(this, "CACHE_DATA", "YES").equals("NO");
        // The default "YES" means a missing key never triggers the wipe.
        if (clearData) {
            WebStorage.getInstance().deleteAllData();
            // Cookie removal runs asynchronously with no callback; flush then writes the cookie
            // store's state to disk.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.clearSslPreferences();
            SharedPrefHelpers.INSTANCE.writeToSharedPreferences(this, "CACHE_DATA", "YES");
        }

        // The page loads only when the launching intent carries extras; after recreation the
        // address comes from the bundle, but this check still reads the intent.
        if (getIntent().getExtras() != null) {
            loadFromURL();
        }
    }

    /**
     * First creation reads the intent; recreation reads the bundle that onSaveInstanceState filled
     * under the same "url" and "gamename" keys.
     */
    private void checkIntentExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            selectedURL = getIntent().getExtras().getString("url");
            selectedGame = getIntent().getExtras().getString("gamename");
        } else {
            selectedURL = savedInstanceState.getString("url");
            selectedGame = savedInstanceState.getString("gamename");
        }
    }

    private void loadFromURL() {
        // Created once per load and reused by every later onReceivedError call, which only swaps
        // its title and message.
        final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
        //progress bar before webpage loads
        final WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress tick re-shows the overlay and restarts the bounce animation from
                // the beginning.
                dialogueLayout.setVisibility(View.VISIBLE);
                startAnimation();
                if (progressTwo != null) {
                    progressTwo.setProgress(newProgress);
                    // WebView reports 0 to 100, so a tick of 42 sets the bar to 42 and its text to
                    // "42%".
                    progressTwo.setProgressText(newProgress + "%");
                }
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact match reloads in place; any other address, such as a link inside
                // the game, goes to an ACTION_VIEW intent, and returning true keeps the WebView
                // from loading it itself.
                if (selectedURL.equals(url)) {
                    view.loadUrl(selectedURL);
                } else {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // A failure to start an external handler is only logged and the navigation
                        // is dropped.
                        Log.d("Error", e.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialogueLayout.setVisibility(View.GONE);
                // Detaching the chrome client stops progress callbacks, so progress reported after
                // the first finished page no longer re-shows the overlay.
                webView.setWebChromeClient(null);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                alertdialog.setTitle("Error");
                alertdialog.setMessage(description);
                alertdialog.show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialogueLayout.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(selectedURL);
    }


    public void startAnimation() {
        // The animation is loaded again on each call, so rapid progress ticks keep restarting it.
        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        loadingTextView.startAnimation(myAnim);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process; onResume restarts
        // them before the view resumes.
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.resumeTimers();
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.clearFormData();
        // Destroyed before super.onDestroy, and the field is cleared so the released view is no
        // longer referenced.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler; it goes through onBackPressed and therefore
     * shows the exit dialog rather than closing directly.
     */
    public void OnBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void exitByBackKey() {
        // Uses the framework dialog, not the AppCompat one; "Yes" finishes the activity and "No"
        // only dismisses.
        new android.app.AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to close this Game ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("url", selectedURL);
        outState.putString("gamename", selectedGame);
        // The WebView's back/forward list goes into the same bundle alongside the two keys that
        // checkIntentExtras reads back.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onBackPressed() {
        // The back key always goes through the confirmation dialog and never falls through to the
        // default finish.
        exitByBackKey();
    }

    public  void clearCache()
    {
        // Uses the older CookieSyncManager and removeAllCookie pair and removes cookies only,
        // leaving web storage and cache untouched, unlike the wipe in onCreate.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
}
