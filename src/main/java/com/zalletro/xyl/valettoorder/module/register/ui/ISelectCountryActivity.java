/*
 * Third step of the area picker, which lists the districts of the city passed in as addressBean.
 * initView builds the query from that city's id with isStreet "0", and the presenter's answer
 * reaches initList. An empty answer closes the screen. A tapped district is forwarded to the
 * street screen together with the province, city and district names.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.AreaAdapter;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AddressBean;
import com.zalletro.xyl.valettoorder.module.register.presenter.ISelectAreaPresenter;
import com.zalletro.xyl.valettoorder.module.register.presenter.ISelectAreaPresenterImpl;
import com.zalletro.xyl.valettoorder.module.register.view.ISelectAreaView;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_province
)
public class ISelectCountryActivity extends BaseActivity<ISelectAreaPresenter> implements ISelectAreaView, AdapterView.OnItemClickListener {

    private String cName;
    private ListView mListView;
    private AreaAdapter areaAdapter;

    private TextView tvAreaTitle;
    private String pName;
    private AddressBean addressBean = new AddressBean();

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        tvTitle.setText("选择区县");

        // The addressBean extra is required, since getId is called on it directly.
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        Long ccId = addressBean.getId();
        pName = getIntent().getStringExtra("pName");
        cName = getIntent().getStringExtra("cName");

        FindAreaBean findAreaBean = new FindAreaBean();
        findAreaBean.setIsStreet("0");
        findAreaBean.setId(ccId);

        mListView = (ListView) findViewById(R.id.list_area);
        tvAreaTitle = (TextView) findViewById(R.id.tv_area_title);
        // The title joins the province and city names with two backspace characters between them.
        tvAreaTitle.setText(pName + "\b\b" + cName);
        areaAdapter = new AreaAdapter(this, null);
        mListView.setAdapter(areaAdapter);
        mPresenter = new ISelectAreaPresenterImpl(this, findAreaBean);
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


    @Override
    public void initList(AddressAreaBean addressAreaBean) {
        if (addressAreaBean.object == null || addressAreaBean.object.size() == 0) {
            toast("没有获得该城市的区县信息,请重新选择");
            // On an empty answer it finishes right away, returning to the city list.
            finish();
        } else {
            areaAdapter.addItems(addressAreaBean.object);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean addressBean = (AddressBean) areaAdapter.getItem(position);
        Intent intent;
        intent = new Intent(this, ISelectStreetActivity.class);
        intent.putExtra("addressBean", addressBean);
        intent.putExtra("pName", pName);
        intent.putExtra("cName", cName);
        // ccName adds the district name to the province and city names carried forward.
        intent.putExtra("ccName", addressBean.getName());
        startActivity(intent);
    }
}
