/*
 * Minimal VOD item data published through MainViewModel's shared selection channel.
 */
package com.example.unitv.viewmodel

data class VodUi(
    val id: Int,
    val name: String,
    val posterUrl: String?,
    val rating5Based: Float?,
    val ext: String?
)
