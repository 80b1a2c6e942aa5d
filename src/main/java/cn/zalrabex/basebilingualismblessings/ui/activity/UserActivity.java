/*
 * Shows and edits a single child profile. onCreateAfter copies the stored user info, or a default
 * one, into a working copy, and every edit changes only that copy. The save icon toggles between
 * edit mode 0 and display mode 1. In edit mode, taps on the head, gender and birthday views open a
 * head-picker overlay or a date dialog over a blurred snapshot, or change the copy directly.
 * Saving checks the name and birthday, then hands a copy to ChildUserManager if it differs from
 * the stored one. initEvent needs the views found by initChildrenView, and onCreateAfter needs
 * both.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;
import cn.zalrabex.basebilingualismblessings.ui.adapter.UserSelectHeadRecyclerViewAdapter;
import cn.zalrabex.baseframe.ui.view.GeneralRecyclerView;
import cn.zalrabex.baseframe.utils.ImageUtil;
import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.exframe.view.datedialog.BirthdayDateDialog;
import cn.zalrabex.statisticsproxy.StaticsProxy;

/**
 * 用户编辑界面
 */
public class UserActivity extends BaseActivity implements View.OnClickListener, GeneralRecyclerView.OnItemClickListener {
    /**
     * Used as the log tag when saveInfo writes a changed profile.
     */
    public static final String TAG = UserActivity.class.getName();

    /**
     * 退出按钮
     */
    private View mBackView;
    /**
     * 保存按钮
     */
    private ImageView mSaveView;
    /**
     * 头像
     */
    private ImageView mHeadIV;
    /**
     * 男性 按钮
     */
    private View mBoyFrame;
    /**
     * 女性 按钮
     */
    private View mGirlFrame;
    /**
     * 男性边框
     */
    private View mBoyBorder;
    /**
     * 女性边框
     */
    private View mGirlBorder;
    /**
     * 昵称 输入框
     */
    private EditText mNameEditText;
    /**
     * 昵称 显示
     */
    private TextView mNameTV;
    /**
     * 生日
     */
    private TextView mBirthdayTV;
    /**
     * 选择头像 根布局
     */
    private View mSelectHeadFrame;
    /**
     * 选择头像 背景 模糊
     */
    private ImageView mBlurIV;
    /**
     * 选择头像 关闭
     */
    private View mSelectHeadClose;
    /**
     * 选择头像 确定
     */
    private View mSelectHeadOk;

    /**
     * 编辑类型 0：编辑中 1：显示
     */
    private int mEditType = 0;
    /**
     * 编辑类型对应的Icon
     */
    private int[] mUserSaveEditIconIDs = {R.mipmap.base_save_icon, R.mipmap.user_edit_icon};
    /**
     * 选择头像 recycler view
     */
    private GeneralRecyclerView mRecyclerView;
    /**
     * 适配器
     */
    private UserSelectHeadRecyclerViewAdapter mAdapter;
    /**
     * 用户信息 临时的
     */
    private ChildUserManager.UserInfo mUserInfoTmp;

    @Override
    protected int getLayoutID() {
        // This layout must contain every id looked up in initChildrenView.
        return R.layout.activity_user;
    }

    /**
     * Each cast assumes the view behind that id has the matching type in activity_user.
     */
    @Override
    protected void initChildrenView() {
        super.initChildrenView();

        mBackView = findViewById(R.id.user_back);
        mSaveView = (ImageView) findViewById(R.id.user_save);

        mHeadIV = (ImageView) findViewById(R.id.user_head_iv);
        mBoyFrame = findViewById(R.id.user_gender_boy_frame);
        mGirlFrame = findViewById(R.id.user_gender_girl_frame);
        mBoyBorder = findViewById(R.id.user_gender_boy_border);
        mGirlBorder = findViewById(R.id.user_gender_girl_border);
        mNameEditText = (EditText) findViewById(R.id.user_name_edit_text);
        mNameTV = (TextView) findViewById(R.id.user_name_tv);
        mBirthdayTV = (TextView) findViewById(R.id.user_birthday_tv);
        mRecyclerView = (GeneralRecyclerView) findViewById(R.id.user_select_head_recycler_view);
        mSelectHeadFrame = findViewById(R.id.user_select_head_frame);
        mBlurIV = (ImageView) findViewById(R.id.user_select_blur_iv);
        mSelectHeadClose = findViewById(R.id.user_select_head_close);
        mSelectHeadOk = findViewById(R.id.user_select_head_ok);
    }

    @Override
    protected void initEvent() {
        // One onClick handler serves every registered view and routes by view id, including the
        // buttons that work in any mode and the views that respond only while editing.
        super.initEvent();

        mBackView.setOnClickListener(this);
        mSaveView.setOnClickListener(this);
        mHeadIV.setOnClickListener(this);
        mBoyFrame.setOnClickListener(this);
        mGirlFrame.setOnClickListener(this);
        mSelectHeadClose.setOnClickListener(this);
        mSelectHeadOk.setOnClickListener(this);
        mBirthdayTV.setOnClickListener(this);
        mNameEditText.setOnClickListener(this);

        // Shows the selectable default heads three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new UserSelectHeadRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // An item tap only marks a pending choice in the adapter, and the choice is applied when
        // the OK button is pressed.
        mRecyclerView.setOnItemClickListener(this);

        // add view anim
        ViewUtil.addTouchAnim(mBackView);
        ViewUtil.addTouchAnim(mSaveView);
    }

    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();

        // 用户信息init
        ChildUserManager.UserInfo lUserInfo = ChildUserManager.getInstance().getUserInfo();
        if (lUserInfo == null) {
            // 初始化
            mUserInfoTmp = new ChildUserManager.UserInfo(0, getString(R.string.user_default_name), "", 0);
        } else {
            // A copy is taken so edits leave the stored profile untouched until saveInfo replaces
            // it.
            mUserInfoTmp = lUserInfo.copy();
        }

        // The head index is used directly as a position in ALL_DEFAULT_HEAD_ID, so it must lie
        // within that array.
        mHeadIV.setImageResource(ChildUserManager.ALL_DEFAULT_HEAD_ID[mUserInfoTmp.getHeadIndex()]);

        updateGenderShow();

        // checkInputInfo refuses to save without a birthday, so a stored birthday means a saved
        // profile and the screen opens in display mode. A birthday such as "2015/03/08" gives mode
        // 1, and an empty one gives mode 0.
        mEditType = TextUtils.isEmpty(mUserInfoTmp.getBirthday()) ? 0 : 1;
        if(mEditType == 1) {
            mBirthdayTV.setText(mUserInfoTmp.getBirthday());
        }

        updateShowByEditType();
    }

    private void updateGenderShow() {
        // Sex 0 shows the boy border and 1 shows the girl border; any other value hides both.
        mBoyBorder.setVisibility(mUserInfoTmp.getSex() == 0 ? View.VISIBLE : View.GONE);
        mGirlBorder.setVisibility(mUserInfoTmp.getSex() == 1 ? View.VISIBLE : View.GONE);
    }

    private void updateShowByEditType() {
        // mEditType is an index into the icon array, so only 0 and 1 are valid: the save icon
        // while editing, the edit icon while displaying.
        mSaveView.setImageResource(mUserSaveEditIconIDs[mEditType]);
        mNameEditText.setVisibility(mEditType == 1 ? View.GONE : View.VISIBLE);
        mNameTV.setVisibility(mEditType == 1 ? View.VISIBLE : View.GONE);

        // Entering display mode refills both name views from the copy and puts the cursor at the
        // end, so the next edit starts from the saved name.
        if (mEditType == 1) {
            mNameTV.setText(mUserInfoTmp.getName());
            mNameEditText.setText(mUserInfoTmp.getName());
            mNameEditText.setSelection(mUserInfoTmp.getName().length());

            ViewUtil.hideSoftInputFromWindow(this, mNameEditText);
        } else {
            ViewUtil.showSoftInputFromWindow(this, mNameEditText);
        }
    }

    @Override
    public void onClick(View view) {
        // 按钮 始终响应 不管是否处于编辑中
        // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        int lViewId = view.getId();
        // The buttons in this first chain respond in either mode.
        if (lViewId == R.id.user_back) {
            finish();
        } else if (lViewId == R.id.user_select_head_ok) {
            // 更新头像
            if (mAdapter.getSelectedIndex() >= 0) {
                mUserInfoTmp.setHeadIndex(mAdapter.getSelectedIndex());
                mHeadIV.setImageResource(ChildUserManager.ALL_DEFAULT_HEAD_ID[mUserInfoTmp.getHeadIndex()]);
            }
            // The pending selection is reset so the picker opens with nothing selected next time.
            mAdapter.setSelectedIndexAndNotify(-1);
            mSelectHeadFrame.setVisibility(View.GONE);
            updateBlur(View.GONE);
        } else if (lViewId == R.id.user_select_head_close) {
            mAdapter.setSelectedIndexAndNotify(-1);
            mSelectHeadFrame.setVisibility(View.GONE);
            updateBlur(View.GONE);
        } else if (lViewId == R.id.user_save) {
            // On failed validation the screen stays in edit mode, and the analytics event is still
            // sent.
            if (mEditType == 0) {
                if (checkInputInfo()) {
                    saveInfo();

                    mEditType = 1;
                    updateShowByEditType();
                }

                StaticsProxy.onEventForSinoAndUmeng("02_05");
                StaticsProxy.onEventForGoogle("用户页", "保存");
            } else {
                // Switching to edit mode changes no data; it only swaps the views and shows the
                // keyboard.
                mEditType = 0;
                updateShowByEditType();

                StaticsProxy.onEventForSinoAndUmeng("02_06");
                StaticsProxy.onEventForGoogle("用户页", "进入编辑");
            }
        }
        // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

        // 编辑 响应
        if (mEditType == 0) {
            // This chain runs after the first one and only in edit mode, so in display mode taps
            // on the head, gender, birthday and name views do nothing.
            int lId = view.getId();
            if (lId == R.id.user_head_iv) {
                // The keyboard is hidden before the head overlay and its blurred background
                // appear.
                ViewUtil.hideSoftInputFromWindow(this, mNameEditText);

                updateBlur(View.VISIBLE);
                mSelectHeadFrame.setVisibility(View.VISIBLE);

                StaticsProxy.onEventForSinoAndUmeng("02_07");
                StaticsProxy.onEventForGoogle("用户页", "头像");
            } else if (lId == R.id.user_gender_boy_frame) {
                mUserInfoTmp.setSex(0);
                updateGenderShow();

                StaticsProxy.onEventForSinoAndUmeng("02_03");
                StaticsProxy.onEventForGoogle("用户页", "男");
            } else if (lId == R.id.user_gender_girl_frame) {
                mUserInfoTmp.setSex(1);
                updateGenderShow();

                StaticsProxy.onEventForSinoAndUmeng("02_04");
                StaticsProxy.onEventForGoogle("用户页", "女");
            } else if (lId == R.id.user_birthday_tv) {
                showDateDialog();

                StaticsProxy.onEventForSinoAndUmeng("02_02");
                StaticsProxy.onEventForGoogle("用户页", "生日");
            } else if (lId == R.id.user_name_edit_text) {
                StaticsProxy.onEventForSinoAndUmeng("02_01");
                StaticsProxy.onEventForGoogle("用户页", "昵称");
            }
        }
    }

    /**
     * Stores the trimmed name in the working copy even when validation fails. The name is checked
     * before the birthday, so at most one message is shown.
     */
    private boolean checkInputInfo() {
        boolean lResult = false;

        mUserInfoTmp.setName(mNameEditText.getText().toString().trim());

        if (TextUtils.isEmpty(mUserInfoTmp.getName())) {
            InfoUtil.show(R.string.user_name_input_null);
        } else if (TextUtils.isEmpty(mUserInfoTmp.getBirthday())) {
            InfoUtil.show(R.string.user_birthday_input_null);
        } else {
            lResult = true;
        }

        return lResult;
    }

    /**
     * Writes only when no profile is stored yet or the toString forms differ; a copy of
     * mUserInfoTmp is handed to the manager, so later edits stay on this screen until saved.
     */
    private void saveInfo() {
        // 保存信息
        if (ChildUserManager.getInstance().getUserInfo() == null || !ChildUserManager.getInstance().getUserInfo().toString().equals(mUserInfoTmp.toString())) {
            LogUtil.i(TAG, "---------->>> saveInfo 信息更新！");
            ChildUserManager.getInstance().setUserInfo(mUserInfoTmp.copy());
        }
    }

    private void updateBlur(int aVisibility) {
        if (aVisibility == View.VISIBLE) {
            // The root view mView is captured at a third of its size, for example 1080x1920
            // becomes 360x640, and blurred with radius 10 into mBlurIV. Hiding the blur does not
            // clear the old bitmap.
            mBlurIV.setImageBitmap(ImageUtil.blur(
                            ViewUtil.getViewThumbnail(mView, mView.getWidth() / 3,
                                    mView.getHeight() / 3),
                            10f,
                            true,
                            1f
                    )
            );
        }
        mBlurIV.setVisibility(aVisibility);
    }

    private void showDateDialog() {
        int[] lDates = null;
        // The displayed birthday prefills the dialog only when splitting it on "/" gives exactly
        // three parts; otherwise the dialog receives null.
        if (!TextUtils.isEmpty(mBirthdayTV.getText())) {
            String[] lDatesTmp = mBirthdayTV.getText().toString().split("/");
            if (lDatesTmp.length == 3) {
                lDates = new int[3];
                lDates[0] = Integer.parseInt(lDatesTmp[0]);
                lDates[1] = Integer.parseInt(lDatesTmp[1]);
                lDates[2] = Integer.parseInt(lDatesTmp[2]);
            }
        }
        final BirthdayDateDialog lDataDialog = new BirthdayDateDialog(this, lDates);
        lDataDialog.setConfirmButton(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Month and day are zero-padded, so year 2015, month 3, day 8 becomes
                        // "2015/03/08". This is the same three-part format that showDateDialog
                        // splits.
                        mUserInfoTmp.setBirthday(
                                lDataDialog.getYear() + "/" + (lDataDialog.getMonth() < 10 ? "0" : "") + lDataDialog.getMonth() + "/" + (lDataDialog.getDay() < 10 ? "0" : "") + lDataDialog.getDay()
                        );
                        mBirthdayTV.setText(mUserInfoTmp.getBirthday());
                    }
                }
        );
        // The blur is removed on any dismissal, whether or not a date was confirmed.
        lDataDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateBlur(View.GONE);
                    }
                }
        );
        // The blurred background is set up before the dialog appears over it.
        updateBlur(View.VISIBLE);
        lDataDialog.show();
    }

    @Override
    public void onItemClick(RecyclerView aRecyclerView, RecyclerView.ViewHolder aViewHolder, int aPosition, float aRawX, float aRawY) {
        // Only highlights the tapped head; mUserInfoTmp changes when the OK button is pressed.
        mAdapter.setSelectedIndexAndNotify(aPosition);
    }

    @Override
    protected void onChildrenDestroy() {
        // The adapter and list are cleared and the view references dropped before the base class
        // finishes teardown.
        mRecyclerView.clear();
        mAdapter.clear();

        // 控件释放
        mBackView = null;
        mSaveView = null;
        mHeadIV = null;
        mBoyFrame = null;
        mGirlFrame = null;
        mBoyBorder = null;
        mGirlBorder = null;
        mNameEditText = null;
        mNameTV = null;
        mBirthdayTV = null;
        mSelectHeadFrame = null;
        mBlurIV = null;
        mSelectHeadClose = null;
        mSelectHeadOk = null;
        // 控制相关
        mRecyclerView = null;
        mGirlFrame = null;
        mGirlFrame = null;

        // Unsaved edits in the working copy are discarded here.
        mUserInfoTmp = null;

        super.onChildrenDestroy();
    }
}
