/*
 * Callbacks a dialog fires for delete, cancel, confirm and dismiss. Each comes in a plain form and
 * in a form carrying the "don't remind again" checkbox state.
 */
package cn.zalrabex.exframe.view.customdialog;

/**
 * 定义对话框的扩展交互接口
 */

public interface IOnActionListener {
    /**
     * 删除事件
     */
    void onDelete();

    /**
     * 删除事件
     * @param aResult 是否勾选了不再提示
     */
    void onDelete(boolean aResult);

    void onCancel();

    void onCancel(boolean aResult);

    void onConfirm();

    void onConfirm(boolean aResult);

    void onDismiss();

    void onDismiss(boolean aResult);
}
