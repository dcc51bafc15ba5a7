/*
 * Gson-mapped response for creating a third-party payment order. It holds an error code, message,
 * order id and order string, plus a nested block of WeChat Pay parameters.
 */
package com.drarotix.qun.activity.classCenter.model.pay;

import com.google.gson.annotations.SerializedName;

public final class ThirdPayInfo {

    public int errcode;
    public String msg;
    public WechatBean wechat;
    public String orderid;
    public String order_str;

    public static class WechatBean {
        public String return_code;
        public String return_msg;
        public String appid;
        public String nonce_str;
        public String sign;
        public String result_code;
        public String prepay_id;
        public String trade_type;
        public String partner_id;
        /**
         * "package" is a reserved word in Java, so the JSON key is bound to the field packageX
         * instead.
         */
        @SerializedName("package")
        public String packageX;
        public String timestamp;
    }
}
