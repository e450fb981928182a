package com.example.unitv.fragments

import com.example.unitv.models.VodStream
import kotlin.comparisons.compareValues

    /**
     * Ties on thisThenBy fall back to ascending VodStream name. Every element must be a Pair whose
     * first is a VodStream, or the cast throws.
     */
    class Top10BuildTop10ThenByComparator<T>(private val thisThenBy: Comparator<T>) : Comparator<T> {
            override fun compare(a: T, b: T): Int {
                val previousCompare = thisThenBy.compare(a, b)
                return if (previousCompare != 0) previousCompare else compareValues(((a as Pair<*, *>).first as VodStream).name, ((b as Pair<*, *>).first as VodStream).name)
            }
        }
