/*
 * Tests the ordering screen that shows the shop's product page for one customer, and the barcode
 * scanner it opens. Opening the screen binds the customer in the server session and then loads the
 * product list. Links from the page are routed by URL path, or by skip links whose app_param holds
 * Base64 JSON with a type field. Scanned codes are posted on the getQRcode bus topic and reach the
 * page as a setSearchInfo script call. The static helpers are shared with the other web-screen
 * tests.
 */
package com.zalletro.xyl.valettoorder.module.agentorder;

import android.content.Intent;
import android.hardware.Camera;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IMemberOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IQRCodeActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebDealerListActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IWebMemberActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.WebAgentActivity;
import com.zalletro.xyl.valettoorder.utils.RxBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebAgentActivityTest extends AppTestBase {

    /**
     * The URL the ordering screen loads once the customer is bound; ordering() waits for it.
     */
    static final String PRODUCTS = "http://www.order-portal.example/shop-ecom/agent/app/fast_order/app_product_list.jhtml";

    static String param(String json) throws Exception {
        return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    static String skip(String json) throws Exception {
        // Skip links are answered by the app's web client and never loaded as pages.
        return "http://skip/?app_param=" + param(json);
    }

    static WebView page(android.app.Activity activity) {
        return activity.findViewById(R.id.webview_content);
    }

    /** Opens the ordering screen for a customer and waits for the shop page. */
    static WebAgentActivity ordering(long memberId, String shopName) throws Exception {
        final WebAgentActivity activity = launch(WebAgentActivity.class,
                new Intent().putExtra("memberId", memberId).putExtra("shopName", shopName));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also ends if the screen finishes, since an unknown customer closes it
                // without loading any page.
                return PRODUCTS.equals(shadowOf(page(activity)).getLastLoadedUrl()) || activity.isFinishing();
            }
        });
        return activity;
    }

    /** A camera preview frame (NV21, the camera's preview size) showing the EAN-13 code. */
    static byte[] frame(String code, Camera camera) {
        // Sizes the picture to the camera's preview so that the scanner decodes it as a real
        // preview frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane,
        // width*height*3/2 bytes in all; for example 640x480 gives 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale; the loop below overwrites the first
        // width*height luma bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Bars become black (0) and gaps white (255), one row at a time.
                nv21[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void bindsCustomerLoadsShopPageAndRoutesItsLinks() throws Exception {
        login("agent01", "123456");
        WebAgentActivity activity = ordering(103, "伟业烟酒行");
        // The first server session now holds member 103, showing the customer was bound before the
        // page loaded.
        assertEquals(103, server.data().get("sessions").elements().next().get("memberId").asInt());
        assertEquals("伟业烟酒行", text(activity, R.id.tv_center_title));
        WebView page = page(activity);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // Type 5 hides the title bar; type 4 shows it again and takes its title from the JSON.
        assertTrue(client.shouldOverrideUrlLoading(page, skip("{\"type\":5}")));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title_bar).getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(page, skip("{\"type\":4,\"title\":\"购物车\"}")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_title_bar).getVisibility());
        assertEquals("购物车", text(activity, R.id.tv_center_title));

        // The supplier-list and order-info paths open their own screens instead of loading, and
        // the supplier list receives the customer's id and name.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://www.order-portal.example/shop-ecom/agent/app/dealerHomePage/list.jhtml?page=1"));
        Intent dealers = nextStarted(IWebDealerListActivity.class);
        assertEquals(103L, dealers.getLongExtra("memberId", 0));
        assertEquals("伟业烟酒行", dealers.getStringExtra("shopName"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://www.order-portal.example/shop-ecom/agent/order/app_order_info.jhtml"));
        nextStarted(IWebMemberActivity.class);
        // Type 7 opens the scanner and passes isSpecialGift through.
        assertTrue(client.shouldOverrideUrlLoading(page, skip("{\"type\":7,\"isSpecialGift\":true}")));
        assertTrue(nextStarted(IQRCodeActivity.class).getBooleanExtra("isSpecialGift", false));

        // Type 3 returns to the customer picker and closes ordering.
        assertTrue(client.shouldOverrideUrlLoading(page, skip("{\"type\":3}")));
        nextStarted(IAgentOrderActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedProductCodeIsVerifiedAndGoesIntoTheShopPage() throws Exception {
        login("agent01", "123456");
        final WebAgentActivity activity = ordering(101, "明记便利店");
        // A non-gift scan: the frame below must decode, pass the server check and reach the page.
        assertTrue(shadowOf(page(activity)).getWebViewClient()
                .shouldOverrideUrlLoading(page(activity), skip("{\"type\":7,\"isSpecialGift\":false}")));
        IQRCodeActivity scan = follow(IQRCodeActivity.class);
        Camera camera = Camera.open();
        scan.onPreviewFrame(frame("6901234567892", camera), camera);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:setSearchInfo(\"6901234567892\")".equals(shadowOf(page(activity)).getLastLoadedUrl());
            }
        });
        // The scanner closes after a good code.
        assertTrue(scan.isFinishing());

        // The page asks for the code again through its bridge, on the bridge's own thread.
        page(activity).loadUrl(PRODUCTS);
        // searchInfo is called off the main thread, as a JavaScript bridge would call it; join
        // makes sure it has returned before the check.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.new QRCodeProduct().searchInfo();
            }
        });
        bridge.start();
        bridge.join();
        // Right after the bridge call the page still shows PRODUCTS, so the script is posted to
        // the main thread rather than run on the caller's thread; the wait below sees it run.
        assertEquals("not on the bridge thread", PRODUCTS, shadowOf(page(activity)).getLastLoadedUrl());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "javascript:setSearchInfo(\"6901234567892\")".equals(shadowOf(page(activity)).getLastLoadedUrl());
            }
        });
    }

    @Test
    public void scanRejectsUnknownCodesAndNonGiftsForAGiftThenGoesOn() throws Exception {
        login("agent01", "123456");
        final List<String> posted = new ArrayList<String>();
        // Records every code the scanner posts, so refused codes can be shown to post none.
        RxBus.get().register("getQRcode", String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String code) {
                posted.add(code);
            }
        });
        // With isSpecialGift true, the scanner accepts only gift products.
        IQRCodeActivity scan = launch(IQRCodeActivity.class, new Intent().putExtra("isSpecialGift", true));
        Camera camera = Camera.open();
        // An unknown product, then a product that is no gift: both refused, scanning goes on.
        String[] refused = {"6901234567007", "6901234567908"};
        for (int i = 0; i < refused.length; i++) {
            scan.onPreviewFrame(frame(refused[i], camera), camera);
            // Each refusal adds one toast, so the wait counts to i+1 before reading the latest
            // text.
            final int toasts = i + 1;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() == toasts;
                }
            });
            assertEquals("该条码不是有效的商品条码", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(posted.isEmpty());
        assertFalse(scan.isFinishing());
        // A gift product is accepted: it is posted exactly once and the scanner closes.
        scan.onPreviewFrame(frame("6940000000010", camera), camera);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !posted.isEmpty();
            }
        });
        assertEquals(Arrays.asList("6940000000010"), posted);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void unknownCustomerClosesAndTitleButtonsAndEmptyCode() throws Exception {
        login("agent01", "123456");
        // Member 999 is unknown to the server, so the screen toasts, closes and never loads a
        // page.
        WebAgentActivity unknown = ordering(999, null);
        waitForToast("该客户不存在");
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(page(unknown)).getLastLoadedUrl());

        WebAgentActivity activity = ordering(104, null);
        // With no shop name given, the title falls back to a fixed default.
        assertEquals("新商盟", text(activity, R.id.tv_center_title));
        // An empty code posted on the bus gives a not-found toast and leaves the page as it was.
        RxBus.get().post("getQRcode", "");
        waitForToast("未找到该商品");
        assertEquals(PRODUCTS, shadowOf(page(activity)).getLastLoadedUrl());
        // The right icon opens customer orders and keeps ordering open; the other icon returns to
        // the picker and closes ordering.
        click(activity, R.id.iv_right_content);
        nextStarted(IMemberOrderActivity.class);
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_align_content);
        nextStarted(IAgentOrderActivity.class);
        assertTrue(activity.isFinishing());
    }
}
