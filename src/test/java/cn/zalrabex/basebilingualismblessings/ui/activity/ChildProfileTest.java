/*
 * Drives the child profile screen through taps in Robolectric and checks both what it shows and
 * what it stores. The first test goes through the checks in order: a blank name, then a missing
 * birthday, then gender, head picker and birthday dialog, then a save. It reads the JSON written
 * to shared preferences, edits the profile again in the same visit, and confirms that a newly
 * built main screen shows the saved name and head. The second test puts a profile into the
 * ChildUserManager singleton before the screen is built, so the screen opens in display mode.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;
import cn.zalrabex.bilingualismblessings.ui.HuaweiMainActivity;
import cn.zalrabex.bilingualismblessings.ui.HuaweiUserActivity;
import cn.zalrabex.exframe.view.datedialog.BirthdayDateDialog;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ChildProfileTest {

    /**
     * Opens the preference file named by SP_CHILD_INFO_NAME; the tests read the profile JSON from
     * that file under the same constant used as the key.
     */
    private static SharedPreferences stored(HuaweiUserActivity aActivity) {
        return aActivity.getSharedPreferences(ChildUserManager.SP_CHILD_INFO_NAME, 0);
    }

    @Test
    public void profileIsCheckedSavedAndShownOnTheMainScreen() {
        HuaweiUserActivity lActivity = Robolectric.buildActivity(HuaweiUserActivity.class).setup().get();
        EditText lName = (EditText) lActivity.findViewById(R.id.user_name_edit_text);
        View lSave = lActivity.findViewById(R.id.user_save);

        // A name made only of spaces still gets the empty-name toast, so the name is trimmed
        // before it is checked.
        lName.setText("  ");
        Host.tap(lSave);
        assertEquals(lActivity.getString(R.string.user_name_input_null), ShadowToast.getTextOfLatestToast());
        lName.setText("Tom");
        Host.tap(lSave);
        // With a name but no birthday the save stops at the birthday toast, and the assertion
        // below shows that nothing has been written yet.
        assertEquals(lActivity.getString(R.string.user_birthday_input_null), ShadowToast.getTextOfLatestToast());
        assertNull(stored(lActivity).getString(ChildUserManager.SP_CHILD_INFO_NAME, null));

        Host.tap(lActivity.findViewById(R.id.user_gender_girl_frame));
        // Choosing the girl frame shows its border and hides the boy border; this choice is
        // written as "sex":1 in the JSON checked below.
        assertEquals(View.VISIBLE, lActivity.findViewById(R.id.user_gender_girl_border).getVisibility());
        assertEquals(View.GONE, lActivity.findViewById(R.id.user_gender_boy_border).getVisibility());

        Host.tap(lActivity.findViewById(R.id.user_head_iv));
        assertEquals(View.VISIBLE, lActivity.findViewById(R.id.user_select_head_frame).getVisibility());
        RecyclerView lHeads = (RecyclerView) lActivity.findViewById(R.id.user_select_head_recycler_view);
        // Adapter position 4 is the head chosen here; it is saved as "headIndex":4 and shown on
        // the main screen as user_head_default_4.
        Host.tap(lHeads.findViewHolderForAdapterPosition(4).itemView);
        Host.tap(lActivity.findViewById(R.id.user_select_head_ok));
        assertEquals(View.GONE, lActivity.findViewById(R.id.user_select_head_frame).getVisibility());

        Host.tap(lActivity.findViewById(R.id.user_birthday_tv));
        BirthdayDateDialog lDialog = (BirthdayDateDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) Host.field(lDialog, "mDatePicker")).updateDate(2020, 4, 9);
        Host.tap(lDialog.getButton(AlertDialog.BUTTON_POSITIVE));
        String lBirthday = "2020/05/09";
        assertEquals(lBirthday, ((TextView) lActivity.findViewById(R.id.user_birthday_tv)).getText().toString());

        Host.tap(lSave);
        // The whole stored string is compared, so any change to key order, spacing or field names
        // breaks this assertion.
        assertEquals("{\"birthday\":\"" + lBirthday + "\",\"headIndex\":4,\"name\":\"Tom\",\"sex\":1}",
                stored(lActivity).getString(ChildUserManager.SP_CHILD_INFO_NAME, null));
        // After a successful save the screen switches to display mode: the name label is shown and
        // the edit field is hidden.
        assertEquals(View.VISIBLE, lActivity.findViewById(R.id.user_name_tv).getVisibility());
        assertEquals(View.GONE, lName.getVisibility());

        Host.tap(lSave); // a second edit in the same visit is stored too
        lName.setText("Jim");
        Host.tap(lSave);
        // Only the name is checked here, because the rest of the JSON is the same as in the first
        // save.
        assertTrue(stored(lActivity).getString(ChildUserManager.SP_CHILD_INFO_NAME, null).contains("\"name\":\"Jim\""));

        // A main screen built after the save reads the stored profile, so it shows the latest name
        // and the chosen head picture.
        HuaweiMainActivity lMain = Robolectric.buildActivity(HuaweiMainActivity.class).setup().get();
        assertEquals("Jim", ((TextView) lMain.findViewById(R.id.main_menu_login_name_tv)).getText().toString());
        assertEquals(R.mipmap.user_head_default_4,
                shadowOf(((ImageView) lMain.findViewById(R.id.main_menu_login_head_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savedProfileOpensForDisplayAndEditsGoToACopy() {
        // The profile is set before the activity is built, so the screen starts in display mode
        // with these values.
        ChildUserManager.getInstance().setUserInfo(new ChildUserManager.UserInfo(1, "Ann", "2019/05/06", 1));
        HuaweiUserActivity lActivity = Robolectric.buildActivity(HuaweiUserActivity.class).setup().get();
        assertEquals("2019/05/06", ((TextView) lActivity.findViewById(R.id.user_birthday_tv)).getText().toString());
        assertEquals("Ann", ((TextView) lActivity.findViewById(R.id.user_name_tv)).getText().toString());

        // On a screen that opens with a saved profile, the first tap on save switches to edit
        // mode; it does not store anything.
        Host.tap(lActivity.findViewById(R.id.user_save));
        assertEquals(View.VISIBLE, lActivity.findViewById(R.id.user_name_edit_text).getVisibility());
        Host.tap(lActivity.findViewById(R.id.user_gender_boy_frame));
        // The manager still reports sex 1 after the boy frame is tapped, even though the boy
        // border is now showing.
        assertEquals(1, ChildUserManager.getInstance().getUserInfo().getSex());
        assertTrue(lActivity.findViewById(R.id.user_gender_boy_border).getVisibility() == View.VISIBLE);
    }
}
