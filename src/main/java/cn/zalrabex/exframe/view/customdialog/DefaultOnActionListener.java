/*
 * No-op IOnActionListener, so callers can subclass it and override only the callbacks they need.
 * PromptTextDialog calls both overloads of a callback, so overriding one of them leaves the other
 * silent.
 */
package cn.zalrabex.exframe.view.customdialog;

/**
 * 默认的对话框动作监听器，全部用空实现
 */

public class DefaultOnActionListener implements IOnActionListener {


    @Override
    public void onDelete() {

    }

    @Override
    public void onDelete(boolean aResult) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCancel(boolean aResult) {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onConfirm(boolean aResult) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onDismiss(boolean aResult) {

    }
}
