/*
 * One search hit: id is required, and every other field may be missing.
 */
package com.example.unitv.network

data class TmdbMovie(
    val id: Int,
    val title: String?,
    val original_title: String?,
    val release_date: String? = null,
    val popularity: Double? = null
)
