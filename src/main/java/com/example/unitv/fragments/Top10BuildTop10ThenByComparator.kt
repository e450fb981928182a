/*
 * Wraps another comparator over stream/score pairs so its verdict always wins; the stream name
 * only matters when it reports a tie.
 */
package com.example.unitv.fragments

import com.example.unitv.models.VodStream
import kotlin.comparisons.compareValues

    /**
     * Ties on thisThenBy fall back to ascending VodStream name.
     */
    class Top10BuildTop10ThenByComparator(private val thisThenBy: Comparator<Pair<VodStream, Double>>) : Comparator<Pair<VodStream, Double>> {
            override fun compare(a: Pair<VodStream, Double>, b: Pair<VodStream, Double>): Int {
                val previousCompare = thisThenBy.compare(a, b)
                // For example, two streams both scored 8.0 then sort alphabetically by name.
                return if (previousCompare != 0) previousCompare else compareValues(a.first.name, b.first.name)
            }
        }
