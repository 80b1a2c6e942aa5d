/*
 * Shows at most one full-screen progress dialog at a time, through static state shared by every
 * caller. show builds a new dialog only when none is tracked or the tracked one is not showing,
 * optionally filling its text view. dismiss hides the dialog and clears the reference. A single
 * lazily created dismiss listener also clears the reference, so a dialog cancelled with the back
 * key lets the next show build a new one.
 */
package cn.zalrabex.baseframe.toolkit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.utils.LogUtil;

/**
 * <strong>描述：ProgressDialog 拆分给管理类</strong> <br/>
 */
public class ProgressDialogTool {
    private static Dialog mProgressDialog;
    public static final String TAG = ProgressDialogTool.class.getName();
    private static DialogInterface.OnDismissListener mDismissListener;

    public static void show(Context aContext) {
        show(aContext, null);
    }

    public static void show(Context aContext, String aInfo) {
        // A null context shows nothing.
        if (aContext != null) {
            // A call while a dialog is already showing does nothing even when aInfo differs, so
            // the shown text is not updated.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                mProgressDialog = new Dialog(aContext, R.style.fullscreenFloatingDialog);
                mProgressDialog.setContentView(R.layout.dialog_general_progress_layout);
                mProgressDialog.setCancelable(true); // 可通过返回键取消
                checkDismissListener();
                mProgressDialog.setOnDismissListener(mDismissListener);

                // With null or empty text, the layout's own text is kept.
                if(!TextUtils.isEmpty(aInfo)){
                    TextView lTextView = (TextView) mProgressDialog.findViewById(R.id.dialog_general_progress_info_tv);
                    lTextView.setText(aInfo);
                }
                // Setting MATCH_PARENT on both sides after setContentView makes the dialog window
                // cover the whole screen.
                Window lWindow = mProgressDialog.getWindow();
                if (lWindow != null) {
                    WindowManager.LayoutParams lLayoutParams = lWindow.getAttributes();
                    lLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    lWindow.setAttributes(lLayoutParams);
                }
                mProgressDialog.show();
            }
        }
    }

    public static boolean dismiss() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        // Returns false when no dialog was showing or when dismissing threw.
        return false;
    }

    private static void checkDismissListener() {
        if (mDismissListener == null) {
            mDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mProgressDialog = null;
                }
            };
        }
    }
}
