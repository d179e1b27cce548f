/*
 * Exposes merchant and order details by reading and writing fields of the shared MerchantBL
 * instance, so values set here are visible to any other code reading that instance. Only mid,
 * orderId and txnToken can be written through this class, and every other member is a read.
 * getIsPTCCallbackUrlNull reads DirectPaymentBL instead, and getCustSDKVersion returns a fixed
 * string.
 */
package net.calnero.paytm.nativesdk

import net.calnero.paytm.nativesdk.base.MerchantHelper

class MerchantHelperImpl : MerchantHelper {

    override fun setMid(mid: String) {
        MerchantBL.getMerchantInstance().mid = mid
    }
    override fun setOrderId(orderId: String) {
        MerchantBL.getMerchantInstance().orderId = orderId
    }

    override fun getMid(): String = MerchantBL.getMerchantInstance().mid

    override fun getOrderId(): String? {
        return MerchantBL.getMerchantInstance().orderId
    }

    /**
     * The customer id is taken from the clientId field.
     */
    override fun getCustomerId(): String? {
        return MerchantBL.getMerchantInstance().clientId
    }

    /**
     * Reads token, which is a separate field from the txnToken written by setTxnToken.
     */
    override fun getToken(): String {
        return MerchantBL.getMerchantInstance().token
    }

    override fun getAmount(): String {
        return MerchantBL.getMerchantInstance().amount
    }

    override fun getMobileNumber(): String? {
        return MerchantBL.getMerchantInstance().mobileNumber
    }

    override fun getAuthentication(): String? {
        return MerchantBL.getMerchantInstance().authentication
    }

    override fun getCallBackUrl(): String? {
        return MerchantBL.getMerchantInstance().merchantCallbackUrl
    }

    /**
     * Constant version string, not read from the merchant instance.
     */
    override fun getCustSDKVersion(): String? {
        return "1.3.3"
    }

    override fun isAppInvoke(): Boolean {
        return MerchantBL.getMerchantInstance().isAppInvoke
    }

    override fun isAoaEnabled(): Boolean {
        return MerchantBL.getMerchantInstance().isAoaEnabled
    }

    override fun isTransparentAppInvoke(): Boolean {
        return MerchantBL.getMerchantInstance().isTransparentAppInvoke
    }

    override fun getSsoToken(): String? {
        return MerchantBL.getMerchantInstance().ssoToken
    }

    override fun getIsPTCCallbackUrlNull(): Boolean {
        return DirectPaymentBL.getInstance().isPTCCallbackUrlNull
    }

    override fun isPaytmAssistEnabled(): Boolean {
        return MerchantBL.getMerchantInstance().isPaytmAssistEnabled
    }

    override fun setTxnToken(token: String) {
        MerchantBL.getMerchantInstance().txnToken = token
    }



}
