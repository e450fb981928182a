/*
 * Finds a base URL, username and password by trying sources in a fixed order and returns the first
 * complete set, or null. The order is fragment arguments, activity extras, the app's default
 * preferences, a list of named preference files, and finally a base built from an icon URL paired
 * with credentials from preferences. Each source is searched under several alternate key names,
 * and the first non-blank value is taken. Every returned base goes through normalizeBase.
 */
package com.example.unitv.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle

object CredentialsResolver {

    /**
     * baseUrl always ends with "/" because every construction passes through normalizeBase.
     */
    data class Result(
        val baseUrl: String,
        val username: String,
        val password: String
    )

    fun resolve(
        context: Context,
        fragmentArgs: Bundle? = null,
        activityExtras: Bundle? = null,
        possibleBaseFromStreamIcon: String? = null
    ): Result? {

        // 1) Fragment
        run {
            val b = fragmentArgs.firstKey("base_url", "dns", "portal_url", "server", "server_url", "api_base", "host", "endpoint", "domain")
            val u = fragmentArgs.firstKey("username", "user", "user_name", "login", "uname", "usuario")
            val p = fragmentArgs.firstKey("password", "pass", "pwd", "senha", "user_password", "passw")
            // In steps 1 to 4 a source is used only if all three values come from that same
            // source; a partial match falls through to the next source.
            if (!b.isNullOrBlank() && !u.isNullOrBlank() && !p.isNullOrBlank())
                return Result(normalizeBase(b), u, p)
        }
        // 2) Extras
        run {
            val b = activityExtras.firstKey("base_url", "dns", "portal_url", "server", "server_url", "api_base", "host", "endpoint", "domain")
            val u = activityExtras.firstKey("username", "user", "user_name", "login", "uname", "usuario")
            val p = activityExtras.firstKey("password", "pass", "pwd", "senha", "user_password", "passw")
            if (!b.isNullOrBlank() && !u.isNullOrBlank() && !p.isNullOrBlank())
                return Result(normalizeBase(b), u, p)
        }
        // 3) Default prefs
        run {
            val sp = defaultSharedPreferences(context)
            val b = sp.firstKey("base_url", "dns", "portal_url", "server", "server_url", "api_base", "host", "endpoint", "domain")
            val u = sp.firstKey("username", "user", "user_name", "login", "uname", "usuario")
            val p = sp.firstKey("password", "pass", "pwd", "senha", "user_password", "passw")
            if (!b.isNullOrBlank() && !u.isNullOrBlank() && !p.isNullOrBlank())
                return Result(normalizeBase(b), u, p)
        }
        // 4) Prefs nomeadas comuns
        run {
            val candidates = listOf("unitv_prefs", "login_prefs", "credentials", "settings", "app_prefs", "user_prefs", "App", "MDAPP", "UNITV")
            val keysB = arrayOf("base_url", "dns", "portal_url", "server", "server_url", "api_base", "host", "endpoint", "domain")
            val keysU = arrayOf("username", "user", "user_name", "login", "uname", "usuario")
            val keysP = arrayOf("password", "pass", "pwd", "senha", "user_password", "passw")
            // Files are tried in list order, and the first file holding all three values wins.
            for (name in candidates) {
                val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                val b = sp.firstKey(*keysB)
                val u = sp.firstKey(*keysU)
                val p = sp.firstKey(*keysP)
                if (!b.isNullOrBlank() && !u.isNullOrBlank() && !p.isNullOrBlank())
                    return Result(normalizeBase(b), u, p)
            }
        }
        // 5) Fallback: base derivada de stream_icon + credenciais em prefs
        if (!possibleBaseFromStreamIcon.isNullOrBlank()) {
            val uri = runCatching { Uri.parse(possibleBaseFromStreamIcon) }.getOrNull()
            // Both scheme and authority are required, so a relative or schemeless string skips
            // this step and null is returned.
            if (uri != null && !uri.scheme.isNullOrBlank() && !uri.authority.isNullOrBlank()) {
                val b = "${uri.scheme}://${uri.authority}/"
                val defSp = defaultSharedPreferences(context)
                val keysU = arrayOf("username", "user", "user_name", "login", "uname", "usuario")
                val keysP = arrayOf("password", "pass", "pwd", "senha", "user_password", "passw")
                // Unlike steps 3 and 4, the username and password here may come from different
                // files. Each value falls back on its own to the first named file that has it.
                val u = defSp.firstKey(*keysU)
                    ?: run {
                        val names = listOf("unitv_prefs", "login_prefs", "credentials", "settings", "app_prefs", "user_prefs", "App", "MDAPP", "UNITV")
                        names.asSequence().map { context.getSharedPreferences(it, Context.MODE_PRIVATE) }
                            .mapNotNull { it.firstKey(*keysU) }.firstOrNull()
                    }
                val p = defSp.firstKey(*keysP)
                    ?: run {
                        val names = listOf("unitv_prefs", "login_prefs", "credentials", "settings", "app_prefs", "user_prefs", "App", "MDAPP", "UNITV")
                        names.asSequence().map { context.getSharedPreferences(it, Context.MODE_PRIVATE) }
                            .mapNotNull { it.firstKey(*keysP) }.firstOrNull()
                    }
                if (!u.isNullOrBlank() && !p.isNullOrBlank())
                    return Result(normalizeBase(b), u, p)
            }
        }
        return null
    }

    /**
     * Opens the platform's default preference file for this package directly by its name,
     * packageName plus "_preferences".
     */
    private fun defaultSharedPreferences(context: Context): SharedPreferences {
        val name = context.packageName + "_preferences"
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * A null Bundle yields null, so callers can pass absent arguments or extras without checking
     * first.
     */
    private fun Bundle?.firstKey(vararg keys: String): String? {
        if (this == null) return null
        // The return inside the lambda leaves firstKey with the first non-blank value. Blank
        // values are skipped and the later keys are tried.
        keys.forEach { k -> this.getString(k)?.let { if (it.isNotBlank()) return it } }
        return null
    }

    private fun SharedPreferences.firstKey(vararg keys: String): String? {
        keys.forEach { k -> this.getString(k, null)?.let { if (it.isNotBlank()) return it } }
        return null
    }

    private fun normalizeBase(base: String): String {
        var b = base.trim()
        val idx = b.indexOf("player_api.php", ignoreCase = true)
        if (idx >= 0) b = b.substring(0, idx)
        if (!b.endsWith("/")) b += "/"
        return b
    }
}
