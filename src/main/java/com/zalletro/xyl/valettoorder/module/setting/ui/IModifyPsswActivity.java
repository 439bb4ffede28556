/*
 * Runs a change-password screen with three masked fields for the old, new and confirm passwords.
 * It checks them locally and sends the old and new passwords to the presenter as an UpdateRequest;
 * the result comes back through updateResult. Visible error labels under the fields act as shared
 * validation state: onFocusChange sets or clears them, onClick will not submit while any is
 * visible, and updateResult can show them again from server messages. One text watcher shows each
 * clear button and enables the confirm button, and on success the user is sent to the login page
 * while the registered settings activities close.
 */
package com.zalletro.xyl.valettoorder.module.setting.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.module.setting.presenter.IModifyPsswPresenter;
import com.zalletro.xyl.valettoorder.module.setting.presenter.IModifyPsswPresenterImpl;
import com.zalletro.xyl.valettoorder.module.setting.view.IModifyPasswordsView;
import com.zalletro.xyl.valettoorder.utils.EmojiUtil;
import com.zalletro.xyl.valettoorder.utils.NetUtil;

/**
 * @描述：修改密码页面
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_setting_modify_password
)
public class IModifyPsswActivity extends BaseActivity<IModifyPsswPresenter>
        implements IModifyPasswordsView, View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, TextWatcher {

    private Button mBtnConfirmPassword; //确认修改
    private EditText mEdtOldPsw; //原密码输入框
    private EditText mEdtNewPsw; //新密码输入框
    private EditText mEdtConfirmPsw; //重置密码输入框
    private CheckBox mIvNewPswError; //点击事件小眼睛
    private CheckBox mIvConfirmPswError;//点击事件小眼睛
    private CheckBox mIvOldPswError; //点击事件小眼睛
    private TextView mTvOldPsw; //错误提示的原密码
    private TextView mTvNewPsw;//错误提示的新密码
    private TextView mTvConfirmPsw;//错误提示的重置密码

    //X图标
    private ImageButton mIbtnOld;
    private ImageButton mIbtnNew;
    private ImageButton mIbtnConfirm;

    private ProgressBar pbarLoading; //loading

    @Override
    protected void initView() {
        // Registering here means exitSetActivity, called on success in updateResult, closes this
        // page together with any other activity added the same way, such as the settings page.
        AppManager.getAppManager().addSetActivity(this);
        tvTitle.setText("修改密码");
        // The presenter must exist before any click, because onClick calls mPresenter.update once
        // the input passes the checks.
        mPresenter = new IModifyPsswPresenterImpl(this);

        mEdtNewPsw = (EditText) findViewById(R.id.edt_setting_new_password);
        mEdtConfirmPsw = (EditText) findViewById(R.id.edt_setting_confirm_password);
        mEdtOldPsw = (EditText) findViewById(R.id.edt_setting_old_password);
        mIvNewPswError = (CheckBox) findViewById(R.id.iv_new_password_error);
        mIvConfirmPswError = (CheckBox) findViewById(R.id.iv_confirm_password_error);
        mIvOldPswError = (CheckBox) findViewById(R.id.iv_old_password_error);
        mTvOldPsw = (TextView) findViewById(R.id.tv_modify_password_old);
        mTvNewPsw = (TextView) findViewById(R.id.tv_modify_password_new);
        mTvConfirmPsw = (TextView) findViewById(R.id.tv_modify_password_again);
        mBtnConfirmPassword = (Button) findViewById(R.id.btn_setting_changepwd_confirm);

        mIbtnOld = (ImageButton) findViewById(R.id.ib_setting_old_password);
        mIbtnNew = (ImageButton) findViewById(R.id.ib_setting_new_password);
        mIbtnConfirm = (ImageButton) findViewById(R.id.ib_setting_confirm_password);

        pbarLoading = (ProgressBar) findViewById(R.id.pbar_loading);

        // All three fields start masked; onCheckedChanged switches each one between this and
        // HideReturnsTransformationMethod.
        mEdtOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEdtNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEdtConfirmPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mEdtOldPsw.setOnFocusChangeListener(this);
        mEdtNewPsw.setOnFocusChangeListener(this);
        mEdtConfirmPsw.setOnFocusChangeListener(this);
        // The activity is the click listener for the confirm button and the three clear buttons,
        // and onClick tells them apart by view id.
        mBtnConfirmPassword.setOnClickListener(this);
        mIvOldPswError.setOnCheckedChangeListener(this);
        mIvNewPswError.setOnCheckedChangeListener(this);
        mIvConfirmPswError.setOnCheckedChangeListener(this);

        // One watcher is shared by all three fields, so onTextChanged and afterTextChanged re-read
        // every field on each edit instead of using the Editable they are passed.
        mEdtOldPsw.addTextChangedListener(this);
        mEdtNewPsw.addTextChangedListener(this);
        mEdtConfirmPsw.addTextChangedListener(this);

        mIbtnOld.setOnClickListener(this);
        mIbtnNew.setOnClickListener(this);
        mIbtnConfirm.setOnClickListener(this);
    }


    @Override
    public void updateResult(BaseBeen baseBeen) {
        // Hides the loading bar that onClick showed just before calling the presenter.
        pbarLoading.setVisibility(View.GONE);
        String msg = baseBeen.msg; //错误信息
        int code = baseBeen.code;
        // Code 1 means success and any other code is a failure. Two server messages are matched
        // exactly and shown under the matching field, and any other message, including a changed
        // wording, goes to a toast. A shown error label blocks the next submit in onClick until
        // focusing that field hides it.
        if (code != 1) {
            if (!StringUtils.isBlank(msg) && msg.equals("新密码跟重置密码不能一致")) {
                mTvNewPsw.setVisibility(View.VISIBLE);
                mTvNewPsw.setText("新密码跟重置密码不能一致");
                mTvConfirmPsw.setVisibility(View.VISIBLE);
                mTvConfirmPsw.setText("新密码跟重置密码不能一致");
            } else if (!StringUtils.isBlank(msg) && msg.equals("原密码不正确")) {
                mTvOldPsw.setVisibility(View.VISIBLE);
                mTvOldPsw.setText("原密码不正确");
            } else {
                toast(msg);
            }
        }
        // The login page is started before exitSetActivity, so the user lands on login once the
        // settings pages close.
        if (code == 1) {
            toast("修改密码成功，请重新登录");
            startActivity(new Intent(this, LoginActivity.class));
            AppManager.getAppManager().exitSetActivity();
        }

    }

    /**
     * Loading is shown and hidden directly through pbarLoading in onClick and updateResult, not
     * through these callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_changepwd_confirm: //确认修改按钮
                //让输入框失去焦点
                mEdtNewPsw.clearFocus();
                mEdtOldPsw.clearFocus();
                mEdtConfirmPsw.clearFocus();
                // The clearFocus calls above fire onFocusChange for the field that had focus, so a
                // wrong new-password length or a mismatch found there is already visible here and
                // stops submission. While any error label shows, a click does nothing.
                if (mTvOldPsw.getVisibility() == View.GONE
                        && mTvNewPsw.getVisibility() == View.GONE
                        && mTvConfirmPsw.getVisibility() == View.GONE) {
                    //获取输入框的值
                    String oldPassword = mEdtOldPsw.getText().toString().trim();
                    String newPassword = mEdtNewPsw.getText().toString().trim();
                    String confirmPassword = mEdtConfirmPsw.getText().toString().trim();
                    // Checks run in order and only the first failure is shown: empty old, empty
                    // new, empty confirm, mismatch, then emoji in the new password. Example: new
                    // "abcd" and confirm "abce" shows the mismatch error under confirm. Values are
                    // trimmed, so a field of only spaces counts as empty.
                    try {
                        if ("".equals(oldPassword)) {
                            mTvOldPsw.setVisibility(View.VISIBLE);
                            mTvOldPsw.setText("原密码不能为空");
                        } else if ("".equals(newPassword)) {
                            mTvNewPsw.setVisibility(View.VISIBLE);
                            mTvNewPsw.setText("新密码不能为空");
                        } else if ("".equals(confirmPassword)) {
                            mTvConfirmPsw.setVisibility(View.VISIBLE);
                            mTvConfirmPsw.setText("确认密码不能为空");
                        } else if (!newPassword.equals(confirmPassword)) {
                            mTvConfirmPsw.setVisibility(View.VISIBLE);
                            mTvConfirmPsw.setText("两次密码不一致");
                        } else if (EmojiUtil.containsEmoji(newPassword)) {
                            mTvNewPsw.setVisibility(View.VISIBLE);
                            mTvNewPsw.setText("不能输入表情");
                        } else {
                            //判断网络是否连接
                            if (NetUtil.isConnected(App.getContext())) {
                                // Stays visible until updateResult hides it. When offline, nothing
                                // is sent and only a toast appears.
                                pbarLoading.setVisibility(View.VISIBLE);
                                // The confirm value is not sent; it is only compared with the new
                                // password, here and in onFocusChange.
                                UpdateRequest updateRequest = new UpdateRequest();
                                updateRequest.setNewPassword(newPassword);
                                updateRequest.setOldPassword(oldPassword);
                                mPresenter.update(updateRequest);
                            } else {
                                toast("网络已断开，请检查网络状况");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.ib_setting_old_password:
                // Clearing the text fires the watcher, which hides this clear button and disables
                // the confirm button.
                mEdtOldPsw.setText("");
                break;
            case R.id.ib_setting_new_password:
                mEdtNewPsw.setText("");
                break;
            case R.id.ib_setting_confirm_password:
                mEdtConfirmPsw.setText("");
                break;
            default:
                break;

        }
    }

    /*
     * 密码是否显示事件
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each eye checkbox affects only its own field: checked shows plain text and unchecked
        // masks it. In both cases the cursor is then placed at the end of the current text.
        switch (buttonView.getId()) {
            case R.id.iv_new_password_error:
                if (isChecked) {
                    //显示密码
                    mEdtNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    mEdtNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //存放光标位置
                mEdtNewPsw.setSelection(mEdtNewPsw.getText().toString().length());
                break;
            case R.id.iv_confirm_password_error:
                if (isChecked) {
                    //显示密码
                    mEdtConfirmPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    mEdtConfirmPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //存放光标位置
                mEdtConfirmPsw.setSelection(mEdtConfirmPsw.getText().toString().length());
                break;
            case R.id.iv_old_password_error:
                if (isChecked) {
                    //显示密码
                    mEdtOldPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    mEdtOldPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //存放光标位置
                mEdtOldPsw.setSelection(mEdtOldPsw.getText().toString().length());
                break;
            default:
                break;
        }

    }

    /*
     * 输入框的内容是否合法的判断
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Gaining focus always hides that field's error so the user can retype. Losing focus
        // validates the field.
        switch (v.getId()) {
            case R.id.edt_setting_old_password:
                // The old password gets no length check here. Its error, including the server's
                // wrong-password message, clears only when the field regains focus or is left
                // empty.
                if (hasFocus) {
                    mTvOldPsw.setVisibility(View.GONE);
                } else {
                    if ("".equals(mEdtOldPsw.getText().toString().trim())) {
                        mTvOldPsw.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.edt_setting_new_password:
                // Trimmed length must be 4 to 16 inclusive. For example, 3 or 17 characters show
                // the error, while 4 or 16 clear it. An empty field shows no error here; onClick
                // reports it instead.
                int newLength = mEdtNewPsw.getText().toString().trim().length();
                if (!hasFocus) {
                    if ("".equals(mEdtNewPsw.getText().toString().trim())) {
                        mTvNewPsw.setVisibility(View.GONE);
                    } else {
                        if (newLength < 4 || newLength > 16) {
                            mTvNewPsw.setVisibility(View.VISIBLE);
                            mTvNewPsw.setText("新密码不符合要求");
                        } else {
                            mTvNewPsw.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTvNewPsw.setVisibility(View.GONE);
                }
                break;
            case R.id.edt_setting_confirm_password:
                if (!hasFocus) {
                    if ("".equals(mEdtConfirmPsw.getText().toString().trim())) {
                        mTvConfirmPsw.setVisibility(View.GONE);
                    } else if ("".equals(mEdtNewPsw.getText().toString().trim())) {
                        mTvConfirmPsw.setVisibility(View.VISIBLE);
                        mTvConfirmPsw.setText("请输入新密码");
                        mEdtNewPsw.requestFocus();
                        mEdtConfirmPsw.setText("");
                        mEdtConfirmPsw.clearFocus();
                    } else {
                        // Compares trimmed text, so new "abcd " and confirm "abcd" count as equal.
                        if (!mEdtNewPsw.getText().toString().trim().equals(mEdtConfirmPsw.getText().toString().trim())) {

                            mTvConfirmPsw.setVisibility(View.VISIBLE);
                            mTvConfirmPsw.setText("两次密码不一致");

                        } else {
                            mTvConfirmPsw.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mTvConfirmPsw.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Unused, but TextWatcher requires it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps each clear button's space in the layout while it is
        // hidden.
        String oldPsw = mEdtOldPsw.getText().toString().trim();
        String newPsw = mEdtNewPsw.getText().toString().trim();
        String confirmPsw = mEdtConfirmPsw.getText().toString().trim();

        if (TextUtils.isEmpty(oldPsw)) {

            mIbtnOld.setVisibility(View.INVISIBLE);
        } else {
            mIbtnOld.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(newPsw)) {

            mIbtnNew.setVisibility(View.INVISIBLE);
        } else {
            mIbtnNew.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(confirmPsw)) {

            mIbtnConfirm.setVisibility(View.INVISIBLE);
        } else {
            mIbtnConfirm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the button only when all three trimmed lengths are 4 to 15: 15 passes, 16 does not.
     * Otherwise it is disabled again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int oldLength = mEdtOldPsw.getText().toString().trim().length();
        int newLength = mEdtNewPsw.getText().toString().trim().length();
        int confirmLength = mEdtConfirmPsw.getText().toString().trim().length();

        // The isEmpty checks are already implied by length >= 4. Nothing here compares new with
        // confirm; that happens only on focus loss and in onClick. Example: old "abcd", new
        // "abcdef" and confirm "abc" leaves the button disabled because confirm's length is 3.
        if (!TextUtils.isEmpty(mEdtNewPsw.getText().toString().trim())
                && newLength >= 4
                && newLength < 16
                && !TextUtils.isEmpty(mEdtConfirmPsw.getText().toString().trim())
                && confirmLength >= 4
                && confirmLength < 16
                && !TextUtils.isEmpty(mEdtOldPsw.getText().toString().trim())
                && oldLength >= 4
                && oldLength < 16) {

            mBtnConfirmPassword.setEnabled(true);
        } else {
            mBtnConfirmPassword.setEnabled(false);
        }
    }

}
