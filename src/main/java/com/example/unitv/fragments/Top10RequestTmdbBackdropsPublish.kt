/*
 * Hands the backdrop image URLs to the activity view model for publishing.
 */
package com.example.unitv.fragments

    internal fun Top10Fragment.requestTmdbBackdropsPublish(urls: List<String>) {
        activityViewModel.publishVodBackdrops(urls)
    }
