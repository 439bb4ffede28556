/*
 * Tests the remaining web-page screens: supplier list and supplier page, order confirmation, the
 * agent's own and customers' order lists, and order search with its results. Each screen's web
 * client is driven directly. shouldOverrideUrlLoading decides from a URL's path whether to open
 * another screen or load the page in place. shouldInterceptRequest watches for a login page and
 * forces a new login. Order lists reload on isCancelOrder posts and stop listening once destroyed.
 * The last two tests check the forced logout on every screen and from a thread other than the main
 * one.
 */
package com.zalletro.xyl.valettoorder.module.agentorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderInforActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderListActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderSearchActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderSearchResultActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IMemberOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebDealerActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebDealerListActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebMemberActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.WebAgentActivity;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.PRODUCTS;
import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.ordering;
import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.page;
import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.param;
import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.skip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends AppTestBase {

    private static final String SHOP = "http://www.shop.example/ecom/agent/";
    private static final String PORTAL = "http://www.shop-portal.example/mall/agent/";

    private static WebViewClient client(Activity activity) {
        return shadowOf(page(activity)).getWebViewClient();
    }

    /**
     * Returns whether the screen's client took the URL itself; true means the web view does not
     * load it by default.
     */
    private static boolean open(Activity activity, String url) {
        return client(activity).shouldOverrideUrlLoading(page(activity), url);
    }

    /**
     * The shadow records the last URL given to loadUrl, including javascript: calls.
     */
    private static String loaded(Activity activity) {
        return shadowOf(page(activity)).getLastLoadedUrl();
    }

    /**
     * Counts reload calls, used to see which screens refresh after an order is placed or
     * cancelled.
     */
    private static int reloads(Activity activity) {
        return shadowOf(page(activity)).getReloadInvocations();
    }

    @Test
    public void suppliersLeadToConfirmOrderWhoseProductLinkReloadsOrdering() throws Exception {
        login("agent01", "123456");
        WebAgentActivity ordering = ordering(101, "明记便利店");
        // The supplier-list link from ordering opens the list on the shop host rather than the
        // order-portal host, as the loaded URL shows.
        open(ordering, "http://www.order-portal.example/shop-ecom/agent/app/dealerHomePage/list.jhtml");
        IWebDealerListActivity dealers = follow(IWebDealerListActivity.class);
        assertEquals("供应商", text(dealers, R.id.tv_center_title));
        assertEquals(SHOP + "app/dealerHomePage/list.jhtml", loaded(dealers));
        // A product-list link with a dealerId opens that supplier's page, which loads the link as
        // given and keeps the customer's shop name as its title.
        assertTrue(open(dealers, SHOP + "app/fast_order/app_product_list.jhtml?dealerId=7"));
        IWebDealerActivity dealer = follow(IWebDealerActivity.class);
        assertEquals(SHOP + "app/fast_order/app_product_list.jhtml?dealerId=7", loaded(dealer));
        assertEquals("明记便利店", text(dealer, R.id.tv_center_title));
        // The supplier's order-info link opens confirmation, which loads order info from the
        // order-portal host instead.
        assertTrue(open(dealer, SHOP + "order/app_order_info.jhtml"));

        IWebMemberActivity confirm = follow(IWebMemberActivity.class);
        assertEquals("确认订单", text(confirm, R.id.tv_center_title));
        assertEquals("http://www.order-portal.example/shop-ecom/agent/order/app_order_info.jhtml", loaded(confirm));
        // With the bar hidden by type 5, tapping back leaves the confirmation screen open; type 4
        // then shows the bar again.
        assertTrue(open(confirm, skip("{\"type\":5}")));
        assertEquals(View.GONE, confirm.findViewById(R.id.ll_title_bar).getVisibility());
        click(confirm, R.id.tv_left_back);
        assertFalse(confirm.isFinishing());
        assertTrue(open(confirm, skip("{\"type\":4}")));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_title_bar).getVisibility());

        // Counts are read first, so only reloads caused by the product-list link are compared:
        // confirmation closes, and the ordering and supplier pages each reload exactly once.
        int orderingReloads = reloads(ordering);
        int dealerReloads = reloads(dealer);
        assertTrue(open(confirm, PRODUCTS + "?submitted=1"));
        assertTrue(confirm.isFinishing());
        assertEquals(orderingReloads + 1, reloads(ordering));
        assertEquals(dealerReloads + 1, reloads(dealer));
    }

    @Test
    public void supplierPageLinksAndButtons() throws Exception {
        // Launched directly with the dealerUrl extra and the customer's id and name that the
        // supplier page passes on.
        IWebDealerActivity dealer = launch(IWebDealerActivity.class, new Intent()
                .putExtra("dealerUrl", SHOP + "app/fast_order/app_product_list.jhtml?dealerId=3")
                .putExtra("memberId", 102L).putExtra("shopName", "芳姐小卖部"));
        // The supplier-list path opens the list screen and hands the customer on.
        assertTrue(open(dealer, SHOP + "app/dealerHomePage/list.jhtml"));
        Intent list = nextStarted(IWebDealerListActivity.class);
        assertEquals(102L, list.getLongExtra("memberId", 0));
        assertEquals("芳姐小卖部", list.getStringExtra("shopName"));
        // Other shop paths also return true, but the client loads them itself, so they still
        // appear as the last loaded URL.
        assertTrue(open(dealer, SHOP + "app/goods/detail.jhtml?id=5"));
        assertEquals(SHOP + "app/goods/detail.jhtml?id=5", loaded(dealer));

        // The right icon opens customer orders and keeps the page; the other returns to the picker
        // and closes it.
        click(dealer, R.id.iv_right_content);
        nextStarted(IMemberOrderActivity.class);
        assertFalse(dealer.isFinishing());
        click(dealer, R.id.iv_align_content);
        nextStarted(IAgentOrderActivity.class);
        assertTrue(dealer.isFinishing());
    }

    @Test
    public void orderListsSearchAndResultsOpenDetailsAndReloadOnCancel() throws Exception {
        // Built with controllers so that each screen can be destroyed later, to check that its bus
        // subscription ends.
        ActivityController<IAgentOrderListActivity> mineScreen = Robolectric.buildActivity(IAgentOrderListActivity.class, new Intent()).setup();
        IAgentOrderListActivity mine = mineScreen.get();
        assertEquals(PORTAL + "order/app_person_order_list.jhtml", loaded(mine));
        // Detail links open the detail screen with the whole URL; preMark is 1 from the agent's
        // list and from search results, and 2 from customer orders.
        assertTrue(open(mine, PORTAL + "order/appOrderView.jhtml?app_param=e30="));
        Intent detail = nextStarted(IAgentOrderInforActivity.class);
        assertEquals(PORTAL + "order/appOrderView.jhtml?app_param=e30=", detail.getStringExtra("url"));
        assertEquals(1, detail.getIntExtra("preMark", 0));

        click(mine, R.id.tv_right_search);
        IAgentOrderSearchActivity search = follow(IAgentOrderSearchActivity.class);
        assertEquals(SHOP + "order/app_order_search_page.jhtml", loaded(search));
        assertEquals("搜索", text(search, R.id.tv_right_content));
        // The search button runs the page's search() script rather than searching natively.
        click(search, R.id.tv_right_content);
        assertEquals("javascript: search()", loaded(search));
        // The keyword link opens the results screen, which loads that same URL.
        assertTrue(open(search, SHOP + "order/app_order_keyword_search.jhtml?keyword=水"));
        ActivityController<IAgentOrderSearchResultActivity> resultsScreen = Robolectric.buildActivity(
                IAgentOrderSearchResultActivity.class, nextStarted(IAgentOrderSearchResultActivity.class)).setup();
        IAgentOrderSearchResultActivity results = resultsScreen.get();
        assertEquals(SHOP + "order/app_order_keyword_search.jhtml?keyword=水", loaded(results));
        assertTrue(open(results, SHOP + "order/appOrderView.jhtml?app_param=e30="));
        assertEquals(1, nextStarted(IAgentOrderInforActivity.class).getIntExtra("preMark", 0));

        ActivityController<IMemberOrderActivity> membersScreen = Robolectric.buildActivity(IMemberOrderActivity.class, new Intent()).setup();
        IMemberOrderActivity members = membersScreen.get();
        assertEquals("客户订单", text(members, R.id.tv_center_title));
        assertEquals(SHOP + "order/app_member_order_list.jhtml", loaded(members));
        assertTrue(open(members, SHOP + "order/appOrderView.jhtml?app_param=e30="));
        assertEquals(2, nextStarted(IAgentOrderInforActivity.class).getIntExtra("preMark", 0));

        // One isCancelOrder post reloads each open order list exactly once.
        RxBus.get().post("isCancelOrder", true);
        assertEquals(1, reloads(mine));
        assertEquals(1, reloads(results));
        assertEquals(1, reloads(members));
        // Closed screens no longer hear it.
        mineScreen.destroy();
        resultsScreen.destroy();
        membersScreen.destroy();
        // A second post after destroy leaves every count at 1.
        RxBus.get().post("isCancelOrder", true);
        assertEquals(1, reloads(mine));
        assertEquals(1, reloads(results));
        assertEquals(1, reloads(members));
    }

    @Test
    public void loginPageOnEveryScreenLeadsToNewLoginKeepingUsernameAndToken() throws Exception {
        login("agent01", "123456");
        // The token is read before the loop, to prove that every forced logout keeps it.
        String token = SpUtil.readString("token");
        // The detail screen takes its page from a url extra holding app_param JSON, so a valid one
        // is built here.
        String detail = PORTAL + "order/appOrderView.jhtml?app_param=" + param("{\"sn\":\"20240301000002\","
                + "\"cancelEnable\":false,\"url\":\"/mall/agent/order/view.jhtml\"}");
        // Each row holds a screen class, its start intent or null for an empty one, and the login
        // page on the host that screen uses.
        Object[][] screens = {
                {WebAgentActivity.class, null, "http://www.order-portal.example/shop-ecom/agent/login.jhtml"},
                {IWebMemberActivity.class, null, "http://www.order-portal.example/shop-ecom/agent/login.jhtml"},
                {IWebDealerListActivity.class, null, SHOP + "login.jhtml"},
                {IWebDealerActivity.class, new Intent().putExtra("dealerUrl", SHOP + "x.jhtml"), SHOP + "login.jhtml"},
                {IAgentOrderSearchActivity.class, null, SHOP + "login.jhtml"},
                {IAgentOrderSearchResultActivity.class, new Intent().putExtra("url", SHOP + "x.jhtml"), SHOP + "login.jhtml"},
                {IMemberOrderActivity.class, null, SHOP + "login.jhtml"},
                {IAgentOrderListActivity.class, null, PORTAL + "login.jhtml"},
                {IAgentOrderInforActivity.class, new Intent().putExtra("url", detail), PORTAL + "login.jhtml"},
        };
        for (Object[] screen : screens) {
            // Ordering needs a customer bound first, so it is opened through ordering() rather
            // than launched bare.
            Activity activity = screen[0] == WebAgentActivity.class ? ordering(101, null)
                    : launch((Class<Activity>) screen[0], screen[1] == null ? new Intent() : (Intent) screen[1]);
            // agentName is set before each check, so its removal can be seen on every screen.
            SpUtil.writeString("agentName", "张三");
            // Only the request is intercepted here and no link is followed; the added query string
            // must not stop the login page from matching.
            client(activity).shouldInterceptRequest(page(activity), screen[2] + "?redirect=1");
            nextStarted(LoginActivity.class);
            // The class name labels the assertion, so a failing screen is named.
            assertTrue(activity.getClass().getSimpleName(), activity.isFinishing());
            assertEquals("agent01", SpUtil.readString("username"));
            assertEquals(token, SpUtil.readString("token"));
            assertEquals(null, SpUtil.readString("agentName"));
        }
        assertEquals("您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginPageMetOnTheWebViewsOwnThreadLeadsToNewLogin() throws Exception {
        login("agent01", "123456");
        String token = SpUtil.readString("token");
        final IAgentOrderListActivity mine = launch(IAgentOrderListActivity.class, new Intent());
        // Keeps any exception thrown on the other thread, where JUnit would not see it.
        final Throwable[] failure = new Throwable[1];
        // Calls the client from a separate thread, as a web view calls shouldInterceptRequest; the
        // call must not throw there, and the toast and login screen still follow on the main
        // thread.
        Thread webViewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client(mine).shouldInterceptRequest(page(mine), PORTAL + "login.jhtml");
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        });
        webViewThread.start();
        webViewThread.join();
        assertEquals(null, failure[0]);
        waitForToast("您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录");
        nextStarted(LoginActivity.class);
        assertTrue(mine.isFinishing());
        assertEquals("agent01", SpUtil.readString("username"));
        assertEquals(token, SpUtil.readString("token"));
        assertEquals(null, SpUtil.readString("agentName"));
    }
}
