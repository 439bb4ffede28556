package com.zalletro.xyl.valettoorder.callback;

public interface RequestTokenCallback<TokenBeen> {

    public void beforeTokenRequest();

    public void requestTokenSuccess(TokenBeen result);

    public void requestTokenError( String msg);

    public void requestTokenComplete();

}
