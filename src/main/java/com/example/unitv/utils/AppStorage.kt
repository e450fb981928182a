/*
 * Process-wide mutable lists with no locking or persistence. They start empty and are lost when
 * the process ends, unlike CacheManager's copies.
 */
package com.example.unitv.utils

import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.UserInfo
import com.example.unitv.models.VodCategory
import com.example.unitv.models.VodStream

/** The lists of the logged-in account held in memory while the app runs. */
object AppStorage {
    var userInfo: UserInfo? = null
    /**
     * Live categories and channels; JogosFragment filters these two.
     */
    var categorias: List<LiveCategory> = emptyList()
    var canais: List<LiveStream> = emptyList()
    var vodCategories: List<VodCategory> = emptyList()
    var vodStreams: List<VodStream> = emptyList()
    var seriesCategories: List<SeriesCategory> = emptyList()
    var series: List<Series> = emptyList()
}
