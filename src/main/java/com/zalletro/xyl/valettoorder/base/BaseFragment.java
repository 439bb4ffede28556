/*
 * Base Fragment for the MVP screens. onCreateView takes the layout id from the subclass's
 * ActivityFragmentInject annotation, inflates it, and passes the root to initView before returning
 * it. The view callbacks here are empty defaults. Nothing in this class assigns mPresenter, so
 * subclasses set it.
 */
package com.zalletro.xyl.valettoorder.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;

/**
 * 描述: MVP框架中的Fragment的基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener, BaseView {

    protected T mPresenter;
    /**
     * 布局文件id
     */
    protected int mContentViewId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass without the annotation fails here, at view creation, not at compile time.
        if (!getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            throw new RuntimeException("Class must add annotations of ActivityFragmentInitParams.class");
        }
        mContentViewId = getClass().getAnnotation(ActivityFragmentInject.class).contentViewId();
        View fragmentRootView = inflater.inflate(mContentViewId, container, false);
        initView(fragmentRootView);
        return fragmentRootView;
    }

    /**
     * 初始化组件操作
     */
    protected abstract void initView(View fragmentRootView);

    @Override
    public void toast(String msg) {
        // Uses the application context saved by App, so the toast does not need the fragment to
        // still be attached.
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
}
