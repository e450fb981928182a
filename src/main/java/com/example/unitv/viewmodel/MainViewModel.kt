/*
 * Keeps the live, VOD and series catalogues read from AppStorage, publishes all their categories
 * as one list, and on each category choice fills one of three filtered LiveData lists while
 * emptying the other two. loadDataFromStorage must run first, because the cached lists start empty
 * and selecting a category before then gives empty results. A second channel carries the chosen
 * VOD item, its extra details and its backdrop URLs through posted values.
 */
package com.example.unitv.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.unitv.adapters.Categorizable
import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.VodCategory
import com.example.unitv.models.VodStream
import com.example.unitv.utils.AppStorage

import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val _categories = MutableLiveData<List<Categorizable>>()
    val categories: LiveData<List<Categorizable>> = _categories

    /**
     * Full catalogues cached by loadDataFromStorage, so selectCategory filters these rather than
     * rereading storage.
     */
    private var allLiveStreams: List<LiveStream> = emptyList()
    private var allVodStreams: List<VodStream> = emptyList()
    private var allSeries: List<Series> = emptyList()

    private val _filteredStreams = MutableLiveData<List<LiveStream>>()
    val filteredStreams: LiveData<List<LiveStream>> = _filteredStreams

    private val _filteredVodStreams = MutableLiveData<List<VodStream>>()
    val filteredVodStreams: LiveData<List<VodStream>> = _filteredVodStreams

    private val _filteredSeries = MutableLiveData<List<Series>>()
    val filteredSeries: LiveData<List<Series>> = _filteredSeries

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    // Canal compartilhado de seleção de VOD
    private val _selectedVod = MutableLiveData<VodUi?>()
    val selectedVod: LiveData<VodUi?> = _selectedVod
    private val _selectedVodExtra = MutableLiveData<VodExtraUi?>()
    val selectedVodExtra: LiveData<VodExtraUi?> = _selectedVodExtra
    private val _selectedVodBackdrops = MutableLiveData<List<String>?>()
    val selectedVodBackdrops: LiveData<List<String>?> = _selectedVodBackdrops

    /**
     * postValue lets any thread publish, but if several posts land before the main thread runs,
     * observers see only the last one.
     */
    fun publishVod(v: VodUi?) { _selectedVod.postValue(v) }

    fun publishVodExtra(e: VodExtraUi?) { _selectedVodExtra.postValue(e) }
    fun publishVodBackdrops(urls: List<String>?) { _selectedVodBackdrops.postValue(urls) }

    fun clearVodSelection() {
        // Posted like the publishers, so a publish still pending cannot bring the old VOD back
        _selectedVod.postValue(null)
        _selectedVodExtra.postValue(null)
    }

    /**
     * viewModelScope runs on the main thread, so the direct value assignments below are allowed,
     * and nothing in this block suspends.
     */
    fun loadDataFromStorage() {
        viewModelScope.launch {
            setLoading(true)

            allLiveStreams = AppStorage.canais
            allVodStreams = AppStorage.vodStreams
            allSeries = AppStorage.series

            val allCategories = mutableListOf<Categorizable>()
            // Live categories come first, so the automatic selection below picks a live category
            // whenever one exists, otherwise VOD, then series.
            allCategories.addAll(AppStorage.categorias)               // LiveCategory
            allCategories.addAll(AppStorage.vodCategories)           // VodCategory
            allCategories.addAll(AppStorage.seriesCategories)        // SeriesCategory

            // If storage holds no categories, nothing is selected and the filtered lists keep
            // their earlier values.
            _categories.value = allCategories
            // Seleciona automaticamente a primeira categoria carregada
            _categories.value?.firstOrNull()?.let { first ->
                selectCategory(first)
            }

            setLoading(false)
        }
    }

    /**
     * Keeps only the items whose categoryId equals the chosen category's and clears the other two
     * kinds, so a screen observing all three lists shows only the chosen type. A Categorizable of
     * any other type changes nothing, and because this sets value, it must be called on the main
     * thread.
     */
    fun selectCategory(category: Categorizable) {
        when (category) {
            is LiveCategory -> {
                val filtered = allLiveStreams.filter { it.categoryId == category.categoryId }
                _filteredStreams.value = filtered
                _filteredVodStreams.value = emptyList()
                _filteredSeries.value = emptyList()
            }
            is VodCategory -> {
                val filtered = allVodStreams.filter { it.categoryId == category.categoryId }
                _filteredVodStreams.value = filtered
                _filteredStreams.value = emptyList()
                _filteredSeries.value = emptyList()
            }
            is SeriesCategory -> {
                val filtered = allSeries.filter { it.categoryId == category.categoryId }
                _filteredSeries.value = filtered
                _filteredStreams.value = emptyList()
                _filteredVodStreams.value = emptyList()
            }
        }
    }

    /**
     * Both setters assign value directly, so unlike the posting VOD publishers they must be called
     * on the main thread.
     */
    fun setLoading(isLoading: Boolean) { _isLoading.value = isLoading }
    fun setError(message: String) { _error.value = message }
}
