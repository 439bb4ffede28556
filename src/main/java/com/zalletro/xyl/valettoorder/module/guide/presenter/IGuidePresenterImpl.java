/*
 * Runs the start-up requests for the guide screen. Building the presenter issues the version
 * request at once, and the view later calls getToken for the token request; both pass this
 * presenter as the callback. The inherited mSubscription field holds the subscription of the
 * latest request. Version replies are turned into a CheckVersionResponse, and any failure reaches
 * the view as null. Token replies are stored under the "token" key before the view receives them.
 */
package com.zalletro.xyl.valettoorder.module.guide.presenter;

import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.been.response.CheckVersionResponse;
import com.zalletro.xyl.valettoorder.module.guide.model.IGuideInteractor;
import com.zalletro.xyl.valettoorder.module.guide.model.IGuideInteractorImpl;
import com.zalletro.xyl.valettoorder.module.guide.view.IGuideView;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import java.util.Map;

public class IGuidePresenterImpl extends BasePresenterImpl<IGuideView,BaseBeen> implements IGuidePresenter {

  private int mOperate = -1;
  private IGuideInteractor iGuideInteractor;


  public IGuidePresenterImpl(IGuideView curView) {
    super(curView);
    iGuideInteractor = new IGuideInteractorImpl();
    mOperate = 0;
    // Starting the version check in the constructor means that creating the presenter is what
    // starts the guide flow.
    mSubscription = iGuideInteractor.requestVersion(this);
  }

  @Override
  public void getToken() {
    mSubscription=iGuideInteractor.requestToken(this);
  }

  @Override
  public void requestError(String error) {
    //这里做请求报错处理
    KLog.e(error);
    // saveToken with null always ends in a screen jump, whichever view path was in progress.
    mView.saveToken(null);
    toast(error);
  }

  @Override
  public void loginSucess(BaseBeen baseBeen) {
    try {
        CheckVersionResponse checkVersionResponse = new CheckVersionResponse();
        // Only code 1 with a non-null payload gives a parsed response. Any other code, a null
        // payload or an exception from the cast or parse gives the view null, which it treats as
        // no update.
        if (baseBeen.code == 1) {
          if (baseBeen.object!=null){
            // The payload arrives as a generic map and JsonParseUtil converts it into
            // CheckVersionResponse. A payload that is not a map throws here and lands in the
            // catch.
            checkVersionResponse=(CheckVersionResponse) JsonParseUtil.mapToObject(
                (Map<String, Object>) baseBeen.object, CheckVersionResponse.class);
            mView.checkVersion(checkVersionResponse);
          }else
            mView.checkVersion(null);
        } else {
          mView.checkVersion(null);
        }

    } catch (Exception e) {
      e.printStackTrace();
      mView.checkVersion(null);
    }
  }

  @Override
  public void requestSuccess(BaseBeen baseBeen) {
    // A null reply is ignored, so the view gets no call at all.
    if (baseBeen == null) {
      // no response, nothing to do
    } else {
      if (baseBeen.code == 1) {
        // The string form of the payload is the token. A null payload stores null and passes it
        // on, which makes the view move on.
        String token = baseBeen.object==null?null:baseBeen.object.toString();
        SpUtil.writeString("token",token);
        mView.saveToken(token);
      } else {
        // Any code other than 1 only shows a toast and leaves the view untouched.
        toast("token接口报错了");
      }
    }
  }
}
