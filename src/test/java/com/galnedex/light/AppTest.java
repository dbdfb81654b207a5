package com.galnedex.light;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.ActionMenuView;

import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.entities.Banner;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.server.AppServer;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs each test on a fresh install with the server stand-in running and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
public abstract class AppTest {

    protected AppServer server;
    protected Application app;
    private ExecutorService background;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        server.pointAppAt(app);
        GeocoderShadow.reset();
        // each test's background tasks run on their own thread, in order, as on a device
        background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Waits until the background tasks started so far have ended, then runs what they posted. */
    protected void drainBackground() throws Exception {
        background.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The state after an earlier start: language chosen, the free version's banner showing. */
    protected FinderPreferences installed(String language) {
        FinderPreferences pref = FinderPreferences.getInstance(app);
        pref.setLanguage(language);
        Banner banner = pref.getBanner();
        banner.setBannerState(Banner.BannerState.SHOW);
        pref.setBanner(banner);
        return FinderPreferences.getInstance(app);
    }

    /** Stores a position the way a search does. */
    protected void storePosition(String address, float accuracy, double latitude, double longitude) {
        FinderPreferences.getInstance(app).setLastLocation(new LastLocation(0, longitude, latitude, accuracy,
                new Date(), true, LastLocation.Status.AUTO, address, new Date(0)));
    }

    protected main startMain() {
        return start(main.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, main.class));
    }

    @After
    public void stopServer() {
        server.stop();
        IabHelper.setOwnedForTest(null);
    }

    /** Idles the main looper until the condition holds; background tasks run meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 20);
    }

    protected static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    /** The options menu as an AppCompat activity's action bar holds it. */
    protected static Menu optionsMenu(Activity activity) {
        // the action bar fills its menu on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity the given one started, of the expected class. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
