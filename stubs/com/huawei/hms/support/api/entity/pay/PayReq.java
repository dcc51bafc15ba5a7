// Stand-in for Huawei Mobile Services (com.huawei.hms, not served by any registry): a payment request.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String country;
    public String currency;
    public int sdkChannel;
    public String urlVer;
    public String url;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
    public String sign;
}
