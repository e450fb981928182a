package com.example.unitv.fragments

import com.example.unitv.network.TmdbMovie
import kotlin.comparisons.compareValues

    /**
     * On a tie in thisThenBy, sorts by ascending title, then original_title. With both null it
     * uses "", which sorts before any named movie.
     */
    class Top10RequestTmdbTitleComparator<T : Any>(
        private val thisThenBy: Comparator<T>
    ) : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            val previousCompare = thisThenBy.compare(a, b)
            if (previousCompare == 0) {
                return compareValues(
                    (a as TmdbMovie).title ?: a.original_title ?: "",
                    (b as TmdbMovie).title ?: b.original_title ?: ""
                )
            }
            return previousCompare
        }
    }
