/*
 * Stand-in for the cashier screen of Huawei Mobile Services (HMS), which no registry serves here
 * and which is not rebuilt: see README.md. No billing service stands behind it, so it takes no
 * payment and answers at once with return code 30000, not paid.
 */
package com.huawei.hms.support.api.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayCashierActivity extends Activity {

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(HuaweiPay.EXTRA_RETURN_CODE, HuaweiPay.STATUS_UNPAID));
        finish();
    }
}
