/*
 * Declares the callbacks a QR-code screen gets after a successful or a failed decode.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.view;

import com.zalletro.xyl.valettoorder.base.BaseView;

public interface IQRCodeView extends BaseView {

  void showDecodeResult();

  void showErrorDecodeResult();
}
