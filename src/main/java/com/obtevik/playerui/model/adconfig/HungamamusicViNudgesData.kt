/*
 * Holds nudge content split by prepaid or postpaid user and by three user states, each a nullable
 * list of entries, plus two nullable integer settings.
 */
package com.obtevik.playerui.model.adconfig

import com.obtevik.playerui.model.UserNudgesData

data class HungamamusicViNudgesData(
    val loop_after_n_buckets: Int?,
    val postpaid_ftexpired: List<UserIdentifierDetails>?,
    val postpaid_newuser: List<UserIdentifierDetails>?,
    val postpaid_proexpired: List<UserIdentifierDetails>?,
    val prepaid_ftexpired: List<UserIdentifierDetails>?,
    val prepaid_newuser: List<UserIdentifierDetails>?,
    val prepaid_proexpired: List<UserIdentifierDetails>?,
    val prerenewal_reminder: Int?
) {
    /**
     * One nudge entry; only buttons and circle_id have defaults, so callers must pass every other
     * field, even if only as null.
     */
    data class UserIdentifierDetails(
        val image: String?,
        val plan_identifier: String?,
        val title: String?,
        val body: String?,
        val buttons: List<UserNudgesData.NudgeData.Button>? = null,
        val circle_id: List<String>? = null,
        val audio_id: String?
    )
}
