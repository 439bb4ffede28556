package com.zalletro.xyl.valettoorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.http.manager.RetrofitManager;
import com.zalletro.xyl.valettoorder.utils.OptionsWindowHelper;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import stubserver.OrderBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against a fresh backend stand-in, with the app's singletons reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected OrderBackend server;

    @Before
    public void startBackend() throws Exception {
        server = OrderBackend.start();
        System.setProperty("valettoorder.host", server.host());
        ((SparseArray<?>) staticField(RetrofitManager.class, "sInstanceManager").get(null)).clear();
        staticField(RetrofitManager.class, "sOkHttpClient").set(null, null);
        staticField(RxBus.class, "instance").set(null, null);
        staticField(AppManager.class, "instance").set(null, null);
        OptionsWindowHelper.instance = null;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static Field staticField(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Holds once the request that the screen's presenter (its mPresenter) last started has been answered. */
    public static Callable<Boolean> answered(final Object screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object presenter = inherited(screen, "mPresenter");
                Subscription request = (Subscription) inherited(presenter, "mSubscription");
                return request == null || request.isUnsubscribed();
            }
        };
    }

    private static Object inherited(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Runs the main looper, 50 ms of its clock a turn, until the condition holds, while requests finish on their threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Waits for the app's next started intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for the app's next started activity and checks its class. */
    public static Intent nextStarted(final Class<? extends Activity> expected) throws Exception {
        Intent started = nextStarted();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the last started intent names, as the host does. */
    public static <T extends Activity> T follow(Class<T> cls) throws Exception {
        return launch(cls, nextStarted(cls));
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) throws Exception {
        // ClickUtils ignores a second click within 500 ms, as a user's double tap.
        Thread.sleep(510);
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits for a request's answer on the main thread, as the app's subscribers get it. */
    public static <T> T await(Observable<T> observable) throws Exception {
        final Object[] result = new Object[1];
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                result[0] = t;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return (T) result[0];
    }

    /** Signs in at the stand-in the way the app does, keeping the token and session cookie. */
    public void login(String username, String password) throws Exception {
        SpUtil.writeString("token", (String) await(RetrofitManager.getInstance(1).getToken()).object);
        BaseBeen login = await(RetrofitManager.getInstance(1).getLoginObservable(username, password));
        assertEquals(1, login.code);
        SpUtil.writeString("uname", username);
        SpUtil.writeString("username", username);
        SpUtil.writeString("agentName", (String) ((Map) login.object).get("name"));
    }
}
