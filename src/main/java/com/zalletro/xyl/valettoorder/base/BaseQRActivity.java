/*
 * Lighter base for MVP screens: onCreate reads the same ActivityFragmentInject annotation,
 * inflates the layout, registers with AppManager and calls initView. It neither looks up title bar
 * views nor subscribes to the "finish" RxBus event, so those fields stay null and these screens
 * are not closed by that event here. The back key finishes directly instead of going through
 * chooseSpecialBack, though back(View) still uses it.
 */
package com.zalletro.xyl.valettoorder.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.utils.slidr.model.SlidrInterface;

import rx.Observable;

public abstract class BaseQRActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {

    protected T mPresenter;
    protected T mPresenter2;

    /**
     * 用于侧滑关闭的界面
     */
    protected SlidrInterface mSlidrInterface;
    /**
     * 是否允许滑动
     */
    protected boolean mEnableSlidr;
    /**
     * 布局文件id
     */
    protected int mContentViewId;

    /**
     * 使用了NavigationView的 menu 默认选中项
     */
    private int mMenuDefaultCheckedItem;
    /**
     * toolbar的图片icon
     */
    private int mToolbarIndicator;
    /**
     * Toolbar的标题
     */
    private int mToolbarTitle;
    /**
     * 菜单文件ID
     */
    private int mMenuId;
    /**
     * 最终将返回到的Class类
     */
    private Class mClass;

    /**
     * 返回键点击时间
     */
    private long mExitTime;

    /**
     * 中间可供选择的标题
     */
    public TextView tvTitle;
    /**
     * 右边的点击按钮
     */
    public TextView tvRightOperate;
    /**
     * 左边的点击按钮
     */
    public TextView tvLeftOperate;
    /**
     * RXBus监听退出
     */
    private Observable<Boolean> mFinishObservable;
    public int preMark = 1;
    /**
     * IWebMemberActivity中是否允许返回
     */
    public boolean isShowBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*** 初始化注解参数  */
        if (!getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            // A missing annotation stops creation with a RuntimeException before any layout is
            // set.
            throw new RuntimeException("Class must add annotations of ActivityFragmentInitParams.class");
        }

        ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
        mContentViewId = annotation.contentViewId();
        mEnableSlidr = annotation.enableSlidr();
        mToolbarTitle = annotation.toolbarTitle();
        setContentView(mContentViewId);
        AppManager.getAppManager().addNorActivity(this);
        // initView runs right after setContentView, so subclasses must find their own views there.
        initView();
    }
    /**
     * 当按下返回键的相关操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is not consumed: after finish the event still goes to super, so the
            // platform's default back handling also runs.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 页面跳转
     */
    public void showActivityReorderToFront(Activity aty, Class<?> cls, boolean backPress) {
        KLog.e("跳转回去：" + cls.getName());
        Intent intent = new Intent(aty, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        aty.startActivity(intent);
        // Both zeros turn off the switch animation for this activity.
        overridePendingTransition(0, 0);
    }

    /**
     * 跳转到MainActivity
     */
    public void showMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // MainActivity is brought forward and this screen closes.
        finish();
    }

    /**
     * 初始化组件操作
     */
    protected abstract void initView();

    /**
     * Toast操作
     */
    @Override
    public void toast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 页面返回操作
     */
    public void back(View view) {
        chooseSpecialBack();
    }

    /**
     * 处理特殊的返回操作
     */
    public void chooseSpecialBack() {
        String className = this.getClass().getName();
        // Same class-name rules as BaseActivity: that one screen honours isShowBack, the
        // BACK_MAIN1 name returns to MainActivity, and any other class finishes.
        if (className.equals("com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebMemberActivity")) {
            if (!isShowBack) {
                //never do whatever;
            } else {
                finish();
            }
        } else if (className.equals(Constant.BACK_MAIN1)) {
            showMainActivity();
        } else {
            finish();
        }
    }
}
