/*
 * Hosts a StarFragment in a full-screen activity after filling the shared AppStorage from
 * CacheManager. Each AppStorage field that is null or empty is loaded before
 * viewModel.loadDataFromStorage runs, so the view model sees whatever the cache supplied. The
 * fragment is added only on a fresh start, and Back closes the activity.
 */
package com.example.unitv.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.unitv.R
import com.example.unitv.fragments.StarFragment
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.viewmodel.MainViewModel

class StarActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so the same instance survives configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        // Passing FLAG_FULLSCREEN as both value and mask turns that flag on without touching other
        // flags.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_host_fragment)

        // Carregar caches
        if (AppStorage.userInfo == null) CacheManager.loadUserInfo(this)?.let { AppStorage.userInfo = it }
        // A field is replaced only when the cache returns non-null; a null result leaves it as it
        // was.
        if (AppStorage.categorias.isNullOrEmpty()) CacheManager.loadCategories(this)?.let { AppStorage.categorias = it }
        if (AppStorage.canais.isNullOrEmpty()) CacheManager.loadStreams(this)?.let { AppStorage.canais = it }
        if (AppStorage.vodCategories.isNullOrEmpty()) CacheManager.loadVodCategories(this)?.let { AppStorage.vodCategories = it }
        if (AppStorage.vodStreams.isNullOrEmpty()) CacheManager.loadVodStreams(this)?.let { AppStorage.vodStreams = it }
        if (AppStorage.seriesCategories.isNullOrEmpty()) CacheManager.loadSeriesCategories(this)?.let { AppStorage.seriesCategories = it }
        if (AppStorage.series.isNullOrEmpty()) CacheManager.loadSeries(this)?.let { AppStorage.series = it }

        viewModel.loadDataFromStorage()

        // On recreation the fragment manager restores the existing fragment, so replacing again
        // would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, StarFragment())
                .commit()
        }

        // Tied to this activity's lifecycle and always enabled, so Back finishes the activity
        // rather than popping any fragment back stack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
