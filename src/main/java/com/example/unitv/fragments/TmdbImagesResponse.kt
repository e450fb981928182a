/*
 * Wraps a list of backdrop images, declared with an empty-list default.
 */
package com.example.unitv.fragments

internal data class TmdbImagesResponse(
    val backdrops: List<TmdbImage> = emptyList()
)
