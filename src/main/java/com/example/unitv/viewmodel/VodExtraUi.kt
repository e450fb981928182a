package com.example.unitv.viewmodel

// UI models for details screen
data class VodExtraUi(
    val plot: String?,
    val imdbRating: String?,
    val durationSecs: Long?,
    val durationText: String?,
    val rating5BasedAlt: Float?,
    val genres: List<String>? = null,
    val directors: List<String>? = null,
    val year: String? = null,
    val tmdbVote: Double? = null
)
