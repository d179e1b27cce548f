package one.upswing.sdk

/** Stand-in: the partner app's answer to the SDK's customer request (the SDK core can't be had). */
sealed class CustomerInitiationResponse

data class SuccessCustomerInitiationResponse(
    val internalCustomerId: String,
    val guestSessionToken: String,
) : CustomerInitiationResponse()

object FailureCustomerInitiationResponse : CustomerInitiationResponse()

/** Stand-in: what the partner app implements to hand its customer to the SDK. */
interface IUpswingInitiateCustomer {
    fun initiateCustomer(initiateCustomerCallback: (CustomerInitiationResponse) -> Unit)
}
