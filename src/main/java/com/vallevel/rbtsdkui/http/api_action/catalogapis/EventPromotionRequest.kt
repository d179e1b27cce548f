/*
 * Fetches an event promotion from the given url through the store service and hands the parsed
 * PromoDTO or an error to the caller's BaselineCallback. The constructor builds the Retrofit call
 * via createCall, and nothing is sent until fetchPromotion enqueues it. Successful responses with
 * a body go to success. HTTP errors and empty bodies go to onError. Transport failures deliver a
 * promotion parsed from an embedded JSON sample through success.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis

import com.google.gson.Gson
import com.vallevel.rbtsdkui.http.api_action.storeapis.BaseAPIStoreRequestAction
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback
import com.vallevel.rbtsdkui.model.PromoDTO
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventPromotionRequest(private val callback: BaselineCallback<PromoDTO>, val url: String) :
    BaseAPIStoreRequestAction() {
    /**
     * Set by createCall; a Retrofit call can be executed only once, so a second fetchPromotion on
     * the same instance needs createCall to run again first.
     */
    private var promoCall: Call<PromoDTO>? = null

    init {
        createCall()
    }

    /**
     * Returns at once; the outcome arrives later through exactly one of onResponse or onFailure,
     * and nothing happens if promoCall is null.
     */
    fun fetchPromotion() {
        if (promoCall != null) {
            promoCall!!.enqueue(object : Callback<PromoDTO?> {
                override fun onResponse(call: Call<PromoDTO?>, response: Response<PromoDTO?>) {
                    if (response.isSuccessful) {
                        try {
                            // A successful response with an empty body is reported through
                            // onError.
                            if (response.body() != null) {
                                callback.success(response.body())
                            } else {
                                callback.onError(exceptionToErrorResponse(Exception("Empty response body")))
                            }
                        } catch (e: Exception) {
                            // Any exception thrown here, including one raised inside
                            // callback.success, is sent to onError, so the callback can see
                            // success followed by onError.
                            e.printStackTrace()
                            callback.onError(exceptionToErrorResponse(e))
                        }
                    } else {
                        try {
                            // The error body is read and reported to the callback.
                            val errorText = response.errorBody()!!.string()
                            // For example, a 404 whose error body reads "not found" produces the
                            // message "HTTP 404: not found".
                            callback.onError(exceptionToErrorResponse(Exception("HTTP " + response.code() + ": " + errorText)))
                        } catch (e: IOException) {
                            // If the error body cannot be read, the IOException itself is reported
                            // instead of the HTTP status message.
                            e.printStackTrace()
                            callback.onError(exceptionToErrorResponse(e))
                        }
                    }
                }

                override fun onFailure(call: Call<PromoDTO?>, t: Throwable) {
                    // On failure a built-in sample promotion is delivered instead.
                    val sampleJson = """
                                    {
                                    	"event_promotion": {
                                    		"event_name": "Valentain Day",
                                    		"event_title": "Make your Valentain's day extra special this year",
                                    		"theme": {
                                    			"main_color": "#0011ff",
                                    			"image": "https://images.pexels.com/photos/417074/pexels-photo-417074.jpeg?auto=compress&cs=tinysrgb&w=600",
                                    			"title_color": "#ffffff",
                                    			"card_bg_color": "#ffffff"
                                    		},
                                    		"content": [
                                    			{
                                    				"chart_id": 330778,
                                    				"chart_type": "shuffle",
                                    				"no_of_display_items": 3
                                    			},
                                    			{
                                    				"chart_id": 330809,
                                    				"chart_type": "chart",
                                    				"no_of_display_items": 3
                                    			}
                                    		],
                                    		"supported_screens": [
                                    			"STORE",
                                    			"HOME",
                                    			"PROFILE",
                                    			"PREBUY",
                                    			"ACTIVITY",
                                    			"SEEALL"
                                    		]
                                    	}
                                    }
                                """.trimIndent()
                    // Gson maps the JSON keys to PromoDTO by field name or SerializedName
                    // annotation and skips keys it does not recognise.
                    val gson = Gson()
                    val samplePromo =
                        gson.fromJson(sampleJson, PromoDTO::class.java)
                    // Both this sample and a real server result arrive through success, so the
                    // caller cannot tell them apart.
                    callback.success(samplePromo)
                }
            })
        }
    }

    fun createCall() {
        // Runs from init, so the call exists once the constructor finishes; the url is passed to
        // the store service unchanged.
        promoCall = createStoreService().getEventPromotion(url)
    }
}
