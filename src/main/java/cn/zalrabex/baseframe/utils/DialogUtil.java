/*
 * Shows the privacy policy page in a full-screen dialog that loads it into a WebView, and offers
 * helpers that stretch a dialog's window to the whole screen. Without a network connection, no
 * dialog is made and a no-network notice is shown instead. When a close icon resource is given,
 * the WebView and a small icon are stacked in a RelativeLayout. One DialogListener then both
 * dismisses the dialog on a tap and drops its reference when the dialog is dismissed. The page URL
 * is built from the server base address, the current language and the channel values.
 */
package cn.zalrabex.baseframe.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.server.ServerManagerPlus;

public class DialogUtil {
    public static final String TAG = DialogUtil.class.getName();

    /**
     * show隐私政策页
     *
     * @param aContext 上下文
     */
    public static void showPrivacyPolicy(Context aContext) {
        showPrivacyPolicy(aContext, null);

    }

    /**
     * show隐私政策页
     *
     * @param aContext    上下文
     * @param aCloseResID 关闭按钮
     */
    public static void showPrivacyPolicy(Context aContext, Integer aCloseResID) {
        if (NetUtil.isNetworkNotConnected()) {
            InfoUtil.showNoNet();
        } else {
            // The window attributes are also set to match the parent further down, so the page
            // fills the whole screen.
            Dialog lDialog = new Dialog(aContext, R.style.fullscreenFloatingDialog);
            WebView lWebView = new WebView(aContext);
            if (aCloseResID != null) {
                RelativeLayout lRelativeLayout = new RelativeLayout(aContext);
                // The layout params are read back after setContentView, which gives the view its
                // params, and are then widened to fill the dialog.
                lDialog.setContentView(lRelativeLayout);
                ViewGroup.LayoutParams lParams = lRelativeLayout.getLayoutParams();
                lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lRelativeLayout.setLayoutParams(lParams);

                // The WebView is added first, so the icon added next is drawn over it, in the
                // top-left corner because it has no placement rules.
                lRelativeLayout.addView(lWebView);
                RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lWebView.setLayoutParams(lLayoutParams);

                ImageView lImageView = new ImageView(aContext);
                lRelativeLayout.addView(lImageView);
                // Icon size and margin come from dimension resources and are cut to whole pixels.
                int lSize = (int) aContext.getResources().getDimension(R.dimen.sw360_48dp);
                int lMargin = (int) aContext.getResources().getDimension(R.dimen.sw360_10dp);
                RelativeLayout.LayoutParams lLayoutParams1 = new RelativeLayout.LayoutParams(lSize, lSize);
                lLayoutParams1.setMargins(lMargin, lMargin, lMargin, lMargin);
                lImageView.setLayoutParams(lLayoutParams1);
                lImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                lImageView.setImageResource(aCloseResID);
                // One listener handles both the icon tap and the dismiss event, so its dialog
                // reference is cleared whichever way the dialog closes.
                DialogListener lDialogListener = new DialogListener(lDialog);
                lImageView.setOnClickListener(lDialogListener);
                lDialog.setOnDismissListener(lDialogListener);
            } else {
                lDialog.setContentView(lWebView);
                ViewGroup.LayoutParams lParams = lWebView.getLayoutParams();
                lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lWebView.setLayoutParams(lParams);
            }

            Window lWindow = lDialog.getWindow();
            // getWindow can return null, so the attributes are changed only when a window exists.
            if (lWindow != null) {
                WindowManager.LayoutParams lAttributes = lWindow.getAttributes();
                lAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lAttributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lWindow.setAttributes(lAttributes);
            }
            // Language, channel id and channel values are appended as query parameters just as
            // they are, without encoding.
            String lUrl = ServerManagerPlus.mBaseUrl +
                    "/Monster/Privacy/privacy?" +
                    "lang_id=" + LanguageUtil.getLanguageType() +
                    "&channel_id=" + SystemUtil.getUmengChannelID() +
                    "&channel_num=" + SystemUtil.getUmengChannel();

            // The full URL is logged before loading.
            LogUtil.i(TAG, "----->>> " + lUrl);
            lWebView.loadUrl(lUrl);

            lDialog.show();
        }
    }

    /**
     * make the Dialog fill its window and hide the status bar
     *
     * @param aDialog the dialog to adjust, may be null
     * @return aDialog
     */
    public static Dialog fullScreen(Dialog aDialog) {
        // A null dialog is returned as it is; otherwise both the size attributes and the
        // full-screen flag are applied to its window.
        if (aDialog != null) {
            Window lWindow = aDialog.getWindow();
            fullScreenAttr(lWindow);
            fullScreenFlag(lWindow);
        }
        return aDialog;
    }

    /**
     * Sets the window's width and height to match the parent; a null window is returned unchanged.
     */
    public static Window fullScreenAttr(Window aWindow) {
        if (aWindow != null) {
            WindowManager.LayoutParams lLayoutParams = aWindow.getAttributes();
            lLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            aWindow.setAttributes(lLayoutParams);
        }
        return aWindow;
    }

    public static Window fullScreenFlag(Window aWindow) {
        // Hides the status bar only on API 19 and later; older systems and a null window are left
        // as they are.
        if (aWindow != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            aWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return aWindow;
    }

    public static class DialogListener implements View.OnClickListener, DialogInterface.OnDismissListener {
        /**
         * Cleared after the first dismiss, so a second tap does nothing and the listener no longer
         * holds the dialog.
         */
        private Dialog mDialog;

        public DialogListener(Dialog dialog) {
            mDialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Dropping the reference here also covers a dismissal that did not come from the icon.
            mDialog = null;
        }

    }
}
