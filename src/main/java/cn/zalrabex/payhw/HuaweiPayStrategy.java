/*
 * Bridges the shared IPayStrategy interface to the Huawei payment path. doPay passes the order
 * fields from the server data's rsa_obj to HWPay, and checkActivityResult hands the returned
 * result code to HWPay for confirmation.
 */
package cn.zalrabex.payhw;

import android.app.Activity;
import android.content.Intent;

import cn.zalrabex.paybase.IPayStrategy;
import cn.zalrabex.paybase.JPayListener;
import cn.zalrabex.paybase.entity.PayServerDataBean;

public abstract class HuaweiPayStrategy implements IPayStrategy{

    @Override
    public void doPay(Activity aActivity, String aPayType, PayServerDataBean aPayServerDataBean, JPayListener aPayListener) {
        // When the bean or its rsa_obj is null, doPay returns without starting a payment or
        // calling the listener.
        if(null != aPayServerDataBean && null != aPayServerDataBean.getRsa_obj()){
            PayServerDataBean.RsaObjBean lRsaObjBean = aPayServerDataBean.getRsa_obj();
            HWPay.getInstance().doHWPay(aActivity, lRsaObjBean.getApplicationID(), lRsaObjBean.getMerchantId(),
                    lRsaObjBean.getMerchantName(), lRsaObjBean.getAmount(), lRsaObjBean.getProductName(), lRsaObjBean.getProductDesc(),
                    lRsaObjBean.getRequestId(), lRsaObjBean.getSdkChannel(), ""+lRsaObjBean.getUrlVer(), lRsaObjBean.getUrl(),
                    lRsaObjBean.getExtReserved(), lRsaObjBean.getServiceCatalog(), lRsaObjBean.getCountry(), lRsaObjBean.getCurrency());
        }
    }

    @Override
    public boolean checkActivityResult(int requestCode, int resultCode, Intent data, JPayListener aPayListener) {
        // Only resultCode and the listener are passed on; requestCode and data are not used.
        return HWPay.getInstance().confirmPayResult(resultCode, aPayListener);
    }

}
