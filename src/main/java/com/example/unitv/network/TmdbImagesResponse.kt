/*
 * Body of the images endpoint, which lists only backdrop entries.
 */
package com.example.unitv.network

data class TmdbImagesResponse(
    val backdrops: List<TmdbImage> = emptyList()
)
