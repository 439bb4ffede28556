/*
 * Lets the user search for an agent and pick one, showing presenter results in a highlighted list
 * beside a stored search history. A search can start in four ways: the opening request in
 * chooseSearchContent, the edit box's search listener, its keyboard action, or a tap on a history
 * entry. Each builds a RequestAgent with keywords, GPS and a limit of 10. Results come back
 * through initListView, which passes them to myHandler so the adapter is refilled and the progress
 * bar hidden. Tapping an agent saves the typed keyword to history and then either opens that
 * agent's page or returns the agent to the caller.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.AgentAdapter;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.base.SearchTextAdapter;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.dao.SearchHistoryDao;
import com.zalletro.xyl.valettoorder.dao.SearchHistoryTable;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IAgentOrderPresenter;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IAgentOrderPresenterImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentOrderView;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.NetUtil;
import com.zalletro.xyl.valettoorder.utils.SearchHistoryTableUtil;
import com.zalletro.xyl.valettoorder.utils.SpUtil;
import com.zalletro.xyl.valettoorder.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜寻代运营商
 *
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_search_agent
)
public class IAgentOrderActivity extends BaseActivity<IAgentOrderPresenter> implements IAgentOrderView, CleanableEditText.OnEtSearchListener, AdapterView.OnItemClickListener {

    private CleanableEditText etSearchView;
    private ListView mListView;
    private ListView mSearchHisListView;

    private SearchTextAdapter searchTextAdapter;
    private AgentAdapter agentAdapter;

    private LinearLayout llSearchArea;
    private ProgressBar pbLoading;
    private TextView tvRemoveHistory;
    private SearchHistoryDao dao;
    /**
     * History rows loaded from the DAO in initView; when the list is null or empty, the history
     * area is hidden and no history adapter is created.
     */
    private List<SearchHistoryTable> searchHistoryTableList =new ArrayList<>();
    /**
     * Used only for the opening request, which has null keywords, the current GPS and a limit of
     * 10.
     */
    private RequestAgent firstRequestAgent=new RequestAgent(); //第一次进入传的检索值
    private String searchValue;
    /**
     * Read from the "flag" intent extra, defaulting to 0; onItemClick uses it to decide whether a
     * chosen agent is returned as a result or opened in a new page.
     */
    private int flag;

    /**
     * Latest results from the presenter; initListView replaces this reference, and MSG_TWO copies
     * it into the adapter.
     */
    private List<AgentBeen> agentBeenLists=new ArrayList<>();

    /**
     * Created with the no-argument constructor, so it handles messages on the thread that built
     * the activity; presenter results reach the views through it.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constant.MSG_ONE:
                    agentAdapter.notifyDataSetChanged();
                    break;
                // Rebuilds the list for new results. The highlight keyword comes from the current
                // text, and old items are cleared first so results from successive searches do not
                // pile up. The progress bar is hidden because the request is done.
                case Constant.MSG_TWO:
                    agentAdapter.setKeyWords(etSearchView.getText().toString()); //设置检索的关键字高亮
                    if (agentAdapter.getAllList()!=null&&agentAdapter.getAllList().size()>0){
                        agentAdapter.clearItems();
                    }
                    agentAdapter.addItems(agentBeenLists);
                    agentAdapter.notifyDataSetChanged();
                    pbLoading.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initView() {

        tvTitle.setText("选择用户");
        flag=getIntent().getIntExtra("flag",0);
        // DAO for the search history table, used to load, insert and delete entries.
        dao=((App) App.getContext()).getDaoSession().getSearchHistoryDao();
        searchHistoryTableList= SearchHistoryTableUtil.getDatasFromTable(dao);

        // The presenter must exist before chooseSearchContent runs at the end of this method,
        // because that call sends the first request through it.
        mPresenter = new IAgentOrderPresenterImpl(this);

        etSearchView= (CleanableEditText) findViewById(R.id.edt_search);
        mListView= (ListView) findViewById(R.id.list_agent);
        mSearchHisListView= (ListView) findViewById(R.id.listview_search_history);
        pbLoading= (ProgressBar) findViewById(R.id.pbar_loading);
        tvRemoveHistory= (TextView) findViewById(R.id.tv_remove_history);
        llSearchArea= (LinearLayout) findViewById(R.id.ll_search_history);

        etSearchView.setSearchListener(this);
        mListView.setOnItemClickListener(this);
        mSearchHisListView.setOnItemClickListener(this);
        // Routes taps on the clear-history text to onClick.
        tvRemoveHistory.setOnClickListener(this);

        //软键盘的搜索键或回车键触发检索
        etSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!NetUtil.isConnected(App.getContext())){
                    toast("无网络，请先连接网络");
                }else {
                    if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                            || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))||isLoadFinish) {
                        isLoadFinish=false;
                        pbLoading.setVisibility(View.VISIBLE);
                        RequestAgent requestAgent=new RequestAgent();
                        requestAgent.setKeywords(etSearchView.getText().toString());
                        requestAgent.setGps(MainActivity.getGps());
                        requestAgent.setLimit(10);
                        mPresenter.getAgentList(requestAgent);
                    }
                }
                return true;
            }
        });

        // The progress bar shows before the first request; MSG_TWO or hideProgress hides it again.
        pbLoading.setVisibility(View.VISIBLE);
        // The adapter starts with no items; results are added through MSG_TWO.
        agentAdapter=new AgentAdapter(this,null);
        agentAdapter.setKeyWords(etSearchView.getText().toString()); //设置检索的关键字高亮
        mListView.setAdapter(agentAdapter);

       chooseSearchContent();
    }

    /**
     * Shows the history list if it has entries, then always sends the opening request without
     * keywords, so the screen fills before the user types.
     */
    private void chooseSearchContent(){
        if (searchHistoryTableList==null||searchHistoryTableList.size()==0){
            llSearchArea.setVisibility(View.GONE);
            firstRequestAgent.setLimit(10);
        }else{
            searchTextAdapter=new SearchTextAdapter(this,searchHistoryTableList);
            mSearchHisListView.setAdapter(searchTextAdapter);
            firstRequestAgent.setLimit(10);
        }
        firstRequestAgent.setKeywords(null);
        firstRequestAgent.setGps(MainActivity.getGps());
        mPresenter.getAgentList(firstRequestAgent);
    }

    /**
     * 加载listview内容
     * @param agentBeenList
     */
    @Override
    public void initListView(List<AgentBeen> agentBeenList) {
       // Clears the previous list before swapping in the new reference; the adapter only gets the
       // new list when MSG_TWO runs.
       if (agentBeenLists != null) {
           agentBeenLists.clear();
       }
        agentBeenLists=agentBeenList;
        myHandler.sendEmptyMessage(Constant.MSG_TWO);
    }

    @Override
    public void chooseItem(AgentBeen agentBeen) {

    }

    @Override
    public void againLogin() {
        toast("您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录");
        String username = SpUtil.readString("username");
        String token = SpUtil.readString("token");
        SpUtil.removeAll();
        SpUtil.writeString("username", username);
        SpUtil.writeString("token", token);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        AppManager.getAppManager().exitSetActivity();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Hides the history area and calls the DAO delete for SearchHistoryTable.
            case R.id.tv_remove_history:
                llSearchArea.setVisibility(View.GONE);
                dao.delete(SearchHistoryTable.class);
                break;
        }
    }

    /**
     * While this is true, any editor action in the search box starts a search; the keyboard
     * listener sets it to false on its first search.
     */
    boolean isLoadFinish=true;

    /**
     * 进行检索要做的工作～
     * @param constraint
     */
    @Override
    public void onSearch(CharSequence constraint) {
        // Blank input, for example after clearing the box, brings the history back, and any text
        // hides it. The request is sent either way, using the raw text, blank or not, as keywords.
        if (StringUtils.isBlank(constraint.toString())){
            llSearchArea.setVisibility(View.VISIBLE);
        }else{
            llSearchArea.setVisibility(View.GONE);
        }
        searchValue=constraint.toString();
        pbLoading.setVisibility(View.VISIBLE);   //检索的时候，显示进度条
        RequestAgent requestAgent=new RequestAgent();
        requestAgent.setKeywords(constraint.toString());
        requestAgent.setGps(MainActivity.getGps());
        requestAgent.setLimit(10);
        mPresenter.getAgentList(requestAgent);
    }

    @Override
    public void onSearchHint(CharSequence constraint) {

    }

    /**
     * AdapterView ItemClick
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener and are told apart by adapter type. Any exception inside
        // is caught and only logged, so a failure leaves this screen open.
        try {
            if (!NetUtil.isConnected(App.getContext())){
                toast("无网络，请先连接网络");
            }else{
                if (parent.getAdapter() instanceof AgentAdapter){
                    searchValue=etSearchView.getText().toString().trim();
                    // The new history index is one past the current maximum, so a maximum of 4
                    // gives 5; blank keywords are not saved.
                    int index=SearchHistoryTableUtil.getMaxIndexFromTable(dao);
                    index=index+1;
                    if (!StringUtils.isBlank(searchValue)){
                        SearchHistoryTableUtil.insertOrUpdate(dao,searchValue,index);
                    }

                    AgentBeen agentBeen= (AgentBeen) agentAdapter.getItem(position);  //这样不太好，如果adapter变化，位子就异常了
                    //flag为6时把选中的用户作为结果返回，否则打开新页面
                    if (flag!=Constant.MSG_SIX){
                        Intent intent = new Intent(this,WebAgentActivity.class);
                        intent.putExtra("memberId",agentBeen.id);
                        intent.putExtra("shopName",agentBeen.shopName);
                        startActivity(intent);
                    }else{
                        Intent intent=new Intent(this,IAgentOrderSearchActivity.class);
                        intent.putExtra("memberId",agentBeen.id);
                        intent.putExtra("shopName",agentBeen.shopName);
                        setResult(0,intent);
                    }
                    finish();
                }else if (parent.getAdapter() instanceof SearchTextAdapter){
                    // Tapping a history entry repeats its stored keyword as a new search, puts the
                    // keyword in the box and hides the history list.
                    SearchHistoryTable mItem = (SearchHistoryTable) searchTextAdapter.getItem(position);
                    pbLoading.setVisibility(View.VISIBLE);   //检索的时候，显示进度条
                    RequestAgent requestAgent=new RequestAgent();
                    requestAgent.setKeywords(mItem.getSearchName());
                    requestAgent.setGps(MainActivity.getGps());
                    requestAgent.setLimit(10);
                    mPresenter.getAgentList(requestAgent);
                    etSearchView.setText(mItem.getSearchName());
                    llSearchArea.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            KLog.e("IAgentOrderActivity-->agentBeen");
        }

    }
}
