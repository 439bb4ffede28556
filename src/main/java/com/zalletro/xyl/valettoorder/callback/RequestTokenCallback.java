/*
 * Hooks for the stages of a token request: start, typed success, error message and completion.
 */
package com.zalletro.xyl.valettoorder.callback;

public interface RequestTokenCallback<T> {

    public void beforeTokenRequest();

    public void requestTokenSuccess(T result);

    public void requestTokenError( String msg);

    public void requestTokenComplete();

}
