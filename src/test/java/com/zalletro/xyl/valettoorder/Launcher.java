package com.zalletro.xyl.valettoorder;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: starts the backend stand-in, launches the app as the
 * launcher intent does and prints every screen it reaches (activity, title, visible texts, toasts).
 * The system property "steps" may drive the screens by hand, e.g.
 * -Dsteps="type clear_et_username agent01; type clear_et_password 123456; click btn_login".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private int toasts;

    @Test
    public void run() throws Exception {
        OrderBackend server = OrderBackend.start();
        System.setProperty("valettoorder.host", server.host());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String[] steps = System.getProperty("steps", "").split(";");
        int step = 0;
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = settle();
            print(activity);
            while (intent == null && step < steps.length) {
                String[] words = steps[step++].trim().split(" ", 3);
                if (words.length < 2) {
                    continue;
                }
                View view = activity.findViewById(app.getResources().getIdentifier(words[1], "id", app.getPackageName()));
                System.out.println("> " + steps[step - 1].trim());
                if (words[0].equals("type")) {
                    ((EditText) view).setText(words.length > 2 ? words[2] : "");
                } else {
                    Thread.sleep(510);
                    view.performClick();
                }
                intent = settle();
                print(activity);
            }
        }
        System.out.println("stored token: " + SpUtil.readString("token"));
        server.stop();
    }

    /** Lets requests and delayed posts run until the app starts another screen or goes quiet. */
    private Intent settle() throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("   " + texts.toString().trim());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append("[").append(text).append("] ");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
