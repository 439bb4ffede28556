/*
 * Keeps Activity references in five separate stacks on one lazily created instance, so that a
 * group of screens can be finished together. Each add method pushes onto its own stack, and each
 * exit method finishes and empties one. A screen stays in its stack until an exit call clears it.
 */
package com.zalletro.xyl.valettoorder.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 描述: Activity栈管理
 * nor: 所有界面; set: 首页、设置、密码; res: 注册步骤; register: 地区选择; area: 省、市
 */
public class AppManager {

    private static AppManager instance;
    private Stack<Activity> norActivities = new Stack<>();
    private Stack<Activity> setActivities = new Stack<>();
    private Stack<Activity> resActivities = new Stack<>();
    private Stack<Activity> registerActivities = new Stack<>();
    private Stack<Activity> areActivities = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addNorActivity(Activity activity) {
        norActivities.add(activity);
    }

    public void addSetActivity(Activity activity) {
        setActivities.add(activity);
    }

    public void addResActivity(Activity activity) {
        resActivities.add(activity);
    }

    public void addActivity(Activity activity) {
        registerActivities.add(activity);
    }

    public void addAreActivities(Activity activity) {
        areActivities.add(activity);
    }

    /**
     * 当前(最后打开的)界面的类
     */
    public Class getCurrentNavActivity() throws ClassNotFoundException {
        // lastElement throws NoSuchElementException when nothing has been added through
        // addNorActivity.
        return Class.forName(norActivities.lastElement().getClass().getName());
    }

    /**
     * 退出程序: 关闭所有界面
     */
    public void exitNor() {
        finishAll(norActivities);
    }

    public void exitSetActivity() {
        finishAll(setActivities);
    }

    public void exitResActivity() {
        finishAll(resActivities);
    }

    /**
     * 地区选择完成, 关闭所有地区选择界面
     */
    public void exitRegister() {
        finishAll(registerActivities);
        // Activities added with addAreActivities are only dropped from this stack here; they are
        // not finished.
        areActivities.clear();
    }

    private void finishAll(Stack<Activity> activities) {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped, so finish is not called twice.
            // The stack is cleared afterwards, so a second exit call does nothing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
