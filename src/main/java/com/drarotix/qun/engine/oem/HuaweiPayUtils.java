/*
 * Converts a JSON payment description into an HMS PayReq, and queries one order's status through
 * HMSAgent, logging each outcome. buildPayReq copies fields one-to-one from JSON keys into the
 * request. checkPayOrder builds and signs an OrderRequest, then passes it to
 * HMSAgent.Pay.getOrderDetail. That call's handler verifies the result signature on success and
 * logs every other outcome. Nothing is returned to the caller from the order check, so results
 * reach only the debug log.
 */
package com.drarotix.qun.engine.oem;

import androidx.annotation.NonNull;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.HMSAgentLog;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

/**
 * Final and package-private, with only static members, so it serves as a helper for code in the
 * oem package.
 */
final class HuaweiPayUtils {

    @NonNull
    static PayReq buildPayReq(@NonNull JSONObject json) {
        PayReq payReq = new PayReq();
        payReq.productName = SJ.optString(json, "productName");
        payReq.productDesc = SJ.optString(json, "productDesc");
        payReq.merchantId = SJ.optString(json, "merchantId");
        payReq.applicationID = SJ.optString(json, "applicationID");
        payReq.amount = SJ.optString(json, "amount");
        payReq.requestId = SJ.optString(json, "requestId");
        payReq.country = SJ.optString(json, "country");
        payReq.currency = SJ.optString(json, "currency");
        payReq.sdkChannel = SJ.optInt(json, "sdkChannel");
        payReq.urlVer = SJ.optString(json, "urlver");
        payReq.url = SJ.optString(json, "url");
        payReq.merchantName = SJ.optString(json, "merchantName");
        payReq.serviceCatalog = SJ.optString(json, "serviceCatalog");
        payReq.extReserved = SJ.optString(json, "extReserved");

        // The signature is taken as supplied in the JSON; this method neither computes nor checks
        // it against the fields set above.
        payReq.sign = SJ.optString(json, "sign");

        return payReq;
    }

    /**
     * Queries the status of the order with the given request id and logs the result.
     */
    static void checkPayOrder(String requestId) {
        final OrderRequest orderRequest = new OrderRequest();
        logMessage("checkPay: begin=" + requestId);
        orderRequest.setRequestId(requestId);
        // The request time is the current epoch time in milliseconds, written as a decimal string.
        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
        orderRequest.setKeyType("1");
        orderRequest.setMerchantId("only for huawei check");
        // Sign the order request
        String checkPayInfo = PaySignUtil.getStringForSign(orderRequest);
        // The string to sign is built from the fields set above, so a field set after this line
        // would not be covered by the signature.
        orderRequest.sign = PaySignUtil.rsaSign(checkPayInfo, "xxx very long pay private key xxx");

        //Call HMSAgent to query the order status
        HMSAgent.Pay.getOrderDetail(
                orderRequest, new GetOrderHandler() {
                    @Override
                    public void onResult(int retCode, Object o) {
                        // The result object is cast to OrderResult without a type check; a null
                        // passes the cast and is handled in handleResult.
                        handleResult(retCode, (OrderResult) o);
                    }

                    public void handleResult(
                            int retCode, final OrderResult orderRes) {
                        // requestId is captured from the enclosing method, so each log line ties
                        // the result to the query that produced it.
                        logMessage("checkPay: requId=" + requestId + "  retCode=" + retCode);

                        // The result is read only when it is non-null and its own return code
                        // equals retCode; any other case drops to the last branch, which logs only
                        // retCode.
                        if (orderRes != null && orderRes.getReturnCode() == retCode) {
                            if (retCode == 0) {

                                // Verify the signature of the result with the public key
                                boolean isSuccess = PaySignUtil.checkSign(
                                        orderRes,
                                        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxYnysiNqYTVu3mmsr49jCtAwU6CsrjUfJP48FqOUBDR2FRirsQ68623YuU7b8GhpXe1Q7W8+5EFee9wgeH4Jvni2K4rTVM/R8pCRt5tsfU7wMT/Kz7PaNBoaqquSn6pTFjNgtAPtC7XUP7Pa/OOwsLN5BxNTXQ34xVfA3NLMEGNLR/4EnFLdEJuFpBv95WXDRKIom1zs95w9a5AW/1QUH8gPQxylptWn7f9qdZLV8BQSmBHL0VRbjP31sxsAaxwBfgHuby7G/9g7Adf19mIUyBB8i2nPPV8paCV+RDRNzsKkIjHODJ5uDhV7dBJqIzkOqPrQt2annTEaZyinpfsV1wIDAQAB"
                                );
                                if (isSuccess) {
                                    // Payment successful, distribution of goods
                                    logMessage("checkPay: Pay successfully, distribution of goods");
                                } else {
                                    // Failed to verify signature, pay failed
                                    logMessage("checkPay: Failed to verify signature, pay failed");
                                }
                            } else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
                                logMessage("checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                            } else if (retCode == 30005) {
                                // A network problem caused the payment to fail
                                logMessage("checkPay: A network problem caused the payment to fail. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                            } else {
                                logMessage("checkPay: Pay failed. errorCode=" + retCode + "  errMsg=" + orderRes.getReturnDesc());
                            }
                        } else {
                            logMessage("checkPay: Pay failed. errorCode=" + retCode);
                        }
                    }
                }
        );
    }

    /**
     * All messages from this class go through this method, at debug level.
     */
    private static void logMessage(String message) {
        HMSAgentLog.d(message);
    }
}
