/*
 * A date picker shown as the whole content of a dialog, whose getters report the chosen date with
 * the month counted 1 to 12. The caller reads the date from inside the positive button's listener.
 */
package cn.zalrabex.exframe.view.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 生日选择对话框
 */
public class BirthdayDateDialog extends AlertDialog {

    private DatePicker mDatePicker;

    /**
     * @param aYearMonthDay {year, month 1..12, day} to open on, or null for today
     */
    public BirthdayDateDialog(Context aContext, int[] aYearMonthDay) {
        super(aContext);
        mDatePicker = new DatePicker(aContext);
        if (aYearMonthDay != null) {
            // DatePicker counts months from 0, so one is taken off. For example, {1990, 5, 20}
            // opens on 20 May 1990 through updateDate(1990, 4, 20).
            mDatePicker.updateDate(aYearMonthDay[0], aYearMonthDay[1] - 1, aYearMonthDay[2]);
        }
        setView(mDatePicker);
    }

    public void setConfirmButton(DialogInterface.OnClickListener aListener) {
        // The label is the platform's own OK string, so it follows the device language.
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), aListener);
    }

    public int getYear() {
        return mDatePicker.getYear();
    }

    /**
     * 1..12
     */
    public int getMonth() {
        // This undoes the shift made in the constructor. The picker's 4 comes back as 5.
        return mDatePicker.getMonth() + 1;
    }

    public int getDay() {
        return mDatePicker.getDayOfMonth();
    }
}
