/*
 * Shows the streets of an already chosen county and hands the picked address back to the first
 * registration page. initView reads an AddressBean and the province, city and county names from
 * the Intent, then fills an AreaAdapter with that bean's streets. A tap in onItemClick fills the
 * shared RequestRegister, brings IFirstRegisterActivity forward, posts the request on RxBus under
 * "areaSelect" and calls exitRegister. initList appends a fetched list, or closes the page when
 * that list is empty.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.AreaAdapter;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.request.RequestRegister;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;
import com.zalletro.xyl.valettoorder.module.register.presenter.ISelectAreaPresenter;
import com.zalletro.xyl.valettoorder.module.register.view.ISelectAreaView;
import com.zalletro.xyl.valettoorder.utils.RxBus;

/**
 * class describe：街道选择页
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_province)
public class ISelectStreetActivity extends BaseActivity<ISelectAreaPresenter> implements ISelectAreaView, AdapterView.OnItemClickListener {
    //带第一页注册请求的参数
    public RequestRegister registerInforRequest = new RequestRegister();
    //上一页传递过来的地址信息
    private AddressBean addressBean = new AddressBean();
    //区县和上级区域的名称
    private String pName, cName, ccName;
    //当前地区的id
    Long cccId;

    private ListView mListView;

    private AreaAdapter areaAdapter;
    private boolean isFirstR;
    private TextView tvAreaTitle;

    @Override
    protected void initView() {
        // Registers this page with AppManager, whose exitRegister the tap handler calls once a
        // street is picked.
        AppManager.getAppManager().addActivity(this);
        tvTitle.setText("选择街道");

        // The caller must put a serializable AddressBean under "addressBean"; the next lines use
        // it without a null check.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        registerInforRequest.setStreets(addressBean.getStreets());
        cccId = addressBean.getId();
        // pName and cName are always shown; ccName may be blank, and each later step checks it
        // before use.
        pName = getIntent().getStringExtra("pName");
        cName = getIntent().getStringExtra("cName");
        ccName = getIntent().getStringExtra("ccName");
        FindAreaBean findAreaBean = new FindAreaBean();
        findAreaBean.setIsStreet("1");
        findAreaBean.setId(cccId);
        mListView = (ListView) findViewById(R.id.list_area);
        tvAreaTitle = (TextView) findViewById(R.id.tv_area_title);
        // With a blank ccName the header has two names, for example pName + "\b\b" + cName;
        // otherwise it has all three.
        if (StringUtils.isBlank(ccName)) {
            tvAreaTitle.setText(pName + "\b\b" + cName);
        } else {
            tvAreaTitle.setText(pName + "\b\b" + cName + "\b\b" + ccName);
        }
        //设置列表
        areaAdapter = new AreaAdapter(this, addressBean.getStreets());
        mListView.setAdapter(areaAdapter);
        //点击事件
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void selectNext(AddressBean addressBean) {

    }

    /**
     * class describe：初始化下一级行政区列表
     */
    @Override
    public void initList(AddressAreaBean addressAreaBean) {
        // A null or empty list shows a toast and finishes, returning the user to the previous page
        // to choose again.
        if (addressAreaBean.object == null || addressAreaBean.object.size() == 0) {
            toast("没有获得该区县的街道信息,请重新选择");
            finish();
        } else {
            areaAdapter.addItems(addressAreaBean.object);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean bean = (AddressBean) areaAdapter.getItem(position);
        // The address text is the names joined with no separator, so "A", "B" and "C" give "ABC",
        // or "AB" when ccName is blank.
        StringBuffer sb = new StringBuffer();
        sb.append(pName);
        sb.append(cName);
        registerInforRequest.setpName(pName);
        registerInforRequest.setcName(cName);
        // CcName is set on the request only when a county name came in the Intent.
        if (!StringUtils.isBlank(ccName)) {
            sb.append(ccName);
            registerInforRequest.setCcName(ccName);
        }

        registerInforRequest.setAddress(sb.toString());
        registerInforRequest.setStreet(bean.getName());
        // areaId is the county id taken from the incoming bean; streetId is the id of the tapped
        // street.
        registerInforRequest.setAreaId(cccId);
        registerInforRequest.setStreetId(bean.getId());
        Intent intent = new Intent(ISelectStreetActivity.this, IFirstRegisterActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing IFirstRegisterActivity to the top
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // The filled request goes out on RxBus under the tag "areaSelect", after the start call
        // for the first page.
        RxBus.get().post("areaSelect", registerInforRequest);
        AppManager.getAppManager().exitRegister();
    }
}
