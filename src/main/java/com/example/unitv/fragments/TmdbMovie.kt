/*
 * Describes one movie result: only id is required, and the other fields default to null.
 */
package com.example.unitv.fragments

internal data class TmdbMovie(
    val id: Int,
    val title: String? = null,
    val original_title: String? = null,
    val release_date: String? = null,
    val popularity: Double? = null
)
