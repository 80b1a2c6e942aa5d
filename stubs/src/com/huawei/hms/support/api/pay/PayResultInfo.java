/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.pay;

/**
 * The outcome of a payment: return code 0 is paid, 30000 canceled or not paid.
 */
public class PayResultInfo {

    private final int mReturnCode;
    private final String mUserName;
    private final String mOrderID;
    private final String mAmount;
    private final String mErrMsg;
    private final String mTime;
    private final String mRequestId;
    private final String mSign;

    public PayResultInfo(int aReturnCode, String aUserName, String aOrderID, String aAmount, String aErrMsg,
                         String aTime, String aRequestId, String aSign) {
        mReturnCode = aReturnCode;
        mUserName = aUserName;
        mOrderID = aOrderID;
        mAmount = aAmount;
        mErrMsg = aErrMsg;
        mTime = aTime;
        mRequestId = aRequestId;
        mSign = aSign;
    }

    public int getReturnCode() {
        return mReturnCode;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public String getTime() {
        return mTime;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getSign() {
        return mSign;
    }
}
