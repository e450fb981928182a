package com.example.unitv.fragments

import com.example.unitv.network.TmdbImage
import kotlin.comparisons.compareValues

    /**
     * Sorts by vote_average, highest first. A null counts as 0.0 and sorts with zero-rated images.
     */
    class Top10RequestTmdbVoteAverageComparator<T : Any> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (b as TmdbImage).vote_average ?: 0.0,
            (a  as TmdbImage).vote_average ?: 0.0
        )
    }
