/*
 * Runs the first registration step in a bare AppCompatActivity against data the test edits
 * beforehand in server.data(). It reshapes the area tree before the fragment loads it, then waits
 * for the token check and for the fragment to hold the tree. Only then does it check the phone
 * field, the SMS-code button, the street button before any area is chosen, the area popup and the
 * street dialog, in that order. The street button is tried twice because it must refuse before an
 * area is picked and work after.
 */
package com.zalletro.xyl.valettoorder.module.register;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalletro.xyl.valettoorder.AppTestBase;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.jeesoft.widget.pickerview.CharacterPickerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class IFirstRegisterFragmentTest extends AppTestBase {

    /** The first view under root of the given type (and text, if not null). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text is only compared through a TextView cast, so a non-null text must go with a
        // TextView type such as Button; for any other type the cast throws ClassCastException.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Depth first, children in index order, so the first match in that order wins; null means
        // nothing matched in the whole subtree.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int background(View view) {
        // The view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void fragmentChecksPhoneGetsCodeAndPicksAreaAndStreet() throws Exception {
        login("agent01", "123456");
        // A province without cities first, a city without districts first in 广东省, and a
        // district of 广州市 named as one of 深圳市.
        ArrayNode provinces = (ArrayNode) server.data().get("areas");
        // Inserting at 0 shifts every province up by one, so the province that was first is now at
        // index 1, which is why the next line reads get(1).
        provinces.insertObject(0).put("id", 71).put("name", "台湾省");
        ArrayNode cities = (ArrayNode) provinces.get(1).get("children");
        // remove(2) returns the third city and insert(0, ...) puts it first, so the cities at 0
        // and 1 move to 1 and 2; cities.get(1) below is therefore the city that was first.
        cities.insert(0, cities.remove(2));
        ((ObjectNode) cities.get(1).get("children").get(1)).put("name", "南山区");
        // setup() takes the activity through create, start and resume, and commitNow() attaches
        // the fragment at once rather than on a later pass.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final IFirstRegisterFragment fragment = new IFirstRegisterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(answered(fragment)); // the token check
        // The field is private and read by name, so renaming it in the fragment makes this line
        // throw NoSuchFieldException.
        final Field tree = IFirstRegisterFragment.class.getDeclaredField("mAddressAreaBean");
        tree.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return tree.get(fragment) != null; // the area tree, kept by initAreas
            }
        });
        final View root = fragment.getView();
        final View codeRow = root.findViewById(R.id.ll_input_code);
        final int white = ContextCompat.getColor(host, R.color.white);

        fragment.etInputPhone.setText("13900000002");
        // This number is one the server already knows, so the code row keeps a non-white
        // background.
        waitForToast("该手机号已注册");
        assertTrue(background(codeRow) != white);
        fragment.etInputPhone.setText("13712345678");
        // The check for a new number answers later, so the white background is waited for rather
        // than asserted at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(codeRow) == white;
            }
        });
        root.findViewById(R.id.btn_get_code).performClick();
        // The code is sent through the server, so the test waits until it is recorded under the
        // number before reading the button's countdown text.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.data().get("smsCodes").has("13712345678");
            }
        });
        assertTrue(((Button) root.findViewById(R.id.btn_get_code)).getText().toString().startsWith("重新获取("));

        TextView street = root.findViewById(R.id.et_select_street);
        street.performClick();
        // This refusal happens locally, so the toast is there at once and nothing is waited for.
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.et_select_areas).performClick();
        View popup = null;
        // The popup lives in its own window, outside the activity's views, so every window is
        // searched. The nested conditional keeps the first window whose tree holds a
        // CharacterPickerView and ignores the rest.
        for (View window : WindowInspector.getGlobalWindowViews()) {
            popup = popup != null ? popup : find(window, CharacterPickerView.class, null) != null ? window : null;
        }
        assertNotNull(popup);
        // Index 1 in each column is the province shifted by the insert, the city moved to index 1
        // by the swap, and its renamed second district, which is why the label below reads
        // 广东省广州市南山区.
        find(popup, CharacterPickerView.class, null).setSelectOptions(1, 1, 1);
        find(popup, Button.class, "确定").performClick();
        assertEquals("广东省广州市南山区", ((TextView) root.findViewById(R.id.et_select_areas)).getText().toString());

        street.performClick();
        // Streets are offered in a Dialog, unlike areas, so ShadowDialog finds it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView streets = find(dialog, ListView.class, null);
        assertEquals(1, streets.getAdapter().getCount());
        assertEquals("北京街道", streets.getAdapter().getItem(0));
        // performItemClick needs a row view, which getView builds here from a null convertView.
        streets.performItemClick(streets.getAdapter().getView(0, null, streets), 0, 0);
        find(dialog, Button.class, "保存").performClick();
        assertEquals("北京街道", street.getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
