/*
 * Drives the app's token sharing and location sync under Robolectric against the test's own
 * AppServer: quick sync from the Overview list, building a token in TokenDetail, the token list,
 * accepting a shared link, two phones syncing one token, main's periodic sync, and the server
 * fallback with its reply cache. The helpers read the token table through the TokenDbAdapter
 * singleton, make a keyed token by running TokenDbSync and waiting for its handler, press a
 * dialog's positive button and run the main looper, and take started activities off the shadow
 * queue in the order they were started. The two-phone test swaps the app's database file and
 * preferences between runs, so one process plays both phones in turn.
 */
package com.galnedex.light;

import static com.galnedex.light.MainStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.json.JSONAction;
import com.galnedex.light.json.JSONBaseAdapter;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.preferences.Overview;
import com.galnedex.light.token.TokenAccept;
import com.galnedex.light.token.TokenDetail;
import com.galnedex.light.token.TokenHelp;
import com.galnedex.light.token.TokenOverview;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.db.TokenDbSync;
import com.galnedex.light.token.entities.Token;
import com.galnedex.server.AppServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SyncTest extends AppTest {

    /**
     * A shared link is this prefix plus a token's key; the manifest resolves such a link to
     * TokenAccept, as the link test asserts.
     */
    private static final String LINK = "http://redirect.example/apps/controller/carfinderredirect.jsp?id=";
    private final TexteEN texte = new TexteEN();

    /**
     * Reads the table on every call, so each assertion sees what the app has stored by then.
     */
    private List<Token> tokens() {
        return TokenDbAdapter.getInstance(app).getTokenList();
    }

    /** A token with a key from the server, made by the app's token sync. */
    private Token newToken(String name) {
        Token token = new Token();
        token.setName(name);
        // Valid for six hours from now, starting one minute back, so the start date already lies
        // in the past when the sync runs.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.HOUR, 6);
        token.setMaxDate(until.getTime());
        token.setStartDate(new Date(System.currentTimeMillis() - 60000));
        // The token is stored locally first, still without a key, so the sync has a row to send;
        // the key comes back in the server's reply.
        TokenDbAdapter.getInstance(app).persistToken(token);
        // A one-element array, because the anonymous handler can only capture effectively final
        // locals but must flip the flag.
        boolean[] done = new boolean[1];
        new TokenDbSync(app, true, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message counts as the end of the sync; its what value is not checked.
                done[0] = true;
            }
        }).performDbSync(JSONAction.TOKEN_DBSYNC);
        waitFor(() -> done[0]);
        // Read again by id, so the returned token carries the key the sync wrote, not the stale
        // local object.
        return TokenDbAdapter.getInstance(app).getToken(token.getId());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the test goes on to assert on its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent waitForStart(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // activity started after it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void quickSyncGetsAKeyListsTheTokenAndSharesItsLink() {
        installed("en");
        Overview overview = start(Overview.class);
        // The third row, used here as the quick-sync entry.
        shadowOf((ListView) overview.findViewById(android.R.id.list)).performItemClick(2);

        // The share chooser is started before the token list, so it comes off the queue first and
        // the list second.
        Intent chooser = waitForStart(overview);
        Intent list = shadowOf(overview).getNextStartedActivity();
        assertEquals(TokenOverview.class.getName(), list.getComponent().getClassName());
        Token token = tokens().get(0);
        // Quick sync names the token itself, with this prefix.
        assertTrue(token.getName().startsWith("Galnedex: "));
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // endsWith, because the share text has a line of message before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK + token.getKey()));

        TokenOverview overviewList = start(TokenOverview.class, list);
        ListView rows = overviewList.findViewById(android.R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void quickSyncWithTheServerDownShowsTheNetworkErrorAndDropsTheToken() {
        installed("en");
        // With the server stopped before the screen opens, the quick sync's call has nowhere to
        // go.
        server.stop();
        Overview overview = start(Overview.class);
        shadowOf((ListView) overview.findViewById(android.R.id.list)).performItemClick(2);
        // Waits for both the dialog and its text, since the dialog appears only after the failed
        // call returns.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && texte.MESSAGE_NETWORK_ERROR.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 30);
        // The token made for the quick sync is not kept when the call fails.
        assertTrue(tokens().isEmpty());
        confirm();
        // Confirming the error also closes the Overview.
        assertTrue(overview.isFinishing());
    }

    @Test
    public void aNewTokenNeedsANameGetsAKeyAndLongerValidityNeedsTheFullVersion() {
        installed("en");
        TokenDetail detail = start(TokenDetail.class);
        // Saving with an empty name shows the fill-title message and stores nothing.
        detail.findViewById(R.id.button1).performClick();
        assertEquals(texte.MESSAGE_FILL_TITLE_FIELD, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(tokens().isEmpty());

        // The app is unpaid here, so picking the second validity choice sends the user to
        // FinderBilling instead.
        detail.findViewById(R.id.button_valid_until).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        started(detail, FinderBilling.class);

        // The second valid-from choice is today; the button shows it after three spaces.
        detail.findViewById(R.id.button_valid_from).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(texte.POSITIONS_FROM + ":   " + texte.TODAY, ((TextView) detail.findViewById(R.id.button_valid_from)).getText().toString());
        ((EditText) detail.findViewById(R.id.edit_name)).setText("Car");
        detail.findViewById(R.id.button1).performClick();

        // A successful save opens the token list.
        Intent list = waitForStart(detail);
        assertEquals(TokenOverview.class.getName(), list.getComponent().getClassName());
        Token token = tokens().get(0);
        assertEquals("Car", token.getName());
        assertFalse(token.getKey().isEmpty());
        // Choosing today makes the start date midnight, so its hour is 0.
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(token.getStartDate());
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY));
        // The longer validity was refused, so six hours remain: 6 h is 21,600,000 ms, divided by
        // 60,000 gives 360 minutes, and the delta of 1 accepts 359 to 361 for the time spent in
        // between.
        assertEquals(6 * 60, (token.getMaxDate().getTime() - System.currentTimeMillis()) / 60000, 1);

        TokenOverview overview = start(TokenOverview.class, list);
        ListView rows = overview.findViewById(android.R.id.list);
        // getView with a null convertView builds the row afresh, so its texts can be read without
        // laying out the list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Car", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        // The second line holds both dates, formatted by the token with the English texts and
        // separated by a line break.
        assertEquals(texte.VALID_FROM + ": " + token.getStartDateAsString(texte) + "\n" + texte.VALID_UNTIL + ": " + token.getMaxDateAsString(texte),
                ((TextView) row.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void theTokenListSharesDeletesAddsAndHelps() {
        installed("en");
        TokenOverview empty = start(TokenOverview.class);
        // With no tokens the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(android.R.id.list).getVisibility());
        empty.findViewById(R.id.button1).performClick();
        started(empty, TokenHelp.class);
        // Menu item 1 opens TokenDetail; item 2 goes back to main, as used at the end of this
        // test.
        optionsMenu(empty).performIdentifierAction(1, 0);
        started(empty, TokenDetail.class);

        // The token is made before the list opens, so the new screen shows its row.
        Token token = newToken("Car");
        TokenOverview overview = start(TokenOverview.class);
        ListView rows = overview.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        shadowOf(rows).performItemClick(0);
        // A row click offers a dialog: item 0 shares the token, item 1 deletes it after a
        // confirmation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(overview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(texte.TEXT_OPEN_WITH_TRACKER + "\n" + LINK + token.getKey(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(rows).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm();
        assertTrue(tokens().isEmpty());
        // Deleting the only token brings the empty view back.
        assertEquals(View.VISIBLE, overview.findViewById(android.R.id.empty).getVisibility());
        optionsMenu(overview).performIdentifierAction(2, 0);
        started(overview, main.class);
    }

    @Test
    public void anAcceptedLinkStoresTheServersTokenAndAnUnknownKeyIsDropped() {
        installed("en");
        // Made through the server and then deleted locally: the server still knows the key but the
        // phone does not, so accepting the link must fetch the token.
        Token shared = newToken("Car");
        TokenDbAdapter.getInstance(app).deleteToken(shared);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + shared.getKey()));
        assertEquals(TokenAccept.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TokenAccept accept = start(TokenAccept.class, link);
        accept.findViewById(R.id.button1).performClick();
        Intent list = waitForStart(accept);
        assertEquals(TokenOverview.class.getName(), list.getComponent().getClassName());
        Token stored = tokens().get(0);
        assertEquals("Car", stored.getName());
        // Compared in whole seconds, since the milliseconds are dropped on the way through the
        // server.
        assertEquals(shared.getMaxDate().getTime() / 1000, stored.getMaxDate().getTime() / 1000);

        // A key the server never gave out comes back with no token, which the app reports as a
        // network error.
        TokenAccept unknown = start(TokenAccept.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "unknown")));
        unknown.findViewById(R.id.button1).performClick();
        waitFor(() -> texte.MESSAGE_NETWORK_ERROR.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirm();
        // The failed accept leaves the one stored token untouched.
        assertEquals(1, tokens().size());
    }

    /** The other phone: this app's database and preferences, set aside or put back. */
    private static class Phone {
        /**
         * A HashMap copy, so clearing the preference file below does not empty it.
         */
        final Map<String, ?> preferences;
        final File database;

        Phone(FinderApplication app, File backup) throws Exception {
            SharedPreferences settings = app.getSharedPreferences("triptracker.cfg", 0);
            preferences = new HashMap<>(settings.getAll());
            // commit writes at once, so the next phone starts with no settings.
            settings.edit().clear().commit();
            // The app's open handle is closed and dropped before its file is moved away.
            app.getDb().close();
            app.setDb(null);
            database = backup;
            // The database file is moved, not copied; a false result from renameTo fails the test.
            assertTrue(app.getDatabasePath("finder").renameTo(backup));
        }

        /** After the phone in use has been set aside. */
        void putBack(FinderApplication app) {
            assertTrue(database.renameTo(app.getDatabasePath("finder")));
            // Cleared first, so no key of the phone being replaced survives the swap.
            SharedPreferences.Editor editor = app.getSharedPreferences("triptracker.cfg", 0).edit().clear();
            for (Map.Entry<String, ?> entry : preferences.entrySet()) {
                // Every value is put back as a string; a stored value of any other type would
                // throw ClassCastException here.
                editor.putString(entry.getKey(), (String) entry.getValue());
            }
            editor.commit();
        }
    }

    private int historySize() {
        // Opens a fresh history screen each time, so the count reflects the database as it is now.
        FinderLocationOverview history = start(FinderLocationOverview.class);
        return ((ListView) history.findViewById(android.R.id.list)).getAdapter().getCount();
    }

    @Test
    public void twoPhonesSharingATokenSeeEachOthersPositionsAndDeletions() throws Exception {
        FinderApplication finderApp = (FinderApplication) app;
        installed("en");
        Token token = newToken("Car");
        // The first phone stores a position; once the background work has run, the server has
        // given it a syncid.
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        drainBackground();
        assertTrue(FinderLocationDbAdapter.getInstance(app).getLastFinderLocation().getSyncid() > 0);

        Phone first = new Phone(finderApp, new File(app.getCacheDir(), "first"));
        // Clearing the preferences also removed the server settings, so the app is pointed at the
        // server again.
        server.pointAppAt(app);
        installed("en");
        // The second phone accepts the first phone's link; its sync then brings in the first
        // phone's position.
        TokenAccept accept = start(TokenAccept.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + token.getKey())));
        accept.findViewById(R.id.button1).performClick();
        waitForStart(accept);
        drainBackground();
        assertEquals(1, historySize());
        // Dates travel in whole seconds and the second phone asks only for rows changed more
        // than 2000 ms after its newest row, so the deletion must come at least 3 s later.
        Thread.sleep(3100);

        // Back to the first phone: the second is set aside and the first is restored.
        Phone second = new Phone(finderApp, new File(app.getCacheDir(), "second"));
        first.putBack(finderApp);
        FinderLocationOverview history = start(FinderLocationOverview.class);
        ListView rows = history.findViewById(android.R.id.list);
        // Deletes the first phone's only position and confirms; the background work sends the
        // deletion to the server.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.image_delete).performClick();
        confirm();
        drainBackground();

        // The object is not kept: the constructor alone sets the first phone aside again, into the
        // same file.
        new Phone(finderApp, new File(app.getCacheDir(), "first"));
        second.putBack(finderApp);
        List<Integer> heard = new ArrayList<Integer>();
        // A sync with false as its second argument, whose handler records every message's what
        // value.
        new FinderLocationDbSync(app, false, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        }, false).performDbSync();
        drainBackground();
        assertEquals("the lock minutes hold the sync back", 1, historySize());
        assertEquals("but its end is told", List.of(FinderLocationDbSync.FINISH_SYNC), heard);
        // The same sync with true as its second argument brings the deletion over, and the list is
        // empty.
        new FinderLocationDbSync(app, true, null, false).performDbSync();
        drainBackground();
        assertEquals(0, historySize());
    }

    @Test
    public void mainsPeriodicSyncBringsAnotherPhonesPositionIntoTheHeadline() throws Exception {
        installed("en");
        Token token = newToken("Car");
        // Another phone's position, still without a syncid, so the server assigns one.
        FinderLocation other = new FinderLocation(new LastLocation(0, 11.575, 48.137, 1f, new Date(), true,
                LastLocation.Status.AUTO, "Marienplatz 1,80331 Muenchen", new Date(0)));
        other.setSyncState(SyncDB.SyncState.ACTIVE);
        // The test posts as the other phone, sending the shared token in tokenlist so the server
        // files the position under that token's key.
        JSONBaseAdapter otherPhone = new JSONBaseAdapter(app);
        otherPhone.setActionId(JSONAction.FINDER_LOCATION_DBSYNC.getAction());
        otherPhone.put("tokenlist", new JSONArray().put(new JSONObject(token.toJson())));
        otherPhone.put("finderlocationlist", new JSONArray().put(new JSONObject(other.toJson())));
        String finder = server.getUrl() + "apps/controller/finder.jsp";
        // A non-null reply shows the server took the sync.
        assertNotNull(otherPhone.getFromUrl(finder, finder, null, JSONBaseAdapter.ResultType.NO_CACHE));

        main main = startMain();
        // main's periodic sync must bring the other phone's address into the headline; the test
        // waits until it does.
        waitFor(() -> text(main, R.id.text_headline).equals("Marienplatz 1,80331 Muenchen"));
    }

    @Test
    public void serverCallsFallBackToTheOtherServerAndCacheTheirReplies() throws Exception {
        installed("en");
        // adallow is set to false, so a false reply proves it came from this server.
        server.setAdallow(false);
        // Started and stopped at once, giving a URL where no server answers.
        AppServer down = AppServer.start();
        down.stop();
        String finder = "apps/controller/finder.jsp";
        JSONBaseAdapter call = new JSONBaseAdapter(app);
        call.setActionId(JSONAction.FINDER_CHECKUPDATE.getAction());
        call.setMaxReconnect(2);
        // One URL answers and the other does not; CACHE also stores the reply, which the
        // CACHE_ONLY call below reads back.
        JSONBaseAdapter reply = call.getFromUrl(server.getUrl() + finder, down.getUrl() + finder, null, JSONBaseAdapter.ResultType.CACHE);
        assertFalse(reply.getBoolean("adallow"));
        // a server that takes the request and answers with an error page: the next one gets it in full
        assertFalse(call.getFromUrl(server.getUrl() + finder, server.getUrl() + "apps/controller/none.jsp", null,
                JSONBaseAdapter.ResultType.NO_CACHE).getBoolean("adallow"));

        // A new adapter with the same action and a one-hour expiry, given only dead URLs: the
        // reply can come only from the cache filled above.
        JSONBaseAdapter cached = new JSONBaseAdapter(app);
        cached.setActionId(JSONAction.FINDER_CHECKUPDATE.getAction());
        cached.setExpireHours(1);
        assertFalse(cached.getFromUrl(down.getUrl(), down.getUrl(), null, JSONBaseAdapter.ResultType.CACHE_ONLY).getBoolean("adallow"));

        ((FinderApplication) app).getDb().execSQL("update cache set datum = '2000-01-01 00:00:00'");
        assertNull(cached.getFromUrl(down.getUrl(), down.getUrl(), null, JSONBaseAdapter.ResultType.CACHE_ONLY));
    }
}
