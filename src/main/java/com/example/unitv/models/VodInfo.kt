package com.example.unitv.models

import com.google.gson.annotations.SerializedName

// VOD (Películas) - DETALLE principal
data class VodInfo(
    @SerializedName("plot") val plot: String? = null,
    // Xtream varía: imdb_rating (snake) o imdbRating (camel)
    @SerializedName(value = "imdb_rating", alternate = ["imdbRating"]) val imdbRating: String? = null,
    @SerializedName("rating") val rating: String? = null,
    // Xtream: releasedate (lowercase). Alternativas comunes: releaseDate, release_date
    @SerializedName(value = "releasedate", alternate = ["releaseDate", "release_date"]) val releaseDate: String? = null,
    @SerializedName(value = "genre", alternate = ["genres"]) val genre: String? = null,
    @SerializedName(value = "director", alternate = ["directors"]) val director: String? = null,
    @SerializedName(value = "duration_secs", alternate = ["duration_seconds", "duration_sec"]) val durationSecs: Long? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName(value = "backdrop_path", alternate = ["backdrop", "backdrops"]) val backdropPath: List<String>? = null,
    @SerializedName(value = "movie_image", alternate = ["cover_big", "cover", "poster"]) val movieImage: String? = null,
    @SerializedName(value = "cast", alternate = ["actors", "actor", "cast_actors", "starring"]) val cast: String? = null
)
