/*
 * Collects the first page of a shop registration (phone, SMS code, shop name, owner name, region,
 * street and detailed address) and opens ISecondRegisterActivity once the server accepts the
 * region. Typing a number that the phone validator accepts asks the presenter to check it. A
 * positive checkPhone reply unlocks the code button, whose click starts a 60-second countdown and
 * asks for a code; getCode then stores that code in mCode. Region and street are picked in other
 * screens that post their result on the RxBus "areaSelect" channel, and myHandler copies it into
 * the shared RegisterInforRequest and the views. next checks the form in a fixed order, and
 * checkArea starts the next step with the request and the last bitmap received on "isbitmap".
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestBitmap;
import com.zalletro.xyl.valettoorder.been.request.RequestRegister;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.module.register.presenter.IFirstRegisterPresenter;
import com.zalletro.xyl.valettoorder.module.register.presenter.IFirstRegisterPresenterImpl;
import com.zalletro.xyl.valettoorder.module.register.view.IFirstRegisterView;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.EditInputUtil;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.RxBus;

import rx.Observable;
import rx.functions.Action1;

@ActivityFragmentInject(contentViewId = R.layout.activity_first_register, enableSlidr = true)
public class IFirstRegisterActivity extends BaseActivity<IFirstRegisterPresenter> implements IFirstRegisterView {


    private Button btGetCode;
    public EditText etInputPhone;
    public EditText etInputCode;
    public EditText etShopName;
    public EditText etShoper;
    public EditText etDetailAdress;
    public TextView etAdreess;
    private LinearLayout llInputCode;
    public TextView etStreet;
    /**
     * Countdown for the code button, replaced on each code request and cancelled in onDestroy so
     * its ticks stop with the activity.
     */
    private TimeCount timeCount;

    public static IFirstRegisterActivity sInstance;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    IFirstRegisterFragment iFirstRegisterFragment;
    public AddressAreaBean mAddressSecondAreaBean = new AddressAreaBean();
    /**
     * Request filled in across this screen and passed whole to the next one. Phone, area and
     * street ids are set as replies and events arrive, while the three text fields are copied in
     * only by next.
     */
    public RegisterInforRequest registerInforRequest = new RegisterInforRequest();

    /**
     * Last region and street selection received on "areaSelect"; each event replaces it whole.
     */
    public RequestRegister requestRegister = new RequestRegister();
    /**
     * Last value received on "isbitmap", forwarded unchanged as an extra; a fresh empty
     * RequestBitmap until an event arrives.
     */
    private RequestBitmap mRequestBitmap = new RequestBitmap();
    private AddressBean addressBean = new AddressBean();
    /**
     * -1 means no region has been applied yet, and the street picker refuses to open while it
     * holds that value.
     */
    private Long mAreaId = -1l;
    private Long mStreetId = -1l;
    /**
     * Trimmed text of the phone field, refreshed by the text watcher on each edit; null before the
     * first edit.
     */
    private String phone;
    /**
     * Set once the server accepts a number. It stops further checks while typing and decides which
     * branch the code button takes.
     */
    private boolean isCheckPhone;
    public String mStreet;
    public String mArea;
    /**
     * Code handed over by getCode; next compares the typed code with it, so while it is null every
     * non-blank code is reported as wrong.
     */
    public String mCode;

    private Observable<RequestRegister> mSelectAresObservable;
    private Observable<RequestBitmap> mBitmapObservable;

    /**
     * Subscribes to two RxBus channels and keeps both observables so onDestroy can unregister them
     * under the same tags. The area event is not applied here but posted as MSG_ONE, so the views
     * are changed by myHandler on the thread that created it with the activity.
     */
    public void initRxBusEvent() {
        mSelectAresObservable = RxBus.get().register("areaSelect", RequestRegister.class);
        mSelectAresObservable
                .subscribe(new Action1<RequestRegister>() {
                    @Override
                    public void call(RequestRegister inforRequest) {
                        IFirstRegisterActivity.this.requestRegister = inforRequest;
                        myHandler.sendEmptyMessage(Constant.MSG_ONE);
                    }
                });
        mBitmapObservable = RxBus.get().register("isbitmap", RequestBitmap.class);
        mBitmapObservable
                .subscribe(new Action1<RequestBitmap>() {
                    @Override
                    public void call(RequestBitmap requestBitmap) {
                        IFirstRegisterActivity.this.mRequestBitmap = requestBitmap;
                    }
                });
    }


    /**
     * Unregisters both channels so later events no longer reach this activity, then stops any
     * running countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("areaSelect", mSelectAresObservable);
        RxBus.get().unregister("isbitmap", mBitmapObservable);
        if (timeCount != null) timeCount.cancel();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void initAreas(AddressAreaBean addressAreaBeans) {

    }

    @Override
    public void hideProgress() {
    }

    /**
     * Code 1 marks the number as checked, turns the code row white, enables the button and records
     * the number in the request. Any other code toasts the server message, or a fallback when it
     * is null, and makes the row transparent while leaving isCheckPhone unchanged.
     */
    @Override
    public void checkPhone(TokenBeen data) {
        if (data.code == 1) {
            isCheckPhone = true;
            llInputCode.setBackgroundResource(R.color.white);
            btGetCode.setEnabled(true);
            registerInforRequest.setPhone(phone);
        }else {
            toast(data.msg==null?"验证码为空":data.msg);
            llInputCode.setBackgroundResource(R.color.transparent_color);
        }
    }

    /**
     * Records the current phone alongside the code, so next can detect a number edited after the
     * code was sent.
     */
    @Override
    public void getCode(String msg) {
        registerInforRequest.setPhone(phone);
        mCode = msg;
    }

    /**
     * Code 1 means the region passed and the next step starts with both objects as extras. Another
     * code only shows its message, and a null reply does nothing.
     */
    @Override
    public void checkArea(TokenBeen data) {
        if (data != null && data.code == 1) {
            Intent intent = new Intent(this, ISecondRegisterActivity.class);
            intent.putExtra("mRequestBitmap", mRequestBitmap);
            intent.putExtra("registerInforRequest", registerInforRequest);
            startActivity(intent);
        } else if (data != null) toast(data.msg);
    }


    /**
     * A null reply or any code other than 1 sends the user to log in again.
     */
    @Override
    public void checkResult(TokenBeen data) {
        if (data == null || data.code != 1)
            IAgainLoginUtil.againLogin(this);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Registers with AppManager, subscribes to the bus and creates the presenter before the
     * listeners that call mPresenter are attached.
     */
    @Override
    protected void initView() {
        AppManager.getAppManager().addResActivity(this);
        this.initRxBusEvent();
        tvTitle.setText("注册");
        tvRightOperate.setText("下一步");
        tvRightOperate.setVisibility(View.VISIBLE);
        mPresenter = new IFirstRegisterPresenterImpl(this);
        etInputPhone = (EditText) this.findViewById(R.id.et_input_phone);
        etInputCode = (EditText) this.findViewById(R.id.et_input_code);
        etShopName = (EditText) this.findViewById(R.id.et_input_shop_name);
        etShoper = (EditText) this.findViewById(R.id.et_input_shoper);
        etDetailAdress = (EditText) this.findViewById(R.id.et_input__detail_areas);
        etAdreess = (TextView) this.findViewById(R.id.et_select_areas);
        etStreet = (TextView) this.findViewById(R.id.et_select_street);
        btGetCode = (Button) this.findViewById(R.id.btn_get_code);
        llInputCode = (LinearLayout) this.findViewById(R.id.ll_input_code);
        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = etInputPhone.getText().toString().trim();
                // Checks only while no number is accepted; once isCheckPhone is true, a changed
                // number is caught by the code button instead.
                if (EditInputUtil.isPhone2(phone) && !isCheckPhone) {
                    mPresenter.checkPhone(phone);
                }
            }
        });

        btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches run in order: a blank number, a bad format or more than 11
                // characters, an accepted number that differs from the recorded one, and finally
                // an accepted number getting a countdown and code request. While isCheckPhone is
                // false and the number is valid, a click does nothing.
                if (StringUtils.isBlank(phone))
                    toast("请先输入手机号码");
                else if (!EditInputUtil.isPhone2(phone) || phone.length() > 11) {
                    toast("手机号码格式不正确");
                } else if (isCheckPhone && !phone.equals(registerInforRequest.getPhone())) {
                    // A number edited after its check is checked again before it gets a code; the
                    // code got for the former number no longer counts.
                    isCheckPhone = false;
                    mCode = null;
                    mPresenter.checkPhone(phone);
                } else if (isCheckPhone) {
                    // Each tick disables the button, so further clicks are blocked until onFinish
                    // enables it again.
                    timeCount = new TimeCount();
                    timeCount.start();
                    mPresenter.getCode(phone);
                }
            }
        });


        etAdreess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IFirstRegisterActivity.this, ISelectProvinceActivity.class));
            }
        });

        etStreet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Long is unboxed for this comparison, so it matches by value against -1.
                if (mAreaId == -1l) {
                    toast("请先选择省市区");
                } else {
                    // Hands the street picker the region's id and street list in addressBean, plus
                    // the province, city and district names from the last event.
                    Intent intent = new Intent(IFirstRegisterActivity.this, ISelectStreetActivity.class);
                    intent.putExtra("addressBean", addressBean);
                    intent.putExtra("pName", requestRegister.getpName());
                    intent.putExtra("cName", requestRegister.getcName());
                    intent.putExtra("ccName", requestRegister.getCcName());
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * MSG_ONE copies the area id and street list into addressBean and both ids into the request,
     * then shows the address and street labels. Other message codes are ignored.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.MSG_ONE:
                    mAreaId = requestRegister.getAreaId();
                    addressBean.setId(mAreaId);
                    addressBean.setStreets(requestRegister.getStreets());

                    registerInforRequest.setStreetId(requestRegister.getStreetId());
                    registerInforRequest.setAreaId(requestRegister.getAreaId());
                    etAdreess.setText(requestRegister.getAddress());
                    etStreet.setText(requestRegister.getStreet());
                    break;
            }
        }
    };


    /**
     * Copies the three free-text fields into the request first, then toasts the first failing
     * check. Only when all checks pass does it ask the presenter to check the region, whose answer
     * comes back through checkArea. Example: the recorded phone is 13800000000, the field now
     * reads 13900000000 and the right code is typed, so the mismatch branch asks for a new code.
     */
    public void next(View view) {
        // Drops a tap that ClickUtils judges to follow the last one too quickly.
        if (ClickUtils.isFastDoubleClick()) return;
        String edtAdress = etDetailAdress.getText().toString().trim();
        String etShoperStr = etShoper.getText().toString().trim();
        String etShopNameStr = etShopName.getText().toString().trim();
        String etCode = etInputCode.getText().toString().trim();
        String etPhone = etInputPhone.getText().toString().trim();
        // Number recorded by the last accepted check or code request, compared below with what the
        // field now holds.
        String oldPhone = registerInforRequest.getPhone();
        registerInforRequest.setAddress(edtAdress);
        registerInforRequest.setShopName(etShopNameStr);
        registerInforRequest.setName(etShoperStr);
        if (StringUtils.isBlank(registerInforRequest.getPhone())) {
            toast("请输入手机号码");
        } else if (StringUtils.isBlank(etCode)) {
            toast("请输入验证码");
        } else if (!etCode.equals(mCode)) {
            toast("输入的验证码有误");
            return;
        } else if (!etPhone.equals(oldPhone) && etCode.equals(mCode)) {
            toast("手机号码与验证码不匹配，请重新获取验证码");
        } else if (StringUtils.isBlank(etShopNameStr))
            toast("请输入店铺信息");
        else if (StringUtils.isBlank(etShoperStr)) {
            toast("请输入店主姓名");
        } else if (registerInforRequest.getAreaId() == null) {
            toast("请选择省市区信息");
        } else if (registerInforRequest.getStreetId() == null) {
            toast("请选择街道信息");
        } else if (StringUtils.isBlank(edtAdress)) {
            toast("请输入详细地址");
        } else {
            mPresenter.checkArea(registerInforRequest.getAreaId(), registerInforRequest.getStreetId());
        }
    }


    /**
     * Drives the code button's label with 1-second ticks over 60 seconds; with 59500 ms left the
     * label reads 重新获取(59), since the division truncates.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount() {
            super(60000, 1000);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Leaves the number accepted, so the next click requests another code without a new
            // check.
            isCheckPhone = true;
            btGetCode.setText("重获验证码");
            btGetCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btGetCode.setEnabled(false);
            btGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }
}
