/*
 * Second step of the area picker, which lists the cities of the province whose id and name arrive
 * as extras. initView builds a query with isStreet "0" and the province id and hands it to the
 * presenter. The answer reaches initList, which fills the adapter. A tap opens the district
 * screen, or the street screen directly when the city already carries streets. The activity
 * registers with AppManager both as a normal activity and as an area activity.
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
public class ISelectCityActivity extends BaseActivity<ISelectAreaPresenter> implements ISelectAreaView, AdapterView.OnItemClickListener {

    private ListView mListView;
    private AreaAdapter areaAdapter;
    private TextView tvAreaTitle;
    private String pName;
    /**
     * Replaced by every response that initList receives.
     */
    private AddressAreaBean mAddressAreaBean = new AddressAreaBean();

    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addAreActivities(this);
        tvTitle.setText("选择城市");

        // Falls back to 0 when the extra is missing, and is boxed into Long for setId.
        Long pId = getIntent().getLongExtra("pId", 0);
        pName = getIntent().getStringExtra("pName");

        FindAreaBean findAreaBean = new FindAreaBean();
        findAreaBean.setIsStreet("0");
        findAreaBean.setId(pId);

        mListView = (ListView) findViewById(R.id.list_area);
        tvAreaTitle = (TextView) findViewById(R.id.tv_area_title);
        tvAreaTitle.setText(pName);
        // Starts with no items; the list is filled only through initList.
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
        mAddressAreaBean = addressAreaBean;
        // A missing or empty list only shows a toast; the screen stays open so the user can go
        // back.
        if (addressAreaBean.object == null || addressAreaBean.object.size() == 0) {
            toast("该地区没有信息，请重新选择地区");
        } else {
            areaAdapter.addItems(addressAreaBean.object);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's AddressBean decides the next screen and is passed on whole.
        AddressBean addressBean = (AddressBean) areaAdapter.getItem(position);
        Intent intent;
        // Cities that already carry streets skip the district step.
        if (addressBean.getStreets() == null || addressBean.getStreets().size() == 0) {
            intent = new Intent(this, ISelectCountryActivity.class);
            intent.putExtra("addressBean", addressBean);
            // Both targets receive the province and city names for their title.
            intent.putExtra("pName", pName);
            intent.putExtra("cName", addressBean.getName());
        } else {
            intent = new Intent(this, ISelectStreetActivity.class);
            intent.putExtra("addressBean", addressBean);
            intent.putExtra("pName", pName);
            intent.putExtra("cName", addressBean.getName());

        }
        startActivity(intent);
    }

}
