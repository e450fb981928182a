/*
 * Gson models for get_series_info: an info block plus, for each season, a list of episodes, each
 * with an optional plot and image.
 */
package com.example.unitv.models

import com.google.gson.annotations.SerializedName

/** get_series_info: the series' info and its episodes keyed by season number. */
data class SeriesInfoResponse(
    @SerializedName("info") val info: SeriesInfo? = null,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>? = null
)

data class SeriesInfo(
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String? = null
)

data class Episode(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("info") val info: EpisodeInfo? = null
)

/**
 * movieImage is filled from "movie_image", or from "cover" when only that key is present; if both
 * appear, Gson keeps the one read last.
 */
data class EpisodeInfo(
    @SerializedName("plot") val plot: String? = null,
    @SerializedName(value = "movie_image", alternate = ["cover"]) val movieImage: String? = null
)
