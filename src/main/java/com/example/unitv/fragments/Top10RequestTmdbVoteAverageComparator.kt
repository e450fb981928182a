/*
 * Orders TMDB images by descending vote_average by swapping the operands; a missing vote counts as
 * 0.0.
 */
package com.example.unitv.fragments

import com.example.unitv.network.TmdbImage
import kotlin.comparisons.compareValues

    class Top10RequestTmdbVoteAverageComparator : Comparator<TmdbImage> {
        override fun compare(a: TmdbImage, b: TmdbImage): Int = compareValues(
            b.vote_average ?: 0.0,
            a.vote_average ?: 0.0
        )
    }
