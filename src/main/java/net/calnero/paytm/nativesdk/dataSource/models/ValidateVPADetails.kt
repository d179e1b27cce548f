package net.calnero.paytm.nativesdk.dataSource.models

/**
 *
 * Class to hold details for the api call to validate the customer vpa
 *
 * @property mid the current user's merchant id
 * @property token the current user's order token
 * @property vpa the vpa to validate
 * @property traceId the traceId to be used with the api call
 */
data class ValidateVPADetails(val mid: String,
                              val token: String,
                              val vpa: String,
                              val traceId: String)
