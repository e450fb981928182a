package com.example.unitv.fragments

import com.example.unitv.network.TmdbMovie
import kotlin.comparisons.compareValues

    /**
     * Sorts by popularity, highest first. A null popularity counts as 0.0, so it lands after any
     * positive value.
     */
    class Top10RequestTmdbPopularityComparator<T : Any> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (b as TmdbMovie).popularity ?: 0.0,
            (a  as TmdbMovie).popularity ?: 0.0)
    }
