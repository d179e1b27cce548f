/*
 * Holds the profile, contact, token and time-slot fields that Gson fills from the data object of a
 * registration reply, matching each JSON key through its @SerializedName.
 */
package com.elmelix.vifitsdk.data.model.authandregistration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively and ignores Kotlin nullability, so timeFrame can still be null
 * when the key is missing. up_PhotoName, typed Any?, takes whatever JSON type arrives, such as a
 * string, map or Double.
 */
@Keep
data class Data(
    @SerializedName("up_Id")
    val up_Id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("pinCode")
    val pinCode: String?,
    @SerializedName("height_ft")
    val height_ft: String?,
    @SerializedName("height_cm")
    val height_cm: String?,
    @SerializedName("weight")
    val weight: String?,
    @SerializedName("bmi")
    val bmi: String?,
    @SerializedName("mobileNo")
    val mobileNo: String?,
    @SerializedName("up_PhotoName")
    val up_PhotoName: Any?,
    @SerializedName("googleLinked")
    val googleLinked: Boolean?,
    @SerializedName("tokenId")
    val tokenId: String?,
    @SerializedName("wellnessId")
    val wellnessId: String?,
    @SerializedName("homepage")
    val homepage: String?,
    @SerializedName("stepdbtoken")
    val stepdbtoken: String?,
    @SerializedName("activeRewards")
    val activeRewards: String?,
    @SerializedName("supportEmail")
    val supportEmail: String?,
    @SerializedName("supportMobileNo")
    val supportMobileNo: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("timeFrame")
    val timeFrame: List<TimeSlot>
)
