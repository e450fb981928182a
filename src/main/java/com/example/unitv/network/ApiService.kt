/*
 * Retrofit interface for an Xtream-style panel: each list call hits player_api.php with username
 * and password as query parameters, and the action fixed in the path picks the list. Each method
 * is a suspend function returning Response, so HTTP error codes arrive as unsuccessful responses
 * while network failures still throw.
 */
package com.example.unitv.network

import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.SeriesInfoResponse
import com.example.unitv.models.VodCategory
import com.example.unitv.models.VodInfoResponse
import com.example.unitv.models.VodStream
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** The Xtream-style player_api.php of a DNS, and the panel's DNS list. */
interface ApiService {
    /**
     * Without an action, the account data comes back as a raw body for the caller to parse.
     */
    @GET("player_api.php")
    suspend fun getUserInfo(@Query("username") user: String, @Query("password") pass: String): Response<ResponseBody>

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") user: String, @Query("password") pass: String): Response<List<LiveCategory>>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") user: String, @Query("password") pass: String): Response<List<LiveStream>>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") user: String, @Query("password") pass: String): Response<List<VodCategory>>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") user: String, @Query("password") pass: String): Response<List<VodStream>>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") user: String, @Query("password") pass: String): Response<List<SeriesCategory>>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(@Query("username") user: String, @Query("password") pass: String): Response<List<Series>>

    /**
     * Takes the VOD's stream_id; Top10Fragment reads info and movie_data from the answer.
     */
    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(
        @Query("username") user: String,
        @Query("password") pass: String,
        @Query("vod_id") vodId: Int
    ): Response<VodInfoResponse>

    /**
     * Takes a series_id as listed by get_series.
     */
    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") user: String,
        @Query("password") pass: String,
        @Query("series_id") seriesId: Int
    ): Response<SeriesInfoResponse>

    /** The panel's DNS list, the same that DnsChecker reads. */
    @GET("netflix/api/connect.php")
    suspend fun getDnsList(): Response<List<String>>
}
