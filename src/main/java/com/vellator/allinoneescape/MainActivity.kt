/*
 * Hosts the app's screens in one container behind a navigation drawer, and schedules a daily
 * background notification. onCreate wires the drawer toggle to the action bar. Only on a fresh
 * start does it then select Latest through the same onNavigationItemSelected path a tap takes, so
 * the first screen and its title come from one place. Each drawer choice swaps the container's
 * fragment, except Settings, which starts its own activity.
 */
package com.vellator.allinoneescape

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.material.navigation.NavigationView
import com.vellator.allinoneescape.databinding.NavHeaderMainBinding
import com.vellator.allinoneescape.notification.PeriodicBackgroundNotification
import java.util.concurrent.TimeUnit

/**
 * The launcher: a navigation drawer over one fragment container, opening on Latest. It also
 * schedules the daily reminder, once; later starts keep the work already scheduled.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // The header view is added from code, inflated through its own binding.
        navigationView.addHeaderView(NavHeaderMainBinding.inflate(layoutInflater).root)
        navigationView.setNavigationItemSelectedListener(this)

        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // syncState draws the toggle's icon to match whether the drawer is open.
        drawerToggle.syncState()

        // After a restore, the fragment manager brings back the fragment that was shown, and
        // loading Latest again would replace it.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_latest)
            onNavigationItemSelected(navigationView.menu.findItem(R.id.nav_latest))
        }

        // With KEEP and a fixed unique name, a later start leaves the scheduled work and its
        // timing alone. Only the first run enqueues the daily request.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "PeriodicBackgroundNotification",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(PeriodicBackgroundNotification::class.java, 1, TimeUnit.DAYS).build()
        )
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(GravityCompat.START)
        // Any id not listed here, nav_latest included, falls through to LatestFragment.
        val fragment: Fragment = when (item.itemId) {
            R.id.nav_categories -> SecondFragment()
            R.id.nav_adventure -> ThirdFragment()
            R.id.nav_favourites -> FavouriteFragment()
            R.id.nav_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
                // Returning false leaves the checked item and the title unchanged, since no
                // fragment is swapped.
                return false
            }
            else -> LatestFragment()
        }
        // replace removes whatever the container held, so only one screen lives in it at a time.
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // returning to the previous screen.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        title = item.title
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle handles the home button by opening or closing the drawer; every other item
        // goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first, and only a second Back reaches the default handling
        // and finishes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
