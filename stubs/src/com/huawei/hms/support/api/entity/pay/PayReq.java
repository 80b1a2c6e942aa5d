/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.entity.pay;

/**
 * A payment request, filled field by field by the caller.
 */
public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String url;
    public int sdkChannel;
    public String urlVer;
    public String country;
    public String currency;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
