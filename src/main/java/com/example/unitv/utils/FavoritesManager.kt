/*
 * Each add or remove reads the stored set, builds a new one with Kotlin's plus or minus, and
 * writes it back. Adding a present id or removing an absent one leaves the set unchanged. Int ids
 * are stored as their decimal strings.
 */
package com.example.unitv.utils

import android.content.Context

/** Favourite movies and live channels, kept as sets of id strings in SharedPreferences. */
object FavoritesManager {
    private const val PREFS = "favorites"
    private const val KEY_MOVIES = "movie_ids"
    private const val KEY_LIVE = "live_ids"

    private fun ids(context: Context, key: String): Set<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(key, null)?.toSet() ?: emptySet()

    private fun save(context: Context, key: String, ids: Set<String>) {
        // apply saves asynchronously, but the in-memory preferences update at once, so a following
        // read sees the change.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(key, ids).apply()
    }

    fun getFavoriteMovieIds(context: Context): Set<String> = ids(context, KEY_MOVIES)
    fun isFavoriteMovie(context: Context, vodId: Int): Boolean = vodId.toString() in getFavoriteMovieIds(context)
    fun addFavoriteMovie(context: Context, vodId: Int) = save(context, KEY_MOVIES, getFavoriteMovieIds(context) + vodId.toString())
    fun removeFavoriteMovie(context: Context, vodId: Int) = save(context, KEY_MOVIES, getFavoriteMovieIds(context) - vodId.toString())

    fun getFavoriteLiveIds(context: Context): Set<String> = ids(context, KEY_LIVE)
    fun addFavoriteLive(context: Context, streamId: Int) = save(context, KEY_LIVE, getFavoriteLiveIds(context) + streamId.toString())
    fun removeFavoriteLive(context: Context, streamId: Int) = save(context, KEY_LIVE, getFavoriteLiveIds(context) - streamId.toString())
}
