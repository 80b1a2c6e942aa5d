/*
 * Dialog that shows a text prompt with a confirm button, an optional cancel button, an optional
 * checkbox and an IOnActionListener. Content can be set before or after showing: setContent stores
 * the value and writes it to the TextView only once the layout exists, and onCreate applies
 * whatever was stored. A button click notifies the listener and then dismisses the dialog. The
 * dismiss listener then fires onDismiss, so a confirm click produces onConfirm followed by
 * onDismiss.
 */
package cn.zalrabex.exframe.view.customdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.utils.DialogUtil;

/**
 * 自定义，用于显示提示信息对话框------增加一些简化设置功能
 */

public class PromptTextDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * May be null; every callback site checks for null first.
     */
    private IOnActionListener mActionListener;
    private String mContent;
    /**
     * Integer rather than int, so null means no resource was set. Each setContent call clears the
     * other field, and onCreate gives the resource priority.
     */
    private Integer mContentRes;
    private CheckBox mCheckBox;
    /**
     * Only the value 1 shows the checkbox and enables the boolean callbacks; any other value
     * behaves as disabled.
     */
    private int mShowPromptState;//0代表禁用，1代表开启，二次提醒
    private boolean mCancelable=true;

    /**
     * @param aCancelable       是否可以手动取消
     * @param aShowPromptState  二次提醒配置项，0代表禁用，1代表开启
     */
    public PromptTextDialog(Context context,boolean aCancelable,int aShowPromptState) {
        super(context, R.style.generalThirdDialog);
        // Outside touches close the dialog only while it is cancelable, and onCreate later applies
        // mCancelable through setCancelable.
        setCanceledOnTouchOutside(true);
        mCancelable = aCancelable;
        mShowPromptState=aShowPromptState;
    }

    public PromptTextDialog(Context context) {
        // Defaults: cancelable, with the checkbox disabled.
        this(context, true);
    }

    public PromptTextDialog(Context context, boolean aCancelable) {
        this(context, aCancelable, 0);
    }

    public PromptTextDialog(Context context,int aShowPromptState) {
        this(context, true, aShowPromptState);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.fullScreen(this);
        setContentView(cn.zalrabex.basebilingualismblessings.R.layout.dialog_prompt_text);
        mCheckBox =(CheckBox) findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_not_display_cb);
        if(mShowPromptState==1){
            mCheckBox.setVisibility(View.VISIBLE);
        }
        TextView lContentTV = (TextView) findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_content_tv);
        // If neither field was set, the layout's own text stays.
        if (mContentRes != null) {
            lContentTV.setText(mContentRes.intValue());
        }else if(mContent!=null){
            lContentTV.setText(mContent);
        }
        // A non-cancelable dialog hides the cancel button, and setCancelable(false) also blocks
        // back-key and outside-touch cancel.
        if (mCancelable) {
            findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_cancel).setOnClickListener(this);
        } else {
            findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_cancel).setVisibility(View.GONE);
        }
        this.setCancelable(mCancelable);
        findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm).setOnClickListener(this);
        // Registered here, so onDismiss fires for every dismissal path: a button, the back key or
        // an outside touch.
        this.setOnDismissListener(this);
    }

    /**
     * 快速展示该对话框
     * @param aContent 对话框显示的提示内容，若aContent=null的话，则setContent()设置的内
     *                 容继续保留，若中途修改了内容，可调用setContent()方法进行重置修改
     * @param aActionListener 为该对话框设置一个动作监听器
     */
    public void fastShow(String aContent,IOnActionListener aActionListener){
        // Content is stored before show, so the onCreate run on first show picks it up. A null
        // aContent keeps the earlier content.
        setContent(aContent);
        setOnActionListener(aActionListener);
        show();
    }

    /**
     * 快速展示该对话框
     * @param aContentRes 对话框显示的提示内容的资源id
     * @param aActionListener 为该对话框设置一个动作监听器
     */
    public void fastShow(int aContentRes,IOnActionListener aActionListener){
        setContent(aContentRes);
        setOnActionListener(aActionListener);
        show();
    }

    /**
     * 设置该对话框需要显示的内容，aContent为null时不做修改
     * @param aContent 对话框需要显示的内容
     */
    public void setContent(String aContent){
        if(aContent!=null) {
            mContentRes = null;
            mContent = aContent;
            // Before the layout is set the lookup finds no view, so the text is only stored for
            // onCreate.
            TextView lContentTV = (TextView) findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_content_tv);
            if (lContentTV != null) {
                lContentTV.setText(mContent);
            }
        }
    }
    /**
     * 设置该对话框需要显示的内容
     * @param aContentRes 需要显示的内容的资源id
     */
    public void setContent(int aContentRes){
            // The int is autoboxed, and clearing mContent makes this resource the content shown.
            mContent = null;
            mContentRes=aContentRes;
            TextView lContentTV = (TextView) findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_content_tv);
            if (lContentTV != null) {
                lContentTV.setText(mContentRes.intValue());
            }
    }

    /**
     * 为该对话框设置一个动作监听器
     * @param aActionListener 动作监听器
     */
    public void setOnActionListener(IOnActionListener aActionListener) {
        mActionListener = aActionListener;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id because both buttons share this listener.
        int lViewId = view.getId();
        if (lViewId == cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_cancel) {
            if(mActionListener!=null) {
                // With the checkbox enabled, the boolean overload fires first and the plain one
                // after it. dismiss then triggers onDismiss.
                if(mShowPromptState==1){
                    mActionListener.onCancel(mCheckBox.isChecked());
                }
                mActionListener.onCancel();
            }
            dismiss();
        } else if (lViewId == cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm) {
            if(mActionListener!=null){
                if(mShowPromptState==1){
                    mActionListener.onConfirm(mCheckBox.isChecked());
                }
                mActionListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs after each button's own callback, and also when the dialog closes without a button
        // click.
        if(mActionListener!=null) {
            if(mShowPromptState==1){
                mActionListener.onDismiss(mCheckBox.isChecked());
            }
            mActionListener.onDismiss();
        }
    }
}
