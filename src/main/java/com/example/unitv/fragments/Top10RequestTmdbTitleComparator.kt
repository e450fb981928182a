/*
 * Adds a title tiebreak to another TMDB movie comparator, which always decides first.
 */
package com.example.unitv.fragments

import com.example.unitv.network.TmdbMovie
import kotlin.comparisons.compareValues

    class Top10RequestTmdbTitleComparator(
        private val thisThenBy: Comparator<TmdbMovie>
    ) : Comparator<TmdbMovie> {
        override fun compare(a: TmdbMovie, b: TmdbMovie): Int {
            val previousCompare = thisThenBy.compare(a, b)
            if (previousCompare == 0) {
                // Falls back from title to original_title to an empty string, so untitled movies
                // sort first.
                return compareValues(
                    a.title ?: a.original_title ?: "",
                    b.title ?: b.original_title ?: ""
                )
            }
            return previousCompare
        }
    }
