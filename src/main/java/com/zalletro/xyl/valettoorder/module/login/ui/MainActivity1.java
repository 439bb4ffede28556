/*
 * Hosts a login fragment and a main fragment in android.R.id.content. At startup it picks one from
 * the stored credentials and flags in SpUtil. After that it switches whenever a Boolean is posted
 * on the RxBus tag "fragmentChange": true shows the login fragment, false shows the main one. Each
 * fragment is created on first use and then hidden or shown, so its state survives a switch. The
 * bus subscription is registered in initView and removed in onDestroy.
 */
package com.zalletro.xyl.valettoorder.module.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.CheckVersionResponse;
import com.zalletro.xyl.valettoorder.module.guide.presenter.IGuidePresenter;
import com.zalletro.xyl.valettoorder.module.guide.presenter.IGuidePresenterImpl;
import com.zalletro.xyl.valettoorder.module.guide.view.IGuideView;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import rx.Observable;
import rx.functions.Action1;

@ActivityFragmentInject(contentViewId = R.layout.activity_main)
public class MainActivity1 extends BaseActivity<IGuidePresenter> implements IGuideView {
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private TextView mTvTips;
    private TextView mTvCurVersion;
    private FragmentTransaction fragmentTransaction;
    /**
     * Both fragments are created on first show and reused afterwards; null means that one has not
     * been shown yet.
     */
    private IMainLoginFragment iMainLoginFragment;
    private IMainMainFragment iMainMainFragment;
    private FragmentManager fragmentManager;
    private AlertDialog updateDialog;
    private View dialogView;
    /**
     * Kept so onDestroy can unregister the same observable that initRxBusEvent registered.
     */
    private Observable<Boolean> mFragmentObservable;

    @Override
    public void toast(String msg) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    protected void initView() {
        mPresenter = new IGuidePresenterImpl(this);
        fragmentManager = this.getSupportFragmentManager();
        // The main fragment is shown only if the stored username and password are both non-blank
        // and both issave and isauto are true. For example, isauto false means the login fragment.
        if (StringUtils.isBlank(SpUtil.readString("username")) || StringUtils.isBlank(SpUtil.readString("password")) || !SpUtil.readBoolean("issave") || !SpUtil.readBoolean("isauto")){
            showLoginFragment();
        }else {
            showMainFragment();
        }
        // The first fragment comes from stored values; later switches come only from bus events.
        initRxBusEvent();
    }

    @Override
    public void checkVersion(CheckVersionResponse checkUpdateResponse) {

    }

    @Override
    public void saveToken(String tokenStr) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag and the observable must match the registration in initRxBusEvent.
        RxBus.get().unregister("fragmentChange",mFragmentObservable);
    }

    public void showMainFragment(){
        fragmentTransaction = fragmentManager.beginTransaction();
        // The other fragment is hidden in the same transaction, so only one is visible after the
        // commit.
        if (iMainLoginFragment != null){
            fragmentTransaction.hide(iMainLoginFragment);
        }
        // The first call adds a new instance to the content container; later calls show the
        // existing one instead of adding a duplicate.
        if (iMainMainFragment == null){
            iMainMainFragment = new IMainMainFragment();
            fragmentTransaction.add(android.R.id.content, iMainMainFragment);
        }else {
            fragmentTransaction.show(iMainMainFragment);
        }
        // commitAllowingStateLoss does not throw if state has already been saved, for example when
        // a bus event arrives while the activity is in the background. The change may then be
        // missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void showLoginFragment(){
        fragmentTransaction = fragmentManager.beginTransaction();
        if (iMainMainFragment != null){
            fragmentTransaction.hide(iMainMainFragment);
        }
        if (iMainLoginFragment == null){
            iMainLoginFragment = new IMainLoginFragment();
            fragmentTransaction.add(android.R.id.content, iMainLoginFragment);
        }else {
            fragmentTransaction.show(iMainLoginFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Registration is opened as a separate activity, leaving the current fragment in
            // place.
            case R.id.ll_register:
                //注册
                startActivity(new Intent(MainActivity1.this,IFirstRegisterActivity.class));
                break;
        }
    }
    public void initRxBusEvent(){
        mFragmentObservable = RxBus.get().register("fragmentChange", Boolean.class);
        mFragmentObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean change) {
                // true shows the login fragment and false shows the main fragment; both methods
                // build their own transaction.
                if(change){
                    showLoginFragment();
                }else {
                    showMainFragment();
                }
            }
        });
    }

    /**
     * Builds and shows a dialog from dialog_new_version that cannot be cancelled. Its progress bar
     * and tips view are kept in fields so other code can update them while it is open.
     */
    private void showUpdateDialog(CheckVersionResponse checkVersionResponse) {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_new_version, null);
        mProgressBar = (ProgressBar)dialogView.findViewById(R.id.pb_download);
        mTvTips = (TextView)dialogView.findViewById(R.id.tv_update_tips);

        updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setView(dialogView);

        Window window = updateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = -150;//弹窗位置上移
        window.setAttributes(lp);

        updateDialog.show();

        // The key listener is attached after show. Back dismisses the dialog itself, because the
        // dialog is not cancellable.
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    toast("网络不稳定,更新失败");
                }
                // Returning false leaves the event for default handling. onKey receives both the
                // key-down and the key-up event, so this branch can run twice for one press of
                // Back.
                return false;
            }
        });
    }
}
