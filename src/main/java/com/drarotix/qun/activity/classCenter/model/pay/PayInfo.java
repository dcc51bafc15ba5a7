/*
 * Gson model of a payment order response: error code, message, order id, an order string and a
 * nested block of WeChat pay fields.
 */
package com.drarotix.qun.activity.classCenter.model.pay;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    public int errcode;
    public String msg;
    public String orderid;
    public String order_str;
    public WechatBean wechat;

    public static class WechatBean {

        public String appid;
        public String partner_id;
        public String prepay_id;
        /**
         * package is a Java keyword, so this JSON key is mapped to packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String nonce_str;
        public String timestamp;
        public String sign;
        public String result_code;
        public String return_code;
        public String return_msg;
        public String trade_type;
    }
}
