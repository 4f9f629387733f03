/*
 * The app's single activity. It initializes ads, adds the data and navigation fragments on first
 * creation, and routes back presses through the navigation fragment.
 */
package jp.telnovik.smpapp.translation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ads.AdsManager
import app.main.BackPressHandler
import app.main.MainHostFragment
import app.main.MainNavFragment

/**
 * The start: adds the headless MainHostFragment ("data"), which builds the repositories and services
 * the screens look up, and the bottom navigation. The fragment manager restores both on recreation.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdsManager.initialize(this)
        // After recreation both fragments already exist under their tags, and adding them again
        // would create duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(MainHostFragment.newInstance(), "data")
                .add(android.R.id.content, MainNavFragment.newInstance(), "nav")
                .commit()
        }
    }

    override fun onBackPressed() {
        // The navigation passes the press to the visible tab; unhandled, the activity finishes.
        val handler = supportFragmentManager.findFragmentByTag("nav") as? BackPressHandler
        // A missing handler and a false result both count as unhandled.
        if (handler?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
