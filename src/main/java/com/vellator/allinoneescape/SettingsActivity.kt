/*
 * Shows two switches backed by shared-preference flags: one clears the app's cache directory, and
 * the other turns push notifications on or off. onCreate sets the notification switch from the
 * stored PUSH_DATA value, which defaults to YES, and then wires both click listeners. Turning
 * notifications off writes NO and deletes the Firebase instance id on a background task; turning
 * them on writes YES. The toolbar's up arrow goes through onBackPressed, which closes the screen.
 */
package com.vellator.allinoneescape

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.vellator.allinoneescape.notification.SharedPrefHelpers
import com.google.firebase.iid.FirebaseInstanceId
import java.io.IOException

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        val colorDrawable = ColorDrawable(Color.parseColor("#ff19233d"))
        actionBar!!.setBackgroundDrawable(colorDrawable)
        actionBar.title = "Settings"
        SharedPrefHelpers.readFromSharedPreferences(this, "CACHE_DATA","YES")
        var ispushNotification = SharedPrefHelpers.readFromSharedPreferences(this, "PUSH_DATA","YES")

        // Any stored value other than exactly YES, including NO, leaves the switch off.
        if (ispushNotification.equals("YES")){
            findViewById<SwitchCompat>(R.id.pushNotfication).isChecked =true
        } else{
            findViewById<SwitchCompat>(R.id.pushNotfication).isChecked =false
        }

        // Every tap clears the cache and forces the switch back on, so the switch never stays off;
        // CACHE_DATA is then set to NO.
        findViewById<SwitchCompat>(R.id.clear_cache).setOnClickListener{

                this.cacheDir.deleteRecursively()
                SharedPrefHelpers
                    .writeToSharedPreferences(this,"CACHE_DATA","NO")
                Toast.makeText(applicationContext, "Cache has been cleared", Toast.LENGTH_LONG).show()
                findViewById<SwitchCompat>(R.id.clear_cache).isChecked =true


        }

        findViewById<SwitchCompat>(R.id.pushNotfication).setOnClickListener{

            // The switch has already toggled by the time its click listener runs, so isChecked
            // holds the state the user just chose.
            if(!findViewById<SwitchCompat>(R.id.pushNotfication).isChecked) {
               SharedPrefHelpers
                    .writeToSharedPreferences(this,"PUSH_DATA","NO")
                findViewById<SwitchCompat>(R.id.pushNotfication).isChecked = false
                // deleteInstanceId blocks on network I/O and must not run on the main thread;
                // offline it throws, and the id stays until a later deletion.
                doAsync {
                    try {
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                    } catch (e: IOException) {
                    }
                }
                Toast.makeText(
                    applicationContext,
                    "Disabled Notification Successfully",
                    Toast.LENGTH_LONG
                ).show()

            } else {
                SharedPrefHelpers
                    .writeToSharedPreferences(this,"PUSH_DATA","YES")
                FirebaseInstanceId.getInstance().token
                findViewById<SwitchCompat>(R.id.pushNotfication).isChecked = true
                Toast.makeText(
                    applicationContext,
                    "Enabled Notification Successfully",
                    Toast.LENGTH_LONG
                ).show()
            }

        }





    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Only the home (up) item is handled here; any other item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * async class to run in background.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        /**
         * execute is called from init, so constructing a doAsync starts it at once; AsyncTask
         * allows a single execute per instance, so each doAsync runs its handler only once.
         */
        init {
            execute()
        }

        /**
         * Runs on AsyncTask's worker thread, so the handler must not touch views; it returns
         * nothing.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }
}
