/*
 * Stores each list under its own key in the "UnitVCache" SharedPreferences as one JSON string.
 * save serializes with Gson, load reads the string back with the full generic type, and the typed
 * pairs only fix key and type. A missing or unparseable entry loads as null, which callers turn
 * into an empty list. hasValidUserCache builds on loadUserInfo.
 */
package com.example.unitv.utils

import android.content.Context
import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.SeriesTypeAdapter
import com.example.unitv.models.UserInfo
import com.example.unitv.models.VodCategory
import com.example.unitv.models.VodStream
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Date

/** The account's user info and lists, kept as JSON on the device so they survive a restart. */
object CacheManager {
    private const val PREFS = "UnitVCache"
    /**
     * SeriesTypeAdapter is only a deserializer, so it shapes the reading of Series while saving
     * uses Gson's default field mapping.
     */
    private val gson = GsonBuilder().registerTypeAdapter(Series::class.java, SeriesTypeAdapter()).create()

    private fun save(context: Context, key: String, value: Any) {
        // apply writes asynchronously, and each save replaces the whole stored list.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, gson.toJson(value)).apply()
    }

    /**
     * reified T lets the TypeToken keep the element type, so List<VodStream> is read as VodStream
     * objects rather than maps.
     */
    private inline fun <reified T> load(context: Context, key: String): T? {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null) ?: return null
        return try {
            gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    fun saveUserInfo(context: Context, userInfo: UserInfo) = save(context, "user_info", userInfo)
    fun loadUserInfo(context: Context): UserInfo? = load(context, "user_info")
    fun saveCategories(context: Context, list: List<LiveCategory>) = save(context, "live_categories", list)
    fun loadCategories(context: Context): List<LiveCategory>? = load(context, "live_categories")
    fun saveStreams(context: Context, list: List<LiveStream>) = save(context, "live_streams", list)
    fun loadStreams(context: Context): List<LiveStream>? = load(context, "live_streams")
    fun saveVodCategories(context: Context, list: List<VodCategory>) = save(context, "vod_categories", list)
    fun loadVodCategories(context: Context): List<VodCategory>? = load(context, "vod_categories")
    fun saveVodStreams(context: Context, list: List<VodStream>) = save(context, "vod_streams", list)
    fun loadVodStreams(context: Context): List<VodStream>? = load(context, "vod_streams")
    fun saveSeriesCategories(context: Context, list: List<SeriesCategory>) = save(context, "series_categories", list)
    fun loadSeriesCategories(context: Context): List<SeriesCategory>? = load(context, "series_categories")
    fun saveSeries(context: Context, list: List<Series>) = save(context, "series", list)
    fun loadSeries(context: Context): List<Series>? = load(context, "series")

    /** A cached user that is Active and whose exp_date (Unix seconds) has not passed. */
    fun hasValidUserCache(context: Context): Boolean {
        val user = loadUserInfo(context) ?: return false
        // Status is compared ignoring case, so "active" also passes.
        if (!"Active".equals(user.status, ignoreCase = true)) return false
        // A missing exp_date counts as never expiring.
        val exp = user.exp_date ?: return true
        // Converts seconds to milliseconds. before is strict, so an expiry exactly at the current
        // moment still counts as valid.
        return !Date(exp * 1000).before(Date())
    }
}
