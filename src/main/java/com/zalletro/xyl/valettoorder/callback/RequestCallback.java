/*
 * Hooks for the stages of a request: start, typed success, error message, completion and login
 * success.
 */
package com.zalletro.xyl.valettoorder.callback;

public interface RequestCallback<T> {

    public void beforeRequest();

    public void requestSuccess(T result);

    public void requestError( String msg);

    public void requestComplete();

    public void loginSucess(T result);

}
