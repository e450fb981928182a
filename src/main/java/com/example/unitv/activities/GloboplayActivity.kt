/*
 * Opens GloboplayFragment full screen once the shared AppStorage has been topped up from
 * CacheManager. User info and the live, VOD and series lists are each loaded only when the stored
 * value is null or empty, and a null cache result changes nothing. The view model then reads
 * storage, and only after that is the fragment placed in the host container. Pressing back
 * finishes this activity.
 */
package com.example.unitv.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.unitv.R
import com.example.unitv.fragments.GloboplayFragment
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.viewmodel.MainViewModel

class GloboplayActivity : AppCompatActivity() {
    /**
     * Obtained through viewModels(), so it is tied to this activity and kept across configuration
     * changes.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_host_fragment)

        // Carregar UserInfo
        if (AppStorage.userInfo == null) {
            // The cache is consulted only when the value is missing, so data already filled in
            // this process is not overwritten.
            CacheManager.loadUserInfo(this)?.let { AppStorage.userInfo = it }
        }

        // Carregar Categorias e Streams
        if (AppStorage.categorias.isNullOrEmpty()) {
            CacheManager.loadCategories(this)?.let { AppStorage.categorias = it }
        }
        if (AppStorage.canais.isNullOrEmpty()) {
            CacheManager.loadStreams(this)?.let { AppStorage.canais = it }
        }

        // Carregar categorias e streams de VOD
        if (AppStorage.vodCategories.isNullOrEmpty()) {
            CacheManager.loadVodCategories(this)?.let { AppStorage.vodCategories = it }
        }
        if (AppStorage.vodStreams.isNullOrEmpty()) {
            CacheManager.loadVodStreams(this)?.let { AppStorage.vodStreams = it }
        }

        // Carregar categorias e séries
        if (AppStorage.seriesCategories.isNullOrEmpty()) {
            CacheManager.loadSeriesCategories(this)?.let { AppStorage.seriesCategories = it }
        }
        if (AppStorage.series.isNullOrEmpty()) {
            CacheManager.loadSeries(this)?.let { AppStorage.series = it }
        }

        // Placed after all the cache fills, so whatever it reads from AppStorage already includes
        // the restored data.
        viewModel.loadDataFromStorage()

        // **Carregar o GloboplayFragment dentro da Activity**
        if (savedInstanceState == null) {
            // Guarded by savedInstanceState because after recreation the fragment manager already
            // restores GloboplayFragment, and replacing it would throw that instance away.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, GloboplayFragment())
                .commit()
        }

        // Back handler
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Ends only this activity; the previous screen in the task comes back into view.
                finish()
            }
        })
    }
}
