/*
 * Holds one image entry: only file_path is required, and the other metadata defaults to null.
 */
package com.example.unitv.fragments

internal data class TmdbImage(
    val file_path: String,
    val iso_639_1: String? = null,
    val vote_average: Double? = null,
    val width: Int? = null,
    val height: Int? = null
)
