/*
 * Finds a working server base URL for the saved login and stores it as baseUrl. A coroutine on
 * Dispatchers.IO fetches a JSON array of candidate URLs from the panel. It then asks each
 * candidate, in list order, for user info using the saved username and password. The first server
 * that reports an Active status (case-insensitive) is saved and passed to onResult; otherwise the
 * previously saved baseUrl, possibly null, is passed. onResult runs on the IO thread, so callers
 * that touch the UI must switch threads.
 */
package com.example.unitv.utils

import android.content.SharedPreferences
import android.util.Log
import com.example.unitv.models.UserApiResponse
import com.example.unitv.network.RetrofitClient
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request

object DnsChecker {

    private const val PANEL_URL = "https://server.example/netflix/api/connect.php"

    fun checkAndUpdateDns(
        sharedPreferences: SharedPreferences,
        onResult: (String?) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Baixar lista de DNS
                val okHttpClient = RetrofitClient.okHttpClient
                val request = Request.Builder().url(PANEL_URL).build()
                val painelResponse = okHttpClient.newCall(request).execute()
                if (!painelResponse.isSuccessful) {
                    Log.e("DnsChecker", "Erro painel: ${painelResponse.code}")
                    painelResponse.close()
                    // A failed panel request falls back to the stored baseUrl without testing any
                    // server.
                    onResult(sharedPreferences.getString("baseUrl", null))
                    return@launch
                }

                // A null or malformed body throws here and ends in the outer catch, which also
                // returns the stored baseUrl.
                val dnsList = Gson().fromJson(
                    painelResponse.body?.string(),
                    Array<String>::class.java
                ).toList()

                // Pegar login salvo
                val savedUser = sharedPreferences.getString("username", null)
                val savedPass = sharedPreferences.getString("password", null)

                // Missing credentials yield null rather than the stored baseUrl, unlike the other
                // failure paths.
                if (savedUser.isNullOrBlank() || savedPass.isNullOrBlank()) {
                    Log.e("DnsChecker", "Credenciais ausentes")
                    onResult(null)
                    return@launch
                }

                // Testar cada DNS até encontrar uma válida
                for (dns in dnsList) {
                    try {
                        val apiService = RetrofitClient.getApiForUrl(dns)
                        val response = apiService.getUserInfo(savedUser, savedPass)

                        if (response.isSuccessful) {
                            // A successful response without a body skips to the next candidate.
                            val body = response.body() ?: continue
                            body.use {
                                val bodyStr = it.string()
                                val userResponse = Gson().fromJson(bodyStr, UserApiResponse::class.java)

                                // A successful response with any status other than Active falls
                                // through to the next server.
                                if (userResponse.userInfo?.status?.equals("Active", true) == true) {
                                    Log.i("DnsChecker", "DNS válida encontrada: $dns")
                                    sharedPreferences.edit().putString("baseUrl", dns).apply()
                                    onResult(dns)
                                    return@launch
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // An exception for one candidate is logged and does not stop the loop.
                        Log.w("DnsChecker", "Erro testando $dns: ${e.message}")
                        continue
                    }
                }

                // Se nenhuma válida, manter a atual
                Log.w("DnsChecker", "Nenhuma DNS válida, mantendo salva")
                onResult(sharedPreferences.getString("baseUrl", null))

            } catch (e: Exception) {
                Log.e("DnsChecker", "Falha geral: ${e.message}")
                onResult(sharedPreferences.getString("baseUrl", null))
            }
        }
    }
}
