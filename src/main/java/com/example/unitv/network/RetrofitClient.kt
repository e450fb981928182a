package com.example.unitv.network

import com.example.unitv.models.Series
import com.example.unitv.models.SeriesTypeAdapter
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    // Intercepta todas as requisições para adicionar um cabeçalho User-Agent fixo
    private val userAgentInterceptor = Interceptor { chain ->
        val requestWithUserAgent = chain.request().newBuilder()
            .header("User-Agent", USER_AGENT_HEADER_VALUE)
            .build()
        chain.proceed(requestWithUserAgent)
    }
    // lateinit significa que a variável 'api' será inicializada depois, antes de ser usada.
    lateinit var api: ApiService

    // Retorna a instância do ApiService
    fun getApiService(): ApiService {
        // Throws UninitializedPropertyAccessException if configureRetrofit has not run yet.
        return api
    }

    /**
     * Cria uma instância temporária e leve do Retrofit para uma URL base específica.
     */
    fun getApiForUrl(baseUrl: String): ApiService {
        // Builds a fresh Retrofit per call and leaves api and lastBaseUrl untouched; it shares the
        // same client and Gson.
        val normalizedBaseUrl = normalizeBaseUrl(baseUrl)
        val tempRetrofit = Retrofit.Builder()
            .baseUrl(normalizedBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return tempRetrofit.create(ApiService::class.java)
    }
    private const val USER_AGENT_HEADER_VALUE = "MyAppName/1.0"
    /**
     * One shared client, so every Retrofit here sends the fixed User-Agent and reuses its
     * connection pool.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(userAgentInterceptor)
        .build()
    /**
     * Lenient parsing tolerates malformed JSON from servers; Series goes through its own adapter.
     */
    private val gson = GsonBuilder()
        .setLenient()
        // Registra o adaptador de desserialização de Series
        .registerTypeAdapter(Series::class.java, SeriesTypeAdapter())
        .create()
    private var retrofit: Retrofit? = null
    @Volatile
    private var lastBaseUrl: String? = null

    fun configureRetrofit(baseUrl: String) {
        // Evita recriar o Retrofit se a URL for a mesma.
        val normalizedBaseUrl = normalizeBaseUrl(baseUrl)
        // Unlocked fast path: a repeated call with the same normalized URL returns without
        // locking. The lock below rechecks, since another thread may have configured in between.
        if (retrofit != null && lastBaseUrl == normalizedBaseUrl) return

        synchronized(this) {
            // Revalida dentro do bloqueio
            if (retrofit != null && lastBaseUrl == normalizedBaseUrl) return

            // Constrói o objeto Retrofit
            retrofit = Retrofit.Builder()
                .baseUrl(normalizedBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            // Cria a instância do ApiService
            api = retrofit!!.create(ApiService::class.java)
            // Recorded only after api is assigned, so the fast path never sees the new URL before
            // api is ready.
            lastBaseUrl = normalizedBaseUrl
        }
    }

    fun getDnsApi(dnsUrl: String): ApiService {
        val normalizedUrl = normalizeBaseUrl(dnsUrl)
        val dnsRetrofit = Retrofit.Builder()
            .baseUrl(normalizedUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return dnsRetrofit.create(ApiService::class.java)
    }

    private fun normalizeBaseUrl(url: String): String {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return "http://localhost/"
        return if (trimmed.endsWith("/")) trimmed else "$trimmed/"
    }
}
