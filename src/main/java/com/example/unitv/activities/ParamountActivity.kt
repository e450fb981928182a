/*
 * Hosts a fragment on a full-screen screen, with no action bar and the system bars hidden.
 * onCreate first inflates the host layout, then fills any null or empty shared AppStorage field
 * from CacheManager. After that it calls MainViewModel's loadDataFromStorage, so that call runs
 * only after restored values are stored. It adds its fragment only on a fresh start and ends the
 * activity when back is pressed.
 */
package com.example.unitv.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.unitv.R
import com.example.unitv.fragments.ParamountFragment
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.viewmodel.MainViewModel

class ParamountActivity : AppCompatActivity() {
    /**
     * Obtained through viewModels(), so it is scoped to this activity and survives rotation.
     */
    private val viewModel: MainViewModel by viewModels()

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        // The sticky immersive flag keeps the bars hidden; a swipe shows them for a short time
        // only.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_host_fragment)

        // Carregar dados em cache
        if (AppStorage.userInfo == null) CacheManager.loadUserInfo(this)?.let { AppStorage.userInfo = it }
        // Existing non-empty data is never overwritten here; a null result from CacheManager also
        // leaves the field unchanged.
        if (AppStorage.categorias.isNullOrEmpty()) CacheManager.loadCategories(this)?.let { AppStorage.categorias = it }
        if (AppStorage.canais.isNullOrEmpty()) CacheManager.loadStreams(this)?.let { AppStorage.canais = it }
        if (AppStorage.vodCategories.isNullOrEmpty()) CacheManager.loadVodCategories(this)?.let { AppStorage.vodCategories = it }
        if (AppStorage.vodStreams.isNullOrEmpty()) CacheManager.loadVodStreams(this)?.let { AppStorage.vodStreams = it }
        if (AppStorage.seriesCategories.isNullOrEmpty()) CacheManager.loadSeriesCategories(this)?.let { AppStorage.seriesCategories = it }
        if (AppStorage.series.isNullOrEmpty()) CacheManager.loadSeries(this)?.let { AppStorage.series = it }

        viewModel.loadDataFromStorage()

        // A saved state means the fragment manager has already restored the fragment, so replacing
        // it again would reset that fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container_host, ParamountFragment())
                .commit()
        }

        // The callback is active at once and is removed with this activity's lifecycle; handling
        // back ends the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }
}
