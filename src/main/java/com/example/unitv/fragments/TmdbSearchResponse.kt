/*
 * Wraps a list of movie search results, declared with an empty-list default.
 */
package com.example.unitv.fragments

internal data class TmdbSearchResponse(
    val results: List<TmdbMovie> = emptyList()
)
