/*
 * Orders TMDB movies by descending popularity by comparing b before a; missing popularity counts
 * as 0.0.
 */
package com.example.unitv.fragments

import com.example.unitv.network.TmdbMovie
import kotlin.comparisons.compareValues

    class Top10RequestTmdbPopularityComparator : Comparator<TmdbMovie> {
        override fun compare(a: TmdbMovie, b: TmdbMovie): Int = compareValues(
            b.popularity ?: 0.0,
            a.popularity ?: 0.0)
    }
