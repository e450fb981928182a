/*
 * Retrofit endpoints for TMDB movie search, backdrop images and movie details. Each suspend call
 * sends the API key as a query parameter and returns a Response, so HTTP errors come back as
 * unsuccessful responses instead of exceptions.
 */
package com.example.unitv.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TmdbApi {
    @GET("search/movie")
    suspend fun searchMovie(
        @Query("api_key") apiKey: String,
        @Query("query") query: String,
        @Query("year") year: Int? = null,
        @Query("language") language: String = "pt-BR",
        @Query("include_adult") includeAdult: Boolean = false
    ): Response<TmdbSearchResponse>

    @GET("movie/{id}/images")
    suspend fun getImages(
        @Path("id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("include_image_language") includeImageLanguage: String = "pt,null,en"
    ): Response<TmdbImagesResponse>

    /**
     * append_to_response=credits asks TMDB to include cast and crew in the same details reply.
     */
    @GET("movie/{id}")
    suspend fun getMovieDetails(
        @Path("id") movieId: Int,
        @Query("api_key") apiKey: String,
        @Query("language") language: String = "pt-BR",
        @Query("append_to_response") appendToResponse: String = "credits"
    ): Response<TmdbDetailsResponse>
}
