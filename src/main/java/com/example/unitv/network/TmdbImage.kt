/*
 * One TMDB image entry; the property names match the JSON keys exactly.
 */
package com.example.unitv.network

data class TmdbImage(
    val file_path: String,
    val iso_639_1: String? = null,
    val vote_average: Double? = null,
    val width: Int? = null,
    val height: Int? = null
)
