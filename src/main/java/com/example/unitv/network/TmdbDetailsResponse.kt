/*
 * Gson models for TMDB movie details. Top10Fragment turns runtime minutes into seconds and keeps
 * only crew whose job is "Director".
 */
package com.example.unitv.network

/** TMDB's movie/{id}; field names match its JSON keys. */
data class TmdbDetailsResponse(
    val id: Int,
    val overview: String? = null,
    val runtime: Int? = null,
    val release_date: String? = null,
    val vote_average: Double? = null,
    val genres: List<TmdbNamed>? = null,
    val credits: TmdbCredits? = null
)

data class TmdbNamed(val name: String)

data class TmdbCredits(val crew: List<TmdbCrew> = emptyList())

data class TmdbCrew(val name: String, val job: String? = null)
