package com.example.unitv.activities

import androidx.fragment.app.Fragment
import com.example.unitv.fragments.SeriesFragment

/** Full-screen host of SeriesFragment, in the pattern of FilmesActivity. */
class SeriesActivity : FilmesActivity() {
    /**
     * Only the hosted fragment differs; the layout and full-screen setup come from FilmesActivity.
     */
    override fun createFragment(): Fragment = SeriesFragment()
}
