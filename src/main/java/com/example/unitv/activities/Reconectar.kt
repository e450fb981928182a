/*
 * Retries a session from the error screen. recarregarConta runs on the IO dispatcher, checks the
 * account response, loads the six live, VOD and series lists into AppStorage, saves them through
 * CacheManager and shared preferences, and then points RetrofitClient at baseUrl. It returns a
 * message on refusal or null on success. reconectar also turns a thrown exception into a message,
 * so the caller either shows a Toast or restarts into MainActivity.
 */
package com.example.unitv.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.example.unitv.models.UserApiResponse
import com.example.unitv.network.RetrofitClient
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * The error screen's retry: validates the saved account at baseUrl as the splash does, reloads
 * the lists into the cache and opens MainActivity as a new task. A refusal or failure shows a
 * Toast and stays.
 */
suspend fun reconectar(baseUrl: String, username: String, password: String, activity: Activity) {
    // A null result means success; any exception, such as a network error, becomes the generic
    // connection message instead of escaping.
    val erro = try {
        withContext(Dispatchers.IO) { recarregarConta(baseUrl, username, password, activity) }
    } catch (e: Exception) {
        Log.e("Reconectar", "Falha ao reconectar: ${e.message}")
        "Falha ao reconectar. Verifique sua conexão."
    }
    if (erro != null) {
        Toast.makeText(activity, erro, Toast.LENGTH_LONG).show()
        return
    }
    val intent = Intent(activity, MainActivity::class.java)
    // Clearing the task removes the error screen and everything under it, so Back from
    // MainActivity cannot return to it.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    activity.startActivity(intent)
    activity.finish()
}

/** Returns the refusal to show, or null once the account and its lists are cached. */
private suspend fun recarregarConta(baseUrl: String, user: String, pass: String, context: Context): String? {
    val api = RetrofitClient.getApiForUrl(baseUrl)
    val response = api.getUserInfo(user, pass)
    // use closes the response body after reading it as text; a missing body yields null and is
    // reported with the HTTP code.
    val texto = response.body()?.use { it.string() }
    if (!response.isSuccessful || texto == null) return "Falha ao reconectar (${response.code()})."
    if (texto.contains("User blocked", ignoreCase = true)) return "Usuário bloqueado."
    val userInfo = Gson().fromJson(texto, UserApiResponse::class.java)?.userInfo
    if (userInfo == null || !"Active".equals(userInfo.status, ignoreCase = true)) {
        return "Usuário bloqueado ou sessão inválida."
    }
    val expDate = userInfo.exp_date
    // exp_date is in seconds, so it is multiplied by 1000 for Date; a missing exp_date counts as
    // not expired and is stored as 0 below.
    if (expDate != null && Date(expDate * 1000).before(Date())) return "Sua assinatura expirou."

    AppStorage.userInfo = userInfo
    // A failed or empty list call stores an empty list rather than aborting the reconnection.
    AppStorage.categorias = api.getLiveCategories(user, pass).body().orEmpty()
    AppStorage.canais = api.getLiveStreams(user, pass).body().orEmpty()
    AppStorage.vodCategories = api.getVodCategories(user, pass).body().orEmpty()
    AppStorage.vodStreams = api.getVodStreams(user, pass).body().orEmpty()
    AppStorage.seriesCategories = api.getSeriesCategories(user, pass).body().orEmpty()
    AppStorage.series = api.getSeries(user, pass).body().orEmpty()

    CacheManager.saveUserInfo(context, userInfo)
    CacheManager.saveCategories(context, AppStorage.categorias)
    CacheManager.saveStreams(context, AppStorage.canais)
    CacheManager.saveVodCategories(context, AppStorage.vodCategories)
    CacheManager.saveVodStreams(context, AppStorage.vodStreams)
    CacheManager.saveSeriesCategories(context, AppStorage.seriesCategories)
    CacheManager.saveSeries(context, AppStorage.series)
    context.getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE).edit()
        .putLong("EXP_DATE", expDate ?: 0L)
        .putString("USER_STATUS", userInfo.status)
        .putBoolean("isLoggedIn", true)
        .apply()
    // Runs after everything is saved, so RetrofitClient switches to baseUrl only once the account
    // has been accepted.
    RetrofitClient.configureRetrofit(baseUrl)
    return null
}
