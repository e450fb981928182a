/*
 * Opens KidsFragment full screen, with the same setup order as the other host activities. The
 * action bar and system bars are hidden before the layout is set. Cached user info, live, VOD and
 * series data are copied into AppStorage only where it is empty, and then MainViewModel loads from
 * AppStorage. The fragment is placed only on a first start, and Back closes the activity.
 */
package com.example.unitv.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.unitv.R
import com.example.unitv.fragments.KidsFragment
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.viewmodel.MainViewModel

class KidsActivity : AppCompatActivity() {

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()
        // Hides both navigation and status bars; with the sticky immersive flag they reappear only
        // briefly after an edge swipe.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_host_fragment)

        // Carrega dados no AppStorage
        if (AppStorage.userInfo == null) CacheManager.loadUserInfo(this)?.let { AppStorage.userInfo = it }
        // Checks with isNullOrEmpty, so an empty list already in AppStorage is also reloaded from
        // cache; a null result from CacheManager keeps the current value.
        if (AppStorage.categorias.isNullOrEmpty()) CacheManager.loadCategories(this)?.let { AppStorage.categorias = it }
        if (AppStorage.canais.isNullOrEmpty()) CacheManager.loadStreams(this)?.let { AppStorage.canais = it }
        if (AppStorage.vodCategories.isNullOrEmpty()) CacheManager.loadVodCategories(this)?.let { AppStorage.vodCategories = it }
        if (AppStorage.vodStreams.isNullOrEmpty()) CacheManager.loadVodStreams(this)?.let { AppStorage.vodStreams = it }
        if (AppStorage.seriesCategories.isNullOrEmpty()) CacheManager.loadSeriesCategories(this)?.let { AppStorage.seriesCategories = it }
        if (AppStorage.series.isNullOrEmpty()) CacheManager.loadSeries(this)?.let { AppStorage.series = it }

        // Must follow the cache loads above, since it reads whatever AppStorage holds at this
        // point.
        viewModel.loadDataFromStorage()

        // savedInstanceState is non-null after a configuration change, when the restored fragment
        // already fills the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, KidsFragment())
                .commit()
        }

        // The callback stays enabled, so every Back press finishes this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
