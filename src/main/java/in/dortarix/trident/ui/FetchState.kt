package `in`.dortarix.trident.ui

/** Where reading the OTP from an SMS stands, shared by the OTP screen, its sheet and snackbar. */
enum class FetchState {
    FETCHING,
    FETCH_FAIL,
    ENTER_OTP_MANUAL,
    POPULATING,
    STOP_AUTO_SUBMIT,
    SUBMITTING,
}
