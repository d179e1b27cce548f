/*
 * Sealed set of UI events, so a `when` over them can be exhaustive: challenge responses,
 * completion, ACS HTML updates and loading state.
 */
package `in`.dortarix.trident.ui

import androidx.annotation.Keep
import `in`.dortarix.trident.core.AcsResponse

@Keep
sealed interface UiEvent {
    @Keep
    data class UpdateCRes(val cRes: AcsResponse) : UiEvent

    @Keep
    object OnChallengeCompleted : UiEvent

    @Keep
    data class UpdateAcsHTML(val acsHTML: String) : UiEvent

    @Keep
    data class UpdateAcsHTMLRefresh(val acsHTMLRefresh: String) : UiEvent

    @Keep
    data class UpdateLoading(val isLoading: Boolean) : UiEvent
}
