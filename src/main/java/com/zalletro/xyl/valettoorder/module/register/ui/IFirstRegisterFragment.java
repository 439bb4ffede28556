/*
 * Holds a fragment form of the first registration page with the same fields as
 * IFirstRegisterActivity, but region and street are chosen in OptionsWindowHelper pop-ups instead
 * of other screens. Each edit that leaves a number accepted by the phone validator asks the
 * presenter to check it, and the reply enables or disables the code button. The region picker
 * shows the data the presenter supplies through initAreas, and the chosen area id and district
 * then feed the street dialog. The checkArea, getCode and checkResult replies do nothing here, and
 * the picked ids stay in this fragment's fields.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseFragment;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.module.register.presenter.IFirstRegisterPresenter;
import com.zalletro.xyl.valettoorder.module.register.presenter.IFirst2RegisterPresenterImpl;
import com.zalletro.xyl.valettoorder.module.register.presenter.IFirstRegisterPresenterImpl;
import com.zalletro.xyl.valettoorder.module.register.view.IFirstRegisterView;
import com.zalletro.xyl.valettoorder.utils.EditInputUtil;
import com.zalletro.xyl.valettoorder.utils.OptionsWindowHelper;

@ActivityFragmentInject(contentViewId = R.layout.fragment_first_register)
public class IFirstRegisterFragment extends BaseFragment<IFirstRegisterPresenter> implements IFirstRegisterView {


    private Button btGetCode;
    public EditText etInputPhone;
    public EditText etInputCode;
    public EditText etShopName;
    public EditText etShoper;
    public EditText etDetailAdress;
    private TextView etAdreess;
    private LinearLayout llInputCode;
    private TextView etStreet;
    private TimeCount timeCount;
    /**
     * Holds -1 until the region picker returns an id, and the street picker is blocked while it is
     * -1.
     */
    private Long mAreaId = -1l;
    private Long mStreetId = -1l;
    private String mArea;
    private String mStreet;
    private String phone;
    /**
     * Region data from initAreas, shown by the region picker; null until the presenter delivers
     * it.
     */
    private AddressAreaBean mAddressAreaBean;

    @Override
    public void initAreas(AddressAreaBean addressAreaBeans) {
        mAddressAreaBean = addressAreaBeans;
    }

    /**
     * A failed check also disables the code button, and no flag records the number as accepted.
     */
    @Override
    public void checkPhone(TokenBeen data) {
        if (data.code == 1) {
            llInputCode.setBackgroundResource(R.color.white);
            btGetCode.setBackgroundResource(R.drawable.bt_login_shape);
            btGetCode.setEnabled(true);
        }else {
            toast(data.msg==null?"失败信息":data.msg);
            llInputCode.setBackgroundResource(R.color.transparent_color);
            btGetCode.setEnabled(false);
        }
    }

    @Override
    public void checkArea(TokenBeen data) {
    }

    @Override
    public void getCode(String msg) {

    }

    @Override
    public void checkResult(TokenBeen data) {
    }


    @Override
    protected void initView(View view) {
        // The presenter is created before the listeners that call it are attached.
        mPresenter = new IFirstRegisterPresenterImpl(this);
        new IFirst2RegisterPresenterImpl(this);
        etInputPhone = (EditText) view.findViewById(R.id.et_input_phone);
        etInputCode = (EditText) view.findViewById(R.id.et_input_code);
        etShopName = (EditText) view.findViewById(R.id.et_input_shop_name);
        etShoper = (EditText) view.findViewById(R.id.et_input_shoper);
        etDetailAdress = (EditText) view.findViewById(R.id.et_input__detail_areas);
        etAdreess = (TextView) view.findViewById(R.id.et_select_areas);
        etStreet = (TextView) view.findViewById(R.id.et_select_street);
        btGetCode = (Button) view.findViewById(R.id.btn_get_code);
        llInputCode = (LinearLayout) view.findViewById(R.id.ll_input_code);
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
                // Without an accepted-number flag, each edit that still forms a valid number sends
                // another check.
                if (EditInputUtil.isPhone2(phone)) {
                    mPresenter.checkPhone(phone);
                }
            }
        });

        btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any running countdown is cancelled before the new one starts, so two timers
                // never write the label at once.
                if (phone != null && EditInputUtil.isPhone2(phone)) {
                    if (timeCount != null) timeCount.cancel();
                    timeCount = new TimeCount();
                    timeCount.start();
                    mPresenter.getCode(phone);
                }
            }
        });


        etAdreess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picker at the bottom of the screen. A pick fills the label with
                // province, city and district run together, and keeps the district name and id for
                // the street dialog.
                OptionsWindowHelper.getInstance().builder(getActivity(), mAddressAreaBean, new OptionsWindowHelper.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(String province, String city, String area, Long areaId) {
                        etAdreess.setText(province + city + area);
                        mArea = area;
                        mAreaId = areaId;
                    }
                }).showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        etStreet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Long is unboxed here, so it is compared with -1 by value.
                if (mAreaId == -1l) {
                    toast("请先选择地区");
                } else {
                    // Gives the street dialog the chosen area id and district name; the pick is
                    // shown and kept in mStreet and mStreetId.
                    OptionsWindowHelper.getInstance().
                            MySelectDialog(getActivity(),mAreaId, mArea, new OptionsWindowHelper.OnOptionItemSelectListener() {
                                @Override
                                public void onItemSelect(String street, Long streetId) {
                                    etStreet.setText(street);
                                    mStreet = street;
                                    mStreetId = streetId;
                                }
                            });
                }
            }
        });

    }


    /**
     * Stops the countdown along with the view, so its ticks no longer write to the button.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timeCount != null) timeCount.cancel();
    }

    /**
     * Runs the same 60-second countdown with 1-second ticks as the activity's, except that
     * onFinish sets no flag.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount() {
            super(60000, 1000);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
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
