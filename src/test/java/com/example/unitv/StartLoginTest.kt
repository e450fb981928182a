/*
 * Tests the start-up paths through SplashActivity, LoginActivity, ErrorActivity and MainActivity
 * against the local servers, plus direct checks of CacheManager, the Series JSON adapter and
 * PinProtector. Results are read from the preferences the app writes: UnitVPrefs for the session,
 * plus UserPrefs, DevicePrefs and QRCodePrefs. They are also read from toasts and screen texts.
 * Which of the demo, vencido, bloqueado and inativo accounts may log in is decided by the server's
 * data.
 */
package com.example.unitv

import android.content.Context
import com.example.unitv.activities.ErrorActivity
import com.example.unitv.activities.LoginActivity
import com.example.unitv.activities.MainActivity
import com.example.unitv.activities.SplashActivity
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesTypeAdapter
import com.example.unitv.models.UserInfo
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.PinProtector
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Start, login, automatic test and the error screen (issue 4). */
class StartLoginTest : AppTest() {
    private val prefs get() = app.getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)

    @Test
    fun freshInstallGoesFromSplashToLogin() {
        launch(SplashActivity::class.java)
        assertTrue(follow() is LoginActivity)
    }

    @Test
    fun manualLoginTriesEachDnsCachesAndOpensHome() {
        // The saved baseUrl is the server that accepted the login, kept with its trailing slash.
        login("demo", "demo123", customId = "loja1")
        assertTrue(follow() is MainActivity)
        assertEquals("http://iptv.example:8880/", prefs.getString("baseUrl", null))
        assertEquals("demo", prefs.getString("username", null))
        assertTrue(prefs.getBoolean("isLoggedIn", false))
        assertEquals("loja1", app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("custom_id", null))
        // Right after login the cache already holds 6 streams and 2 series, so logging in fills
        // it.
        assertEquals(6, CacheManager.loadStreams(app)!!.size)
        assertEquals(2, CacheManager.loadSeries(app)!!.size)
    }

    @Test
    fun emptyFieldsAskForUserAndPassword() {
        login("", "")
        assertEquals("Preencha usuário e senha", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordAndExpiredAccountAreRefused() {
        // A wrong password and an account the server reports as unusable are both refused, and
        // neither saves a username.
        for ((user, pass) in listOf("demo" to "errada", "vencido" to "vencido123")) {
            val login = login(user, pass)
            waitUntil { text(login, R.id.statusMessage).startsWith("Falha ao autenticar") }
            assertNull(prefs.getString("username", null))
        }
    }

    @Test
    fun automaticTestRegistersDeviceAndLogsIn() {
        // The nanoTime suffix gives a device id the server's registry has not seen, so
        // registration succeeds.
        app.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE).edit()
            .putString("device_id", "tv-${System.nanoTime()}").commit()
        launch(SplashActivity::class.java)
        val login = follow() as LoginActivity
        login.findViewById<android.view.View>(R.id.btnTesteAutomatico).performClick()
        assertTrue(follow() is MainActivity)
        // The server names test users teste plus a five-digit number.
        assertTrue(prefs.getString("username", "")!!.startsWith("teste"))
        val qr = app.getSharedPreferences("QRCodePrefs", Context.MODE_PRIVATE)
        assertTrue(qr.getBoolean("payUrlValid", false))
        assertTrue(qr.getString("payUrl", "")!!.startsWith("https://server.example/pagar"))
    }

    @Test
    fun automaticTestRefusesAnAlreadyRecordedDevice() {
        // The test relies on this id already being in the server's registry, which then answers
        // alreadyExists.
        app.getSharedPreferences("DevicePrefs", Context.MODE_PRIVATE).edit().putString("device_id", "tv-ja-testada").commit()
        launch(SplashActivity::class.java)
        val login = follow() as LoginActivity
        login.findViewById<android.view.View>(R.id.btnTesteAutomatico).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Você já fez o teste. Entre em contato com o suporte." }
    }

    @Test
    fun splashWithSavedLoginOpensHome() {
        // After home the saved session lets the splash skip the login screen.
        home()
        launch(SplashActivity::class.java)
        assertTrue(follow() is MainActivity)
    }

    @Test
    fun splashSendsBlockedInactiveAndExpiredAccountsToError() {
        for (user in listOf("bloqueado", "inativo", "vencido")) {
            // Each account gets a saved session with the password user plus 123, as in demo and
            // demo123, and each status must lead to the error screen.
            prefs.edit().putBoolean("isLoggedIn", true).putString("username", user).putString("password", "${user}123")
                .putString("baseUrl", "http://iptv.example:8880/").commit()
            launch(SplashActivity::class.java)
            assertTrue(user, follow() is ErrorActivity)
        }
    }

    @Test
    fun splashUsesTheCacheWhenTheServerIsUnreachable() {
        home()
        // With an unreachable base URL and a changed password, the splash falls back to cached
        // data instead of the error screen and says so in a toast.
        prefs.edit().putString("baseUrl", "http://dead.example:8881/").putString("password", "trocada").commit()
        launch(SplashActivity::class.java)
        assertTrue(follow() is MainActivity)
        assertEquals("Problema ao conectar com o servidor. Usando dados em cache.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorScreenShowsAccountAndRetryReconnects() {
        home()
        // Emptying the cached streams sends even a valid session to the error screen, and Retry
        // then refills the cache to 6 streams.
        CacheManager.saveStreams(app, emptyList())
        launch(SplashActivity::class.java)
        val error = follow() as ErrorActivity
        assertEquals("Acesso: demo", text(error, R.id.txtUsuarioLogado))
        // The expiry is shown as a two-digit day and month and a four-digit year.
        assertTrue(text(error, R.id.txtVencimento).matches(Regex("Expiração: \\d{2}/\\d{2}/\\d{4}")))
        error.findViewById<android.view.View>(R.id.btnRetry).performClick()
        assertTrue(follow() is MainActivity)
        assertEquals(6, CacheManager.loadStreams(app)!!.size)
    }

    @Test
    fun errorScreenGoesToLoginOrExits() {
        val error = launch(ErrorActivity::class.java)
        error.findViewById<android.view.View>(R.id.btnGoLogin).performClick()
        assertTrue(follow() is LoginActivity)
        val other = launch(ErrorActivity::class.java)
        other.findViewById<android.view.View>(R.id.btnExitApp).performClick()
        // Exit only finishes the activity, which isFinishing reports straight away.
        assertTrue(other.isFinishing)
    }

    @Test
    fun seriesAdapterReadsWhateverTypesTheServerSends() {
        val gson = GsonBuilder().registerTypeAdapter(Series::class.java, SeriesTypeAdapter()).create()
        // The id arrives as a string, the category as a number, one backdrop as a plain string and
        // a null cover. The adapter turns them into an Int, a String, a one-item list and null.
        val s = gson.fromJson("""{"series_id":"502","name":"X","category_id":21,"backdrop_path":"https://b/1.png","cover":null}""", Series::class.java)
        assertEquals(502, s.seriesId)
        assertEquals("21", s.categoryId)
        assertEquals(listOf("https://b/1.png"), s.backdropPath)
        assertNull(s.cover)
        // A floating id of 7.0 becomes 7, and a backdrop array is kept as a list.
        val t = gson.fromJson("""{"series_id":7.0,"name":"Y","category_id":"3","backdrop_path":["a","b"]}""", Series::class.java)
        assertEquals(7, t.seriesId)
        assertEquals(listOf("a", "b"), t.backdropPath)
    }

    @Test
    fun cacheRoundTripAndExpiry() {
        // Before anything is saved the load gives null, not an empty list.
        assertNull(CacheManager.loadStreams(app))
        CacheManager.saveStreams(app, listOf(LiveStream("Canal", 1, "2", "icon")))
        assertEquals(listOf(LiveStream("Canal", 1, "2", "icon")), CacheManager.loadStreams(app))
        // Expiry is in epoch seconds: an hour ahead is valid and an hour behind is not. A status
        // other than Active fails even when the account has not expired.
        val now = System.currentTimeMillis() / 1000
        CacheManager.saveUserInfo(app, UserInfo("u", "Active", now + 3600))
        assertTrue(CacheManager.hasValidUserCache(app))
        CacheManager.saveUserInfo(app, UserInfo("u", "Active", now - 3600))
        assertFalse(CacheManager.hasValidUserCache(app))
        CacheManager.saveUserInfo(app, UserInfo("u", "Banned", now + 3600))
        assertFalse(CacheManager.hasValidUserCache(app))
    }

    @Test
    fun pinProtectorFlagsAdultNamesByKeyword() {
        // Adult names are flagged by keywords such as XXX or +18, and a null name is not adult.
        assertTrue(PinProtector.canalEhAdulto("Canal Adulto XXX"))
        assertTrue(PinProtector.canalEhAdulto("Filmes +18"))
        assertFalse(PinProtector.canalEhAdulto("Esporte Total"))
        assertFalse(PinProtector.canalEhAdulto(null))
    }
}
