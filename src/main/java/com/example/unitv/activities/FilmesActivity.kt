/*
 * Hides the action bar and system bars, inflates the shared host layout and puts the fragment from
 * createFragment into its container; SeriesActivity overrides only that fragment.
 */
package com.example.unitv.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.unitv.R
import com.example.unitv.fragments.FilmesFragment

/** Full-screen host of FilmesFragment, which reads the cache itself and closes this on Back. */
open class FilmesActivity : AppCompatActivity() {

    protected open fun createFragment(): Fragment = FilmesFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_host_fragment)
        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, createFragment())
                .commit()
        }
    }
}
