/*
 * Binds the JSON keys "info" and "movie_data" to two optional parts, both null by default.
 */
package com.example.unitv.models

import com.google.gson.annotations.SerializedName

data class VodInfoResponse(
    @SerializedName("info") val info: VodInfo? = null,
    @SerializedName("movie_data") val movieData: VodMovieData? = null
)
