/*
 * Contract for one payment channel: doPay starts a payment with a listener for its outcome, and
 * checkActivityResult receives the later activity result.
 */
package cn.zalrabex.paybase;

import android.app.Activity;
import android.content.Intent;

import cn.zalrabex.paybase.entity.PayServerDataBean;

public interface IPayStrategy {

    public void doPay(Activity aActivity, String aUrlPath, PayServerDataBean aData, JPayListener aListener);

    public boolean checkActivityResult(int requestCode, int resultCode, Intent data, JPayListener aJPayListener);

    public void fastToBug(Activity aActivity);

}
