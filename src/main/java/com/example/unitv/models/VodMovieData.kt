package com.example.unitv.models

import com.google.gson.annotations.SerializedName

/**
 * Dados de um filme do catálogo VOD. Aceita nomes alternativos de campos no JSON.
 */
data class VodMovieData(
    @SerializedName("name")
    val name: String?                = null,
    @SerializedName("stream_id")
    val streamId: Int?               = null,
    @SerializedName("rating")
    val rating: String?              = null,
    @SerializedName("rating_5based")
    val rating5Based: Double?        = null,
    @SerializedName(value = "releasedate", alternate = ["releaseDate", "release_date"])
    val releaseDate: String?         = null,
    @SerializedName(value = "genre", alternate = ["genres"])
    val genre: String?               = null,
    @SerializedName(value = "director", alternate = ["directors"])
    val director: String?            = null,
    @SerializedName(value = "cast", alternate = ["actors", "actor", "cast_actors", "starring"])
    val cast: String?                = null,
    @SerializedName("duration")
    val duration: String?            = null
)
