/*
 * Holds the order parameters that the order call returns, wrapped in a single rsa_obj object. No
 * code here assigns any field, so each value stays null or 0 unless something such as a JSON
 * parser fills it by reflection. Every accessor is a plain getter with no conversion.
 */
package cn.zalrabex.paybase.entity;

import cn.zalrabex.baseframe.server.entity.IServerDataBean;

/**
 * 下单接口的 data：华为支付所需的订单参数
 */
public class PayServerDataBean implements IServerDataBean {

    /**
     * The field name must match the key in the response JSON, because nothing maps it to another
     * name.
     */
    private RsaObjBean rsa_obj;

    public RsaObjBean getRsa_obj() {
        return rsa_obj;
    }

    public static class RsaObjBean {
        private String applicationID;
        private String merchantId;
        private String merchantName;
        /**
         * The amount is kept as the string the server sent, so it is neither rounded nor
         * reformatted.
         */
        private String amount;
        private String productName;
        private String productDesc;
        private String requestId;
        /**
         * The three int fields read as 0 when the response leaves them out.
         */
        private int sdkChannel;
        private int urlVer;
        private String url;
        private String extReserved;
        private String serviceCatalog;
        private String country;
        private String currency;

        public String getApplicationID() {
            return applicationID;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getAmount() {
            return amount;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getRequestId() {
            return requestId;
        }

        public int getSdkChannel() {
            return sdkChannel;
        }

        public int getUrlVer() {
            return urlVer;
        }

        public String getUrl() {
            return url;
        }

        public String getExtReserved() {
            return extReserved;
        }

        public String getServiceCatalog() {
            return serviceCatalog;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
