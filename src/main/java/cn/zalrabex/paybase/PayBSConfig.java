/*
 * Payment-type identifier strings, kept as shared constants so callers all match one spelling.
 */
package cn.zalrabex.paybase;

public class PayBSConfig {

    public static final String PAY_TYPE_ALI = "alipay";
    public static final String PAY_TYPE_FORTUMO = "fortumo";
    public static final String PAY_TYPE_WX = "wxpay";
    public static final String PAY_TYPE_HW = "huaweipay";
    public static final String PAY_TYPE_GOOGLE = "googlepay";
    public static final String PAY_TYPE_PAYPAL = "paypal";

}
