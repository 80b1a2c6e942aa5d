/*
 * Shows a themed, fullscreen dialog built from a layout id and forwards clicks on the given view
 * ids, and each dismissal, to one IOnActionListener. Layout and click wiring happen in onCreate,
 * where ids missing from the layout are skipped without error. A click reports the view and its id
 * and then dismisses the dialog, which in turn triggers onDismiss on the same listener.
 */
package cn.zalrabex.baseframe.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.utils.DialogUtil;

public class CustomPromptDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private boolean mCancelable = true;
    private int mLayoutID;
    private int[] mClickIDs;
    private IOnActionListener mActionListener;

    public CustomPromptDialog(Context aContext, boolean aCancelable, int aLayoutID, int... aClickIDs) {
        super(aContext, R.style.generalThirdDialog);
        setCanceledOnTouchOutside(true);
        mCancelable = aCancelable;
        mLayoutID = aLayoutID;
        mClickIDs = aClickIDs;
    }

    public CustomPromptDialog(Context aContext, int aLayoutID, int... aClickIDs) {
        this(aContext, true, aLayoutID, aClickIDs);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.fullScreen(this);
        setContentView(mLayoutID);
        if (mClickIDs != null && mClickIDs.length > 0) {
            View lView;
            for (int lViewID : mClickIDs) {
                lView = findViewById(lViewID);
                if (lView != null) {
                    lView.setOnClickListener(this);
                }
            }
        }
        // Applied here, after the constructor's setCanceledOnTouchOutside(true), so a false
        // aCancelable takes effect.
        setCancelable(mCancelable);
        setOnDismissListener(this);
    }

    public void fastShow(IOnActionListener aActionListener) {
        setOnActionListener(aActionListener);
        show();
    }

    public void setOnActionListener(IOnActionListener aActionListener) {
        mActionListener = aActionListener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click is ignored and the dialog stays open.
        if (mActionListener != null) {
            mActionListener.onClick(this, view, view.getId());
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (mActionListener != null) {
            mActionListener.onDismiss(this, dialogInterface);
        }
    }

    public interface IOnActionListener {

        void onDismiss(CustomPromptDialog aDialog, DialogInterface aDialogInterface);

        void onClick(CustomPromptDialog aDialog, View aClickView, int aClickViewID);
    }


    /**
     * No-op implementation for callers that override only one of the two callbacks.
     */
    public static class DefaultOnActionListener implements IOnActionListener {

        @Override
        public void onDismiss(CustomPromptDialog aDialog, DialogInterface aDialogInterface) {

        }

        @Override
        public void onClick(CustomPromptDialog aDialog, View aClickView, int aClickViewID) {

        }
    }
}
