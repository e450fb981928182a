package com.example.unitv.models

import com.google.gson.annotations.SerializedName

/** The "user_info" object of player_api.php; exp_date is in Unix seconds and may be null. */
data class UserInfo(
    @SerializedName("username") val username: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("exp_date") val exp_date: Long? = null
)

/**
 * userInfo is null when the answer has no user_info object.
 */
data class UserApiResponse(
    @SerializedName("user_info") val userInfo: UserInfo? = null
)
