/*
 * Hosts CanaisFragment in a full-screen window after checking that the shared AppStorage object
 * holds the user info and the six catalog lists. If any of the seven is missing or empty, all
 * seven are read again from CacheManager. This cache pass finishes before
 * MainViewModel.loadDataFromStorage is called, so that call runs with whatever storage holds once
 * the cache pass is done.
 */
package com.example.unitv.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.unitv.R
import com.example.unitv.fragments.CanaisFragment
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.viewmodel.MainViewModel

class CanaisActivity : AppCompatActivity() {

    /**
     * The viewModels delegate creates the ViewModel on first access and keeps the same instance
     * across configuration changes of this activity.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Hides the status and navigation bars; the sticky immersive flag lets a swipe show them
        // briefly without leaving full-screen.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The layout must contain fragment_container_host, the container the fragment transaction
        // below targets.
        setContentView(R.layout.activity_host_fragment)

        // Verificar se temos dados no AppStorage
        val needsLoadFromCache = AppStorage.categorias.isNullOrEmpty() ||
                AppStorage.canais.isNullOrEmpty() ||
                AppStorage.vodCategories.isNullOrEmpty() ||
                AppStorage.vodStreams.isNullOrEmpty() ||
                AppStorage.seriesCategories.isNullOrEmpty() ||
                AppStorage.series.isNullOrEmpty() ||
                AppStorage.userInfo == null

        // One gap reloads everything: with only series empty, user info and channels are still
        // read from the cache again.
        if (needsLoadFromCache) {
            // Carregar dados do cache
            val cachedUserInfo = CacheManager.loadUserInfo(this)
            // A null from the cache keeps the current value, even an empty list, so storage can
            // stay incomplete after this pass.
            if (cachedUserInfo != null) {
                AppStorage.userInfo = cachedUserInfo
            }

            val cachedCategorias = CacheManager.loadCategories(this)
            if (cachedCategorias != null) {
                AppStorage.categorias = cachedCategorias
            }

            val cachedCanais = CacheManager.loadStreams(this)
            if (cachedCanais != null) {
                AppStorage.canais = cachedCanais
            }

            val cachedVodCats = CacheManager.loadVodCategories(this)
            if (cachedVodCats != null) {
                AppStorage.vodCategories = cachedVodCats
            }

            val cachedVodStreams = CacheManager.loadVodStreams(this)
            if (cachedVodStreams != null) {
                AppStorage.vodStreams = cachedVodStreams
            }

            val cachedSeriesCats = CacheManager.loadSeriesCategories(this)
            if (cachedSeriesCats != null) {
                AppStorage.seriesCategories = cachedSeriesCats
            }

            val cachedSeries = CacheManager.loadSeries(this)
            if (cachedSeries != null) {
                AppStorage.series = cachedSeries
            }
        }

        // Carregar dados no ViewModel
        viewModel.loadDataFromStorage()

        // On recreation the fragment manager restores the existing CanaisFragment, so adding it
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, CanaisFragment())
                .commit()
        }
    }
}
