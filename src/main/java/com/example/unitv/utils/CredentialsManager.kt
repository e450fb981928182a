/*
 * Reads saved login data from the app's private preferences file named by Constants.PREFS_NAME,
 * without writing anything.
 */
package com.example.unitv.utils

import android.content.Context

class CredentialsManager(context: Context) {

    private val sp = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)

    fun getBaseUrl(): String? {
        val raw = sp.getString(Constants.KEY_BASE_URL, null) ?: return null
        // Adds a trailing slash when it is missing, so a stored "abc" is returned as "abc/"; the
        // stored value itself is left unchanged.
        return if (raw.endsWith("/")) raw else "$raw/"
    }

    fun getUsername(): String? = sp.getString(Constants.KEY_USERNAME, null)
    fun getPassword(): String? = sp.getString(Constants.KEY_PASSWORD, null)

    /**
     * True only when all three values are present and non-blank.
     */
    fun areCredentialsAvailable(): Boolean =
        !getBaseUrl().isNullOrBlank() && !getUsername().isNullOrBlank() && !getPassword().isNullOrBlank()
}
