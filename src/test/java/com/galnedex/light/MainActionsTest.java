/*
 * Drives main's buttons and footer with a stored Berlin position, and checks what each action
 * launches, shows or schedules. It covers the route dialog, the parking-time countdown, the park
 * alarm set through AlarmManager and cancelled again, the notification that ParkAlertService
 * posts, and swipes on the footer. The helpers mainWithPosition, choose and swipe prepare the
 * state and produce the input. Between steps, state lives in FinderPreferences and in the app's
 * system services, which the assertions read back.
 */
package com.galnedex.light;

import static com.galnedex.light.MainStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnedex.R;
import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.finder.ParkAlert;
import com.galnedex.light.finder.ParkAlertService;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.preferences.FinderPreferences;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActionsTest extends AppTest {

    /**
     * Installs English and stores one position (address, 10 m accuracy, latitude 52.52, longitude
     * 13.41) before main starts, so main opens with it; the tests below expect exactly these
     * coordinates in the intents main sends.
     */
    private main mainWithPosition() {
        installed("en");
        storePosition("Alexanderplatz 1,10178 Berlin", 10f, 52.52, 13.41);
        return startMain();
    }

    /**
     * Clicks the button, picks the item at the given index in the newest AlertDialog, then idles
     * the main looper so that work posted by the click has run before the caller asserts.
     */
    private static void choose(View button, int item) {
        button.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRouteDialogOffersNavigationMapStreetViewAndShare() {
        main main = mainWithPosition();
        View route = main.findViewById(R.id.buttonNavigation);

        // Items 0 to 3 of the route dialog are navigation, map, Street View and share; each launch
        // is taken off main's started-activity queue right after its choice, so the checks stay in
        // step.
        choose(route, 0);
        assertEquals("google.navigation:ll=52.52,13.41&mode=w", shadowOf(main).getNextStartedActivity().getDataString());
        choose(route, 1);
        assertTrue(started(main, LocationMap.class).getStringExtra("finderlocation").contains("Alexanderplatz 1,10178 Berlin"));
        choose(route, 2);
        assertEquals("google.streetview:cbll=52.52,13.41&cbp=1,yaw,,pitch,zoom", shadowOf(main).getNextStartedActivity().getDataString());
        choose(route, 3);
        // Share goes through a chooser, so the text sits in the intent wrapped under EXTRA_INTENT:
        // the address, a blank line, then a maps link built from the coordinates.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Alexanderplatz 1,10178 Berlin\n\nhttp://maps.google.de/maps?q=loc:52.52,13.41", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aParkingTimeShowsTheCountdownAndOffShowsTheClockAgain() {
        main main = mainWithPosition();
        // Item 2 of the clock dialog sets a parking time; the timer layout, showing 30, replaces
        // the clock layout.
        choose(main.findViewById(R.id.buttonClock), 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTimer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutClock).getVisibility());
        assertEquals("30", text(main, R.id.textTime));
        // After one minute of looper time the timer is still the visible layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutTimer).getVisibility());

        // Item 0 of the time dialog turns the parking time off and brings the clock back.
        choose(main.findViewById(R.id.buttonTime), 0);
        assertEquals(View.GONE, main.findViewById(R.id.layoutTimer).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutClock).getVisibility());

        // the countdown is whole minutes to the park date, negative once it has passed
        LastLocation lastLocation = FinderPreferences.getInstance(app).getLastLocation();
        // The half-minute offsets show how the value is cut: 20 min 30 s ahead gives 20, and 5 min
        // 30 s past gives -5 rather than -6, so fractions are dropped toward zero.
        lastLocation.setParkDate(new Date(System.currentTimeMillis() + 20 * 60000 + 30000));
        assertEquals(20, lastLocation.getRemainingMinutes());
        lastLocation.setParkDate(new Date(System.currentTimeMillis() - 5 * 60000 - 30000));
        assertEquals(-5, lastLocation.getRemainingMinutes());
    }

    @Test
    public void withTheParkAlarmOnAParkingTimeSetsTheAlarmTenMinutesBeforeTheEnd() {
        // Marks this purchase id as owned so that activating the park alarm succeeds; without it
        // the button opens billing instead, as SettingsTest checks.
        IabHelper.setOwnedForTest("full_galnedex_001");
        mainWithPosition();
        ParkAlert parkAlert = start(ParkAlert.class);
        parkAlert.findViewById(R.id.button1).performClick();
        assertTrue(FinderPreferences.getInstance(app).getSyncPreference().isAlert());

        main main = startMain();
        // The time is read just before the click; the 2000 ms tolerance below covers the time the
        // click and dialog handling take.
        long chosen = System.currentTimeMillis();
        choose(main.findViewById(R.id.buttonClock), 2);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm is an RTC_WAKEUP wall-clock alarm whose PendingIntent starts ParkAlertService.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(chosen + 21 * 60000, alarm.getTriggerAtMs(), 2000);
        assertEquals(ParkAlertService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // "off" in another main, as after the settings' home icon or a relaunch
        choose(startMain().findViewById(R.id.buttonTime), 0);
        // Choosing off cancels the alarm even though a different main instance scheduled it.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theParkAlarmPostsItsNotificationWithTheTimeOpeningMain() {
        installed("en");
        // Taken before the service starts; the minute shown can change while the service runs, so
        // the text is accepted with the time ten minutes after either this moment or the moment of
        // the check.
        long before = System.currentTimeMillis();
        Robolectric.setupService(ParkAlertService.class);
        // The service posts under notification id 1.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        String text = shadowOf(notification).getContentText().toString();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        assertTrue(text, text.equals(alert(time.format(new Date(before + 10 * 60000))))
                || text.equals(alert(time.format(new Date(System.currentTimeMillis() + 10 * 60000)))));
        // Tapping the notification opens main.
        assertEquals(main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds the expected English message by putting the time into the xxx placeholder; replaceAll
     * reads "xxx" as a pattern, which matches only those literal letters.
     */
    private static String alert(String time) {
        return new TexteEN().MESSAGE_PARK_ALERT.replaceAll("xxx", time);
    }

    /**
     * Sends down, two moves at one and two thirds of the way, and up, 30 ms apart at a fixed y of
     * 20; from 400 to 100 the moves land at 300 and 200.
     */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_MOVE, (2 * fromX + toX) / 3, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, (fromX + 2 * toX) / 3, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void swipingTheFooterOpensTheHistoryOneWayAndTheMapTheOther() {
        main main = mainWithPosition();
        View footer = main.findViewById(R.id.layout_footer);

        // A leftward swipe (400 to 100) opens the history overview, a rightward one opens the map
        // with the stored address.
        swipe(footer, 400, 100);
        started(main, FinderLocationOverview.class);
        swipe(footer, 100, 400);
        Intent map = started(main, LocationMap.class);
        assertTrue(map.getStringExtra("finderlocation").contains("Alexanderplatz 1,10178 Berlin"));
        // Both swipes are counted, so the SWIPE slot of the statistics list holds 2.
        assertEquals(Integer.valueOf(2), FinderPreferences.getInstance(app).getSyncPreference().getStatList().get(FinderStatistik.SWIPE.getPosition()));
    }
}
