/*
 * Robolectric tests of the customer-picking screen used for ordering on a customer's behalf. They
 * cover the customer list loaded from the test server, a live search that colours the matched text
 * red, and opening the ordering page. They also cover the per-user search history kept through the
 * DAO session. Results are checked through started intents, the shadowed activity result, toasts,
 * the history table and stored preferences. The tests rely on the server fixture giving agent01
 * four customers, with known member ids for the shops searched.
 */
package com.zalletro.xyl.valettoorder.module.agentorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.AgentAdapter;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.dao.SearchHistoryDao;
import com.zalletro.xyl.valettoorder.dao.SearchHistoryTable;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderSearchActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.WebAgentActivity;
import com.zalletro.xyl.valettoorder.module.login.LoginActivityTest;
import com.zalletro.xyl.valettoorder.module.login.ui.LoginActivity;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IAgentOrderActivityTest extends AppTestBase {

    /**
     * Reaches the history DAO through the application's DAO session, the same store the screen
     * writes to, so tests can seed rows and check what was saved or removed.
     */
    private static SearchHistoryDao dao() {
        return ((App) RuntimeEnvironment.getApplication()).getDaoSession().getSearchHistoryDao();
    }

    /** Waits until the customer list shows count rows and returns it. */
    private static ListView customers(IAgentOrderActivity activity, final int count) throws Exception {
        final ListView list = activity.findViewById(R.id.list_agent);
        // The list fills asynchronously once the server answers, so the helper waits for an exact
        // count rather than reading the adapter at once; a search that narrows four rows to one is
        // detected the same way.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /**
     * Joins the text of every row in adapter order, comma-separated, so one string shows both
     * which history entries appear and in what order.
     */
    private static String names(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Accepts a row that is itself a TextView or one holding tv_shop_name, so the helper
            // serves both the history list and the customer list.
            TextView name = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.tv_shop_name);
            // A comma goes in only after the first name, so one entry gives just its name and an
            // empty list gives an empty string.
            out.append(out.length() == 0 ? "" : ",").append(name.getText());
        }
        return out.toString();
    }

    /**
     * Walks the whole main path: an empty history is hidden, a search narrows and highlights, a
     * pick opens ordering and records the term for the signed-in user, and a fresh screen shows
     * and then clears that history.
     */
    @Test
    public void listsSearchesHighlightsRemembersAndOpensOrdering() throws Exception {
        login("agent01", "123456");
        IAgentOrderActivity activity = launch(IAgentOrderActivity.class, new Intent());
        ListView list = customers(activity, 4);
        // With no saved searches for this user, the history block stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());

        ((TextView) activity.findViewById(R.id.edt_search)).setText("便利");
        // Typing alone triggers the filter; the four customers narrow to the single one whose name
        // contains the term.
        customers(activity, 1);
        Spanned name = (Spanned) ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_shop_name)).getText();
        assertEquals("明记便利店", name.toString());
        // The shop name comes back as a Spanned; exactly one red span covering only the matched
        // characters shows the highlight is neither missing nor repeated.
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals("便利", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());

        // A pick starts ordering with the customer's memberId and shopName and finishes this
        // screen, so going back does not return to the list.
        list.performItemClick(null, 0, 0);
        Intent order = nextStarted(WebAgentActivity.class);
        assertEquals(101L, order.getLongExtra("memberId", 0));
        assertEquals("明记便利店", order.getStringExtra("shopName"));
        assertTrue(activity.isFinishing());
        // History rows are keyed by the search text and stamped with the signed-in username, which
        // is what separates one agent's history from another's.
        SearchHistoryTable saved = dao().load("便利");
        assertEquals("agent01", saved.getUserName());

        // A new screen instance reads the saved term back from the table and shows the history
        // block.
        IAgentOrderActivity again = launch(IAgentOrderActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("便利", names((ListView) again.findViewById(R.id.listview_search_history)));
        // Clearing hides the block and deletes the rows from the table itself, not only from the
        // list.
        click(again, R.id.tv_remove_history);
        assertEquals(View.GONE, again.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(0, dao().count());
    }

    /** Signs in on the login screen with 记住账号 unticked. */
    private static void signInUnremembered(String username, String password) throws Exception {
        // With the remember box unticked, the username is not kept in preferences, so the history
        // must follow the account of the current session instead.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.cbx_remmenber_count)).setChecked(false);
        LoginActivityTest.signIn(login, username, password);
    }

    @Test
    public void historyFollowsTheLoggedInAccountWhenItIsNotRemembered() throws Exception {
        signInUnremembered("agent01", "123456");
        MainActivity main = follow(MainActivity.class);
        // Confirms that precondition: nothing is stored under username after this sign-in.
        assertNull(SpUtil.readString("username"));
        // Reaches the screen from the main menu, the path a user takes, rather than launching it
        // directly.
        main.findViewById(R.id.ll_valet_to_order).performClick();
        IAgentOrderActivity activity = follow(IAgentOrderActivity.class);
        customers(activity, 4);
        ((TextView) activity.findViewById(R.id.edt_search)).setText("便利");
        customers(activity, 1).performItemClick(null, 0, 0);
        nextStarted(WebAgentActivity.class);
        IAgentOrderActivity again = launch(IAgentOrderActivity.class, new Intent());
        assertEquals("便利", names((ListView) again.findViewById(R.id.listview_search_history)));

        // A second account signing in on the same device must not see the first account's saved
        // search, which the hidden block below confirms.
        signInUnremembered("agent03", "654321");
        nextStarted(MainActivity.class);
        IAgentOrderActivity other = launch(IAgentOrderActivity.class, new Intent());
        assertEquals(View.GONE, other.findViewById(R.id.ll_search_history).getVisibility());
    }

    /**
     * The order-search page asks for a customer through a skip link whose app_param is Base64 JSON
     * with type 6; the pick must go back to that page instead of opening ordering.
     */
    @Test
    public void pickWithFlag6ReturnsCustomerToOrderSearchPage() throws Exception {
        login("agent01", "123456");
        IAgentOrderSearchActivity search = launch(IAgentOrderSearchActivity.class, new Intent());
        WebView page = search.findViewById(R.id.webview_content);
        // NO_WRAP keeps the Base64 text on one line, so it stays a single URL parameter.
        String link = "http://skip/?app_param=" + Base64.encodeToString("{\"type\":6}".getBytes("UTF-8"), Base64.NO_WRAP);
        // Returning true means the web view does not load the skip link itself; the search screen
        // instead starts the customer screen for a result with request code 0.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        assertEquals(IAgentOrderActivity.class.getName(), pick.intent.getComponent().getClassName());

        // Launching with the intent the search screen built carries its extras in, and from them
        // the customer screen decides to return a result rather than start ordering.
        IAgentOrderActivity activity = launch(IAgentOrderActivity.class, pick.intent);
        customers(activity, 4);
        ((TextView) activity.findViewById(R.id.edt_search)).setText("芳姐");
        customers(activity, 1).performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        // The screen finishes with result code 0 and an intent carrying the picked memberId; the
        // same code and intent are handed back to the search screen below.
        assertEquals(0, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(102L, result.getLongExtra("memberId", 0));

        // Receiving the result makes the search screen call the page's setUserInfo script with the
        // member id and the shop name as strings.
        shadowOf(search).receiveResult(pick.intent, shadowOf(activity).getResultCode(), result);
        assertEquals("javascript: setUserInfo('102','芳姐小卖部')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void historyKeepsThisUsersThreeNewestAndAPickedEntrySearchesAgain() throws Exception {
        login("agent01", "123456");
        // Three rows for agent01 with indexes 1 to 3 and one for agent03 with index 9; only
        // agent01's rows may show, highest index first, so the larger index of the other account
        // must not win.
        dao().insert(new SearchHistoryTable("刘", "agent01", "1", false, 1));
        dao().insert(new SearchHistoryTable("黄", "agent01", "2", false, 2));
        dao().insert(new SearchHistoryTable("海南", "agent01", "3", false, 3));
        dao().insert(new SearchHistoryTable("静心", "agent03", "9", false, 9));
        IAgentOrderActivity activity = launch(IAgentOrderActivity.class, new Intent());
        customers(activity, 4);
        ListView history = activity.findViewById(R.id.listview_search_history);
        // Descending index order is 3, 2, 1; the agent03 row is absent even though its index 9 is
        // the highest.
        assertEquals("海南,黄,刘", names(history));

        // A history entry fills the search field and searches it.
        history.performItemClick(null, 2, 2);
        // Position 2 is the oldest entry, index 1; while the search runs, the history block is
        // hidden so the filtered customer list shows.
        assertEquals("刘", ((TextView) activity.findViewById(R.id.edt_search)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        customers(activity, 1).performItemClick(null, 0, 0);
        nextStarted(WebAgentActivity.class);

        // Picking again moves the entry to the top with this user's next index.
        assertEquals(4, dao().load("刘").getSearchIndex());
        // After the pick the row's index is 4, one past agent01's highest of 3 and not one past
        // agent03's 9, so the next index is counted per user; a new screen then lists the entry
        // first.
        IAgentOrderActivity again = launch(IAgentOrderActivity.class, new Intent());
        assertEquals("刘,海南,黄", names((ListView) again.findViewById(R.id.listview_search_history)));
    }

    /**
     * Two failure paths on one screen: a pick made with no network, then a search after the server
     * has dropped the session.
     */
    @Test
    public void offlinePickSaysSoAndLostSessionLeadsToNewLogin() throws Exception {
        login("agent01", "123456");
        IAgentOrderActivity activity = launch(IAgentOrderActivity.class, new Intent());
        ListView list = customers(activity, 4);
        ((TextView) activity.findViewById(R.id.edt_search)).setText("伟业");
        customers(activity, 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the original network info is kept
        // so it can be restored later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.performItemClick(null, 0, 0);
        // The offline pick stops at a toast: nothing is started, the screen stays open, and no
        // history row is written for it.
        waitForToast("无网络，请先连接网络");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(0, dao().count());

        // The server forgets the session: the next search gets the HTML login page.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.data().get("sessions")).removeAll();
        ((TextView) activity.findViewById(R.id.edt_search)).setText("静心");
        // The forced-logout toast follows, then a fresh login screen, and the customer screen
        // finishes.
        waitForToast("您的账号因在其他移动设备上登录或因超时登录被迫退出，请确认后重新登录");
        nextStarted(LoginActivity.class);
        assertTrue(activity.isFinishing());
        // The forced logout keeps the stored username and the first token the server issued, but
        // removes agentName.
        assertEquals("agent01", SpUtil.readString("username"));
        assertEquals(server.data().get("tokens").get(0).asText(), SpUtil.readString("token"));
        assertNull(SpUtil.readString("agentName"));
    }

    /**
     * Stopping the server before launch makes the list request fail to connect, which must still
     * be reported and must still end loading.
     */
    @Test
    public void unreachableServerIsShownAndEndsTheLoadingBar() throws Exception {
        login("agent01", "123456");
        server.stop();
        IAgentOrderActivity activity = launch(IAgentOrderActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the first toast; its text must contain ConnectException, so the
                // message carries the exception's class name.
                return ShadowToast.shownToastCount() == 1;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        // The progress bar is hidden again on failure, not left spinning.
        assertEquals(View.GONE, activity.findViewById(R.id.pbar_loading).getVisibility());
    }

    /**
     * Builds the adapter directly, without the screen, to check view reuse: the row built for a
     * fully filled customer is passed back as the convertView for one that has only a shop name.
     */
    @Test
    public void aRecycledRowShowsNothingOfTheFormerCustomer() throws Exception {
        AgentBeen full = new AgentBeen();
        full.shopName = "明记便利店";
        full.username = "陈明";
        full.phone = "13900000001";
        full.address = "广州市天河区";
        full.licence = "914401061234567890";
        AgentBeen blank = new AgentBeen();
        blank.shopName = "无名小店";
        AgentAdapter adapter = new AgentAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(full, blank));
        // An empty keyword is set, so getView runs with no term to highlight.
        adapter.setKeyWords("");
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // getView for position 1 reuses the row made for position 0, so every field has to be
        // overwritten, with empty text where the second customer has nulls.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("无名小店", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
        // Each detail field of the reused row must read empty, which shows a null value clears the
        // former customer's text instead of leaving it.
        for (int id : new int[]{R.id.tv_shoper_name, R.id.tv_agent_phone, R.id.tv_shop_loaction, R.id.tv_shope_licence}) {
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
