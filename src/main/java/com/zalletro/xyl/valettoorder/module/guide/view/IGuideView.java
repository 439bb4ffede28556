/*
 * View contract for the guide screen: it receives a token to store and a version-check response.
 */
package com.zalletro.xyl.valettoorder.module.guide.view;

import com.zalletro.xyl.valettoorder.base.BaseView;
import com.zalletro.xyl.valettoorder.been.response.CheckVersionResponse;

public interface IGuideView extends BaseView {
    void saveToken(String token);

    void checkVersion(CheckVersionResponse version);
}
