/*
 * Search reply body, wrapping the list of matching TMDB movies.
 */
package com.example.unitv.network

data class TmdbSearchResponse(val results: List<TmdbMovie> = emptyList())
