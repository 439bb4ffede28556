/*
 * Base for MVP screens: onCreate reads the ActivityFragmentInject annotation of the concrete
 * class, inflates its layout, registers with AppManager, looks up the title bar views, subscribes
 * to the "finish" RxBus event and only then calls the subclass's initView. The back key and
 * back(View) both lead to chooseSpecialBack, which finishes, stays or returns to MainActivity by
 * class name, while MainActivity needs a second back press within two seconds to exit.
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
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.slidr.model.SlidrInterface;

import rx.Observable;
import rx.functions.Action1;

/**
 * 描述: MVP框架中的Activity的基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {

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
            // Every subclass must carry the annotation; without it creation fails before any
            // layout is set.
            throw new RuntimeException("Class must add annotations of ActivityFragmentInitParams.class");
        }

        ActivityFragmentInject annotation = getClass().getAnnotation(ActivityFragmentInject.class);
        mContentViewId = annotation.contentViewId();
        mEnableSlidr = annotation.enableSlidr();
        mToolbarTitle = annotation.toolbarTitle();
        // The layout is set before the view lookups and initView, which depend on it.
        setContentView(mContentViewId);
        AppManager.getAppManager().addNorActivity(this);
        // findViewById gives null when the layout lacks these ids, so these fields may be null.
        tvTitle = (TextView) findViewById(R.id.tv_center_title);
        tvRightOperate = (TextView) findViewById(R.id.tv_right_content);
        tvLeftOperate = (TextView) findViewById(R.id.tv_left_back);
        initFinishRxBus();
        initView();
    }

    /**
     * 初始化退出时的RxBus监听，用于其他界面监听ThemeChange
     */
    private void initFinishRxBus() {
        mFinishObservable = RxBus.get().register("finish", Boolean.class);
        mFinishObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean themeChange) {
                try {
                    // On true each BaseActivity finishes unless its class is the one AppManager
                    // reports as current; on false every one of them finishes.
                    if (themeChange && !(AppManager.getAppManager().getCurrentNavActivity().getName().equals(BaseActivity.this.getClass().getName()))) {
                        finish();
                    } else if (!themeChange) {
                        finish();
                        KLog.e("结束：" + BaseActivity.this.getClass().getName());
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    KLog.e("找不到此类");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initFinishRxBus, using the same tag and observable.
        RxBus.get().unregister("finish", mFinishObservable);
    }

    /**
     * 当按下返回键的相关操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this instanceof MainActivity) {
                // mExitTime starts at 0, so the first press always shows the hint; e.g. presses at
                // 10000 ms and 11500 ms exit, while a second press at 12500 ms only shows the hint
                // again and restarts the window.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    toast("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppManager.getAppManager().exitNor();
                }
            } else {
                chooseSpecialBack();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true for back consumes the key so the default back handling does not also run.
        return true;
    }


    /**
     * 页面跳转
     */
    public void showActivityReorderToFront(Activity aty, Class<?> cls, boolean backPress) {
        KLog.e("跳转回去：" + cls.getName());
        Intent intent = new Intent(aty, cls);
        // setFlags replaces any other flags; REORDER_TO_FRONT brings an existing instance of cls
        // forward instead of creating a new one, and the zero transitions turn off the animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        aty.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * 跳转到MainActivity
     */
    public void showMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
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
        // The application context keeps the toast from holding this activity.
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
        // Matched by fully qualified class name; with isShowBack false that screen ignores back
        // entirely.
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
