/*
 * Follows main's start paths: the language choice on first run, the headline and accuracy without
 * and with a stored position, the banner help and banner page, the server's banner permission, and
 * the error screen when main's layout cannot be built. Tests step through screens by taking the
 * intent that one activity launched and starting the next activity from it. The banner test also
 * checks that, after an HTTP error, the page is loaded from a second server. The static text
 * helper is shared by the other test classes.
 */
package com.galnedex.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.entities.Banner;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.i18n.TexteDE;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.preferences.Language;
import com.galnedex.server.AppServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class MainStartTest extends AppTest {

    @Test
    public void firstStartAsksForTheLanguageThenMainSpeaksIt() {
        // With no language stored, main finishes at once and launches Language.
        main first = startMain();
        assertTrue(first.isFinishing());
        Language language = start(Language.class, started(first, Language.class));
        language.findViewById(R.id.button_german).performClick();

        // the banner is due from the second start on: its help comes first, then main
        main second = start(main.class, started(language, main.class));
        TextOnly help = start(TextOnly.class, started(second, TextOnly.class));
        help.findViewById(R.id.button1).performClick();
        main shown = start(main.class, started(help, main.class));

        // The German prompt as headline shows that the chosen language carries through to main.
        assertEquals(new TexteDE().MESSAGE_CLICK_AUTO, text(shown, R.id.text_headline));
    }

    @Test
    public void mainShowsThePromptUntilAPositionIsStoredThenItsAddressAndAccuracy() {
        installed("en");
        main empty = startMain();
        assertEquals(new TexteEN().MESSAGE_CLICK_AUTO, text(empty, R.id.text_headline));
        // With no position stored, the accuracy line is empty.
        assertEquals("", text(empty, R.id.text_accouracy));

        storePosition("Alexanderplatz 1,10178 Berlin", 12.4f, 52.52, 13.41);
        main shown = startMain();
        assertEquals("Alexanderplatz 1,10178 Berlin", text(shown, R.id.text_headline));
        // 12.4 m is shown as "Accuracy: 12 m", in whole metres.
        assertEquals("Accuracy: 12 m", text(shown, R.id.text_accouracy));
    }

    @Test
    public void aDueBannerShowsItsHelpThenMainLoadsAndReloadsTheBannerPage() throws Exception {
        FinderPreferences pref = FinderPreferences.getInstance(app);
        pref.setLanguage("en");
        // A second server is written as servername1 into the sync preferences; main first loads
        // the banner from server and turns to this one only after an error.
        AppServer second = AppServer.start();
        SyncPreference syncPreference = pref.getSyncPreference();
        syncPreference.setServername1(second.getUrl());
        pref.setSyncPreference(syncPreference);
        Thread.sleep(5);

        main due = startMain();
        // This start marks the banner due (state SHOW) and launches its help with TEXT_BANNER as
        // body and startHome set.
        assertEquals(Banner.BannerState.SHOW, FinderPreferences.getInstance(app).getBanner().getBannerState());
        Intent helpIntent = started(due, TextOnly.class);
        assertEquals(new TexteEN().TEXT_BANNER, helpIntent.getStringExtra("body"));
        assertTrue(helpIntent.getBooleanExtra("startHome", false));
        // A null next launch proves main started only the help.
        assertNull("the help opens once", shadowOf(due).getNextStartedActivity());

        main withBanner = startMain();
        WebView webView = withBanner.findViewById(R.id.webview_banner);
        ShadowWebView shadow = shadowOf(webView);
        // The page URL carries the language, app and market as query parameters.
        assertEquals(server.getUrl() + "apps/controller/banner.jsp?language=en&app=galnedex&market=GOOGLE", shadow.getLastLoadedUrl());

        // Reporting an HTTP error to the WebViewClient and idling 30 s makes main load the same
        // page path from the second server.
        shadow.getWebViewClient().onReceivedHttpError(webView, null, null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(second.getUrl() + "apps/controller/banner.jsp?language=en&app=galnedex&market=GOOGLE", shadow.getLastLoadedUrl());
        second.stop();
    }

    @Test
    public void theBannerCheckStoresWhetherTheServerAllowsTheBanner() {
        installed("en");
        // The server refuses banners; the check finishes after startMain returns, so waitFor polls
        // until the stored banner is no longer activated.
        server.setAdallow(false);
        startMain();
        waitFor(() -> !FinderPreferences.getInstance(app).getBanner().isActivated());
    }

    /** A WebView that cannot be created, as on a device without one. */
    @Implements(WebView.class)
    public static class MissingWebView extends ShadowWebView {
        /**
         * Replaces the (Context, AttributeSet) constructor, the one layout inflation calls, so
         * inflating main's WebView throws.
         */
        @Implementation
        protected void __constructor__(Context context, AttributeSet attrs) {
            throw new IllegalStateException("no WebView");
        }
    }

    @Test
    @Config(shadows = MissingWebView.class)
    public void aFailingLayoutIsRecordedAndSentAndShowsTheErrorScreen() throws Exception {
        installed("en");
        main failed = startMain();
        // main finishes and hands over to ErrorTextOnly, which shows the ERROR headline.
        assertTrue(failed.isFinishing());
        ErrorTextOnly error = start(ErrorTextOnly.class, started(failed, ErrorTextOnly.class));
        assertEquals(new TexteEN().ERROR, text(error, R.id.text_headline));

        // The error report reaches the server later, so it is polled; its preference JSON lists
        // the errors, the first naming main.
        waitFor(() -> !server.getErrorReports().isEmpty());
        JSONObject preference = server.getErrorReports().get(0).getJSONObject("preference");
        assertTrue(preference.getJSONArray("errors").getString(0).startsWith("main"));

        // The error screen's button restarts main and finishes itself.
        error.findViewById(R.id.button1).performClick();
        started(error, main.class);
        assertTrue(error.isFinishing());
    }

    /**
     * Returns the text of the view with this id as a String; a view that is not a TextView makes
     * the cast throw.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
