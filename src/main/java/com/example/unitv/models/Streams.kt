/*
 * Gson models for the live, VOD and series lists of player_api.php. Stream ids are Ints, while
 * category ids are strings matched as text against the category lists.
 */
package com.example.unitv.models

import com.google.gson.annotations.SerializedName

data class LiveStream(
    @SerializedName("name") val name: String,
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("stream_icon") val streamIcon: String? = null
)

/**
 * rating_5based may be absent, and Top10Fragment ranks such titles as 0. containerExtension, which
 * may be null, is passed along with the id when a player is started.
 */
data class VodStream(
    @SerializedName("name") val name: String,
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("added") val added: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("rating_5based") val rating5Based: Float? = null
)

/** A series of get_series; read through SeriesTypeAdapter, which tolerates the servers' JSON types. */
data class Series(
    @SerializedName("name") val name: String,
    @SerializedName("series_id") val seriesId: Int,
    @SerializedName("category_id") val categoryId: String,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("backdrop_path") val backdropPath: List<String>? = null
)
