/*
 * Tests the order detail screen, which reads its order from Base64 JSON in the app_param of its
 * URL. It loads the order's own page, shows a cancel button only when the JSON enables it, and
 * cancels through a confirm dialog. On success the order list reloads. On refusal the server's
 * message is shown and nothing is posted on the isCancelOrder topic. Order state is checked in the
 * test server's orders data.
 */
package com.zalletro.xyl.valettoorder.module.agentorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderInforActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderListActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.page;
import static com.zalletro.xyl.valettoorder.module.agentorder.WebAgentActivityTest.param;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IAgentOrderInforActivityTest extends AppTestBase {

    /**
     * Detail links carry their order JSON Base64-encoded after app_param; order() builds one from
     * an order number and the cancel flag.
     */
    private static final String VIEW = "http://www.shop-portal.example/mall/agent/order/appOrderView.jhtml?app_param=";

    private static String order(String sn, boolean cancelEnable) throws Exception {
        // The url inside the JSON is a site-relative path; the screen resolves it against the
        // portal host, as the first test's loaded URL shows.
        return VIEW + param("{\"sn\":\"" + sn + "\",\"cancelEnable\":" + cancelEnable
                + ",\"orderType\":\"agent\",\"url\":\"/mall/agent/order/view.jhtml?sn=" + sn + "\"}");
    }

    private String status(String sn) {
        // Scans the server's orders array for a matching sn and returns its status text, or null
        // when none matches.
        for (com.fasterxml.jackson.databind.JsonNode o : server.data().get("orders")) {
            if (o.get("sn").asText().equals(sn)) return o.get("status").asText();
        }
        return null;
    }

    /** Taps 取消订单 and returns the confirm dialog. */
    private static Dialog confirm(IAgentOrderInforActivity detail) throws Exception {
        // The right title text is the cancel button; each tap opens a new confirm dialog, and the
        // latest one shown is returned.
        click(detail, R.id.tv_right_content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否确定取消订单", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        return dialog;
    }

    @Test
    public void cancelsOrderAfterConfirmationAndReloadsTheList() throws Exception {
        login("agent01", "123456");
        IAgentOrderListActivity list = launch(IAgentOrderListActivity.class, new Intent());
        // The list screen's web client routes an appOrderView link to the detail screen instead of
        // loading it.
        shadowOf(page(list)).getWebViewClient().shouldOverrideUrlLoading(page(list), order("20240301000001", true));
        IAgentOrderInforActivity detail = follow(IAgentOrderInforActivity.class);
        assertEquals("订单详情", text(detail, R.id.tv_center_title));
        assertEquals("http://www.shop-portal.example/mall/agent/order/view.jhtml?sn=20240301000001",
                shadowOf(page(detail)).getLastLoadedUrl());
        // With cancelEnable true, the cancel button is visible and labelled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_right_content).getVisibility());
        assertEquals("取消订单", text(detail, R.id.tv_right_content));

        // Backing out of the dialog sends nothing (else the order would be cancelled already below).
        Dialog dialog = confirm(detail);
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog = confirm(detail);
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
        // The progress bar shows while the cancel request is in flight.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pbar_loading).getVisibility());
        waitForToast("订单取消成功");
        assertEquals("cancelled", status("20240301000001"));
        // On success the detail screen closes and the list page reloads exactly once.
        assertTrue(detail.isFinishing());
        assertEquals(1, shadowOf(page(list)).getReloadInvocations());
    }

    @Test
    public void noCancelWhenNotEnabledAndRefusedCancelShowsServerMessage() throws Exception {
        login("agent01", "123456");
        // Collects every isCancelOrder post, so the test can prove that a refused cancel sends
        // none.
        final List<Boolean> posted = new ArrayList<Boolean>();
        RxBus.get().register("isCancelOrder", Boolean.class).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean b) {
                posted.add(b);
            }
        });
        IAgentOrderInforActivity shown = launch(IAgentOrderInforActivity.class,
                new Intent().putExtra("url", order("20240301000002", false)));
        // With cancelEnable false, the cancel button stays hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.tv_right_content).getVisibility());

        // The page offers a cancel that the server refuses.
        IAgentOrderInforActivity detail = launch(IAgentOrderInforActivity.class,
                new Intent().putExtra("url", order("20240301000002", true)));
        confirm(detail).findViewById(R.id.bt_ok).performClick();
        // The server refuses this already-shipped order: its message is toasted, loading ends, the
        // screen stays open and the stored status is unchanged.
        waitForToast("该订单不能取消");
        assertEquals(View.GONE, detail.findViewById(R.id.pbar_loading).getVisibility());
        assertFalse(detail.isFinishing());
        assertTrue(posted.isEmpty());
        assertEquals("shipped", status("20240301000002"));
    }
}
