/*
 * First step of the area picker, which requests the top-level areas with no parent id and isStreet
 * "0". initView hands this query to the presenter, and initList fills the list from the answer. A
 * tapped province opens the city screen with its id and name.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
public class ISelectProvinceActivity extends BaseActivity<ISelectAreaPresenter> implements ISelectAreaView, AdapterView.OnItemClickListener {


    private ListView mListView;
    private AreaAdapter areaAdapter;

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        // Joins both AppManager lists, as the city screen also does.
        AppManager.getAppManager().addAreActivities(this);
        tvTitle.setText("选择省份");

        FindAreaBean findAreaBean = new FindAreaBean();
        findAreaBean.setIsStreet("0");
        // No parent id is set for this first level.
        findAreaBean.setId(null);

        mListView = (ListView) findViewById(R.id.list_area);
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
            // An empty answer only shows a toast and leaves the list empty.
            toast("该地区没有信息，请重新选择地区");
        } else {
            areaAdapter.addItems(addressAreaBean.object);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressBean addressBean = (AddressBean) areaAdapter.getItem(position);
        Intent intent;
        intent = new Intent(this, ISelectCityActivity.class);
        // Only the id and name go forward; the city screen reads them as pId and pName, falling
        // back to 0 when the id is missing.
        intent.putExtra("pId", addressBean.getId());
        intent.putExtra("pName", addressBean.getName());
        startActivity(intent);
    }
}
