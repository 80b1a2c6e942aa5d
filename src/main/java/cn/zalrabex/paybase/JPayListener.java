/*
 * Callbacks for a payment's outcome: success, error with code and message, cancellation, or still
 * processing.
 */
package cn.zalrabex.paybase;

public interface JPayListener {

    public void onPaySuccess();

    public void onPayError(int errorCode, String message);

    public void onPayCancel();

    public void onPayDealing();

}
