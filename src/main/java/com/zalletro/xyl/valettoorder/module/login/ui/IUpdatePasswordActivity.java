/*
 * Handles the forced password change after a first login, checking the new password and its
 * confirmation before passing it to the presenter. Whenever either field gains or loses focus,
 * onFocusChange checks length (4 to 16 after trimming), spaces and matching, and writes the result
 * into mTvNewPsw or mTvConfirmPsw. afterTextChanged enables the button only while both trimmed
 * fields are 4 to 16 characters long. onClick refuses to submit while either message view is
 * visible, rechecks the raw text, then shows the progress bar and calls updatePasswrod. The
 * presenter answers in updateSuc.
 */
package com.zalletro.xyl.valettoorder.module.login.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.module.login.presenter.IUpdatePasswordPresenter;
import com.zalletro.xyl.valettoorder.module.login.presenter.IUpdatePasswordPresenterImpl;
import com.zalletro.xyl.valettoorder.module.login.view.IUpdatePasswordView;
import com.zalletro.xyl.valettoorder.utils.EmojiUtil;

/**
 * description 首次登录修改密码
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_first_login_update_passw)
public class IUpdatePasswordActivity extends BaseActivity<IUpdatePasswordPresenter> implements IUpdatePasswordView , View.OnFocusChangeListener , CompoundButton.OnCheckedChangeListener, TextWatcher {
    /**
     * Enabled and disabled only by afterTextChanged; its clicks go to onClick.
     */
    private Button mBtnConfirmPassword;
    private EditText mEdtConfirmPsw;     //确认新的登录密码
    private EditText mEdtNewPsw;         //新的登录密码
    /**
     * Checking either box shows that field's password as plain text in onCheckedChanged;
     * unchecking masks it again.
     */
    private CheckBox mIvConfirmPswError; //确认密码点击查看按钮
    private CheckBox mIvNewPswError;     //新建密码点击查看按钮
    /**
     * The two message views also act as the form's error state: onClick returns early while either
     * one is visible.
     */
    private TextView mTvNewPsw;
    private TextView mTvConfirmPsw;
    private ProgressBar pbarLoading;

    @Override
    protected void initView() {
        // The presenter receives this activity as its view, so its result comes back through
        // updateSuc; it must exist before the first click reaches onClick.
        mPresenter = new IUpdatePasswordPresenterImpl(this);
        tvTitle.setText("首次登录修改密码");
        // Lets the title view size to its text instead of keeping the width set by the layout.
        tvTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 初始化控件
        mBtnConfirmPassword = findViewById(R.id.btn_pwd_confirm);
        mEdtConfirmPsw = findViewById(R.id.edt_setting_confirm_password);
        mEdtNewPsw = findViewById(R.id.edt_setting_new_password);
        mIvNewPswError = findViewById(R.id.iv_new_password_error);
        mIvConfirmPswError = findViewById(R.id.iv_confirm_password_error);
        mTvNewPsw = findViewById(R.id.tv_modify_password_new);
        mTvConfirmPsw = findViewById(R.id.tv_modify_password_again);
        pbarLoading =findViewById(R.id.pbar_loading);
        // 设置监听器
        mBtnConfirmPassword.setOnClickListener(this);
        // 设置编辑框输入模式为密码模式并设置默认为隐藏密码
        mEdtNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEdtConfirmPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEdtNewPsw.setOnFocusChangeListener(this);
        mEdtConfirmPsw.setOnFocusChangeListener(this);
        mBtnConfirmPassword.setOnClickListener(this);
        mIvNewPswError.setOnCheckedChangeListener(this);
        mIvConfirmPswError.setOnCheckedChangeListener(this);
        // Both fields share one watcher, and afterTextChanged reads both fields whichever one
        // changed, so the button always reflects the pair.
        mEdtNewPsw.addTextChangedListener(this);
        mEdtConfirmPsw.addTextChangedListener(this);

    }
    /**
     * 修改密码回调
     */
    @Override
    public void updateSuc(BaseBeen baseBeen) {
        // The progress bar is hidden on every response, before success or failure is decided.
        pbarLoading.setVisibility(View.GONE);
        // Only code 1 counts as success; it opens MainActivity and finishes this screen so Back
        // does not return here.
        if (baseBeen.code == 1) { // 密码修改成功
            startActivity(new Intent(this,MainActivity.class));
            finish();

        } else { // 密码修改失败,提示相应错误信息
            // Falls back to a generic failure text when the response carries no message.
            toast(baseBeen.msg == null ? "修改失败" : baseBeen.msg);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Clearing focus calls onFocusChange for whichever field held it, so that field's latest check
     * updates the message views before they are tested below.
     */
    @Override
    public void onClick(View v) {
        // 点击修改密码布局时,清除编辑框的焦点(隐藏软键盘)
        mEdtNewPsw.clearFocus();
        mEdtConfirmPsw.clearFocus();
        // A message stays visible until a later focus check hides it. So after a click fails (for
        // example on an empty field), further clicks return here until a focus change clears the
        // message.
        if (mTvNewPsw.getVisibility() != View.GONE
                || mTvConfirmPsw.getVisibility() != View.GONE) {
            return;
        }
        // The raw text is used here, not trimmed as in the focus checks, so the space checks below
        // also see leading and trailing spaces.
        String newPassword = mEdtNewPsw.getText().toString(); // 新密码
        String newConfirmPassword = mEdtConfirmPsw.getText().toString(); // 再次输入新密码
        try{
            // Only the first failing rule is reported. Example: new "abcd" with confirmation
            // "abce" passes the empty checks and stops at the mismatch, showing its message under
            // the confirmation field.
            if (TextUtils.isEmpty(newPassword)){
                mTvNewPsw.setVisibility(View.VISIBLE);
                mTvNewPsw.setText("密码不能为空");
            }else if (TextUtils.isEmpty(newConfirmPassword)){
                mTvConfirmPsw.setVisibility(View.VISIBLE);
                mTvConfirmPsw.setText("确认密码不能为空");
            }else if (!newPassword.equals(newConfirmPassword)){
                mTvConfirmPsw.setVisibility(View.VISIBLE);
                mTvConfirmPsw.setText("两次密码输入不一致，请重新输入");
            }else if (newPassword.contains(" ")){
                mTvNewPsw.setVisibility(View.VISIBLE);
                mTvNewPsw.setText("密码不能有空格");
            }  else if (newConfirmPassword.contains(" ")){
                mTvConfirmPsw.setVisibility(View.VISIBLE);
                mTvConfirmPsw.setText("密码不能有空格");
            }else if (EmojiUtil.containsEmoji(newPassword)){
                mTvNewPsw.setVisibility(View.VISIBLE);
                mTvNewPsw.setText("不能输入表情");
            }else {
                // The progress bar stays visible until updateSuc hides it.
                pbarLoading.setVisibility(View.VISIBLE);
                mPresenter.updatePasswrod(newPassword);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both check boxes share this listener, so the view id decides which field to switch.
        switch (buttonView.getId()) {
            case R.id.iv_new_password_error:
                if (isChecked) {
                    // 显示密码
                    mEdtNewPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEdtNewPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 移动光标到末尾
                mEdtNewPsw.setSelection(mEdtNewPsw.getText().toString().length());
                break;
            case R.id.iv_confirm_password_error:
                if (isChecked) {
                    // 显示密码
                    mEdtConfirmPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 隐藏密码
                    mEdtConfirmPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 移动光标到末尾
                mEdtConfirmPsw.setSelection(mEdtConfirmPsw.getText().toString().length());
                break;
        }
    }

    /**
     * The check runs on both gaining and losing focus, because hasFocus is never read.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_setting_new_password:
                // The length is measured after trimming. "  ab  " gives 2 and gets the length
                // message; a blank field just hides the message.
                int newLength = mEdtNewPsw.getText().toString().trim().length();
                if ("".equals(mEdtNewPsw.getText().toString().trim())){
                    mTvNewPsw.setVisibility(View.GONE);
                } else {
                    // Both bounds are inclusive: 4 and 16 characters pass, 3 or 17 fail.
                    if (newLength<4 || newLength>16){
                        mTvNewPsw.setVisibility(View.VISIBLE);
                        mTvNewPsw.setText("密码长度4-16个字符，区分大小写");
                    }else {
                        // Spaces are tested on the untrimmed text only after the length passes.
                        // "ab cd" trims to length 5 and is then rejected for its space.
                        if (mEdtNewPsw.getText().toString().contains(" ")){
                            mTvNewPsw.setVisibility(View.VISIBLE);
                            mTvNewPsw.setText("密码不能有空格");
                        }else {
                            mTvNewPsw.setVisibility(View.GONE);
                            // A valid new password also hides the confirmation message, clearing
                            // an earlier mismatch.
                            mTvConfirmPsw.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.edt_setting_confirm_password:
                String newPassword = mEdtNewPsw.getText().toString().trim();
                String newConfirmPassword = mEdtConfirmPsw.getText().toString().trim();
                int newPasswordLength = mEdtNewPsw.getText().toString().trim().length();
                // An empty confirmation hides its message, whatever the new password holds.
                if ("".equals(newConfirmPassword)){
                    mTvConfirmPsw.setVisibility(View.GONE);
                }else {
                    // A confirmation typed while the new password is empty is thrown away. Focus
                    // moves back to the new field, and clearing the text fires afterTextChanged,
                    // which disables the button.
                    if ("".equals(newPassword)){
                        //用于再次重新确认新密码如果新密码为空则要重新输入
                        mTvConfirmPsw.setVisibility(View.VISIBLE);
                        mTvConfirmPsw.setText("输入密码");
                        mEdtNewPsw.requestFocus();        //获取焦点
                        mEdtConfirmPsw.setText("");      //置空再次确认新密码数据
                        mEdtConfirmPsw.clearFocus();
                    }else {
                        //用新密码与再次确认密码数据长度是否达到要求
                        if (newPasswordLength<4 || newPasswordLength>16){
                            mTvNewPsw.setVisibility(View.VISIBLE);
                            mTvNewPsw.setText("密码长度4-16个字符，区分大小写");
                        } else {
                            // The comparison uses trimmed values, so "abcd " and "abcd" match
                            // here, though onClick compares the raw text and rejects them.
                            if (!newPassword.equals(newConfirmPassword)){
                                //判断两次输入的密码是否一致
                                mTvConfirmPsw.setVisibility(View.VISIBLE);
                                mTvConfirmPsw.setText("两次密码输入不一致，请重新输入");
                            }else {
                                if (mEdtConfirmPsw.getText().toString().contains(" ")){
                                    mTvConfirmPsw.setVisibility(View.VISIBLE);
                                    mTvConfirmPsw.setText("密码不能有空格");
                                }else {
                                    mTvConfirmPsw.setVisibility(View.GONE);
                                    mTvNewPsw.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example: new "abcd" with confirmation "ab" gives lengths 4 and 2, so the button is disabled
     * until the confirmation reaches 4 characters.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //当输入信息长度在4-16内时按钮设为可用，否则不可用
        int newLength = mEdtNewPsw.getText().toString().trim().length();
        int confirmLength = mEdtConfirmPsw.getText().toString().trim().length();
        if (!TextUtils.isEmpty(mEdtNewPsw.getText().toString().trim())
                && newLength >=4 && newLength <= 16 &&!TextUtils.isEmpty(mEdtConfirmPsw.getText().toString().trim())
                && confirmLength >= 4 && confirmLength <= 16){
            mBtnConfirmPassword.setEnabled(true);
        } else {
            mBtnConfirmPassword.setEnabled(false);
        }
    }
}
