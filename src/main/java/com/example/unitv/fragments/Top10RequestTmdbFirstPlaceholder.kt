/*
 * Suspending function with an empty body; awaiting it does nothing at all.
 */
package com.example.unitv.fragments

    internal suspend fun requestTmdbFirstPlaceholder() {

    }
