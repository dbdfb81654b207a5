/*
 * Walks the settings screens and their neighbours, clicking list rows and buttons and checking
 * which activity or market page each opens. It covers the main settings menu, the sub settings
 * with park alarm state, language and position reset, the park alarm's dependence on the full
 * version, NFC tag writing and the tag filter, the upgrade and banner billing screens, and the
 * single-text screens. Ownership set through IabHelper.setOwnedForTest is taken over into the
 * stored full-version flag, which Helper.isFullVersion reads. The last test calls adapters and
 * helpers directly to pin their results on concrete inputs.
 */
package com.galnedex.light;

import static com.galnedex.light.MainStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.adapter.ImageAdapter;
import com.galnedex.light.adapter.MenuListAdapter;
import com.galnedex.light.billing.BannerBilling;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.crypt.MDCrypt;
import com.galnedex.light.entities.ImageUri;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.finder.ParkAlert;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.preferences.Language;
import com.galnedex.light.preferences.Overview;
import com.galnedex.light.preferences.OverviewSub;
import com.galnedex.light.token.TokenHelp;
import com.galnedex.light.token.TokenOverview;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    /**
     * English texts to compare against, as every test installs English first.
     */
    private final TexteEN texte = new TexteEN();

    /**
     * Clicks the row at the position and returns the next activity that the list's activity
     * launched; the list's context must be an Activity for the cast to hold.
     */
    private static Intent click(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void theSettingsMenuOpensWhatItsSevenEntriesName() {
        installed("en");
        main main = startMain();
        main.findViewById(R.id.buttonSettings).performClick();
        Overview overview = start(Overview.class, started(main, Overview.class));
        ListView list = overview.findViewById(android.R.id.list);
        // Rows 0 to 6 are history, sub settings, Quick-Sync, token overview, upgrade, NFC help and
        // the publisher's market search; the Quick-Sync row is only rendered, not clicked.
        assertEquals(7, list.getAdapter().getCount());
        // the row comes recycled from an entry without a second line, as when scrolling back
        View quickSync = list.getAdapter().getView(2, list.getAdapter().getView(4, null, list), list);
        assertEquals(View.VISIBLE, quickSync.findViewById(R.id.text2).getVisibility());
        assertEquals("Quick-Sync", ((TextView) quickSync.findViewById(R.id.text1)).getText().toString());
        assertEquals(texte.QUICK_SYNC, ((TextView) quickSync.findViewById(R.id.text2)).getText().toString());
        assertNotNull(((ImageView) quickSync.findViewById(R.id.image)).getDrawable());

        assertEquals(FinderLocationOverview.class.getName(), click(list, 0).getComponent().getClassName());
        assertEquals(OverviewSub.class.getName(), click(list, 1).getComponent().getClassName());
        assertEquals(TokenOverview.class.getName(), click(list, 3).getComponent().getClassName());
        assertEquals(FinderBilling.class.getName(), click(list, 4).getComponent().getClassName());
        assertEquals(NfcHelp.class.getName(), click(list, 5).getComponent().getClassName());
        assertEquals("market://search?q=pub:ExamplePublisher", click(list, 6).getDataString());

        // After the purchase is owned and a new main has started, the same list, built before the
        // purchase, leads row 4 to a text screen with TEXT_FULL_VERSION, so the row checks the
        // full version at click time.
        IabHelper.setOwnedForTest("full_galnedex_001");
        startMain();
        Intent fullVersion = click(list, 4);
        assertEquals(TextOnly.class.getName(), fullVersion.getComponent().getClassName());
        assertEquals(texte.TEXT_FULL_VERSION, fullVersion.getStringExtra("body"));
    }

    @Test
    public void theSubSettingsShowTheAlarmStateOpenLanguageAndResetThePosition() {
        installed("en");
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        OverviewSub sub = start(OverviewSub.class);
        ListView list = sub.getListView();
        View alarmRow = list.getAdapter().getView(0, null, list);
        // Row 0 names the park alarm and its state, DEACTIVE while it is off.
        assertEquals("Park-Alarm: " + texte.DEACTIVE, ((TextView) alarmRow.findViewById(R.id.text1)).getText().toString());
        assertEquals(ParkAlert.class.getName(), click(list, 0).getComponent().getClassName());
        assertEquals(Language.class.getName(), click(list, 1).getComponent().getClassName());

        // Row 2 clears the stored address, finishes the sub settings and hands back an intent to
        // main, which then shows the prompt again.
        Intent home = click(list, 2);
        assertTrue(sub.isFinishing());
        assertEquals("", FinderPreferences.getInstance(app).getLastLocation().getLocationString());
        main main = start(main.class, home);
        assertEquals(texte.MESSAGE_CLICK_AUTO, text(main, R.id.text_headline));
    }

    @Test
    public void theParkAlarmNeedsTheFullVersionToActivateAndCanAlwaysBeDeactivated() {
        installed("en");
        ParkAlert parkAlert = start(ParkAlert.class);
        assertEquals(texte.ACTIVATE, ((TextView) parkAlert.findViewById(R.id.button1)).getText().toString());
        // Without the full version, activating opens billing and leaves the alert flag false.
        parkAlert.findViewById(R.id.button1).performClick();
        started(parkAlert, FinderBilling.class);
        assertFalse(FinderPreferences.getInstance(app).getSyncPreference().isAlert());

        IabHelper.setOwnedForTest("full_galnedex_001");
        // A new main takes the owned purchase over, after which activating sets the flag.
        startMain();
        ParkAlert full = start(ParkAlert.class);
        full.findViewById(R.id.button1).performClick();
        assertTrue(FinderPreferences.getInstance(app).getSyncPreference().isAlert());
        ParkAlert off = start(ParkAlert.class);
        // button2 deactivates whether or not the version is full, and returns to main.
        off.findViewById(R.id.button2).performClick();
        started(off, main.class);
        assertFalse(FinderPreferences.getInstance(app).getSyncPreference().isAlert());
    }

    @Test
    public void nfcHelpWritesTagsWhileInFrontAndItsTagStartsTheSearch() {
        installed("en");
        // NFC hardware and the NFC system feature are both enabled so that NfcHelp finds an
        // adapter; it then registers itself for tag dispatch while in front.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcHelp nfcHelp = start(NfcHelp.class);
        assertEquals(texte.TEXT_NFC_HEADER, text(nfcHelp, R.id.text_headline));
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(app));
        assertEquals(nfcHelp, adapter.getEnabledActivity());

        // button1 opens the write dialog; a discovered tag closes it, and since writing to this
        // tag fails, the error toast is shown.
        nfcHelp.findViewById(R.id.button1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        nfcHelp.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(texte.MESSAGE_WRITE_NFC_ERROR, ShadowToast.getTextOfLatestToast());

        nfcHelp.findViewById(R.id.button2).performClick();
        started(nfcHelp, main.class);

        // An NDEF intent for the external type galnedex.com:mycustomtype resolves to StartSearch,
        // so a tag written here starts the search when scanned.
        Intent scanned = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, NdefRecord.createExternal("galnedex.com", "mycustomtype", null).toUri());
        ResolveInfo handler = app.getPackageManager().resolveActivity(scanned, 0);
        assertEquals(StartSearch.class.getName(), handler.activityInfo.name);
    }

    @Test
    public void theUpgradeScreenShowsItsTextsAndAnUnpaidPurchaseReturnsToMainStillFree() {
        installed("en");
        FinderBilling billing = start(FinderBilling.class);
        assertEquals(texte.UPGRADE_FULLVERSION, text(billing, R.id.text_headline));
        // The fifth bullet is visible and carries the sixth upgrade text.
        View bullet = billing.findViewById(R.id.layout_bullet5);
        assertEquals(View.VISIBLE, bullet.getVisibility());
        assertEquals(texte.TEXT_UPGRADE_FULL_VERSION6, ((TextView) bullet.findViewById(R.id.text_bullit)).getText().toString());
        assertEquals(texte.TEXT_UPGRADE_FULL_VERSION7, text(billing, R.id.text2));

        // Without an owned purchase, button1 returns to main and the version stays free.
        billing.findViewById(R.id.button1).performClick();
        started(billing, main.class);
        assertTrue(billing.isFinishing());
        assertFalse(Helper.isFullVersion(app));

        BannerBilling banner = start(BannerBilling.class);
        assertEquals(texte.ADVERTISING, text(banner, R.id.text_headline));
        // The banner billing screen sends button1 to the upgrade screen and button2 back to main.
        banner.findViewById(R.id.button1).performClick();
        started(banner, FinderBilling.class);
        banner.findViewById(R.id.button2).performClick();
        started(banner, main.class);
    }

    @Test
    public void anOwnedPurchaseIsTakenOverAtMainsStartAndByTheUpgradeScreen() {
        FinderPreferences pref = installed("en");
        IabHelper.setOwnedForTest("full_galnedex_001");
        FinderBilling billing = start(FinderBilling.class);
        // With an owned purchase, button1 stores the full version.
        billing.findViewById(R.id.button1).performClick();
        assertTrue(Helper.isFullVersion(app));

        SyncPreference syncPreference = pref.getSyncPreference();
        // Clearing the stored flag makes isFullVersion false, so it reads the flag rather than the
        // purchase; starting main sets it again from the owned purchase.
        syncPreference.setFv(false);
        pref.setSyncPreference(syncPreference);
        assertFalse(Helper.isFullVersion(app));
        startMain();
        assertTrue(Helper.isFullVersion(app));
    }

    @Test
    public void theTextScreensShowTheirTextsAndButtons() {
        installed("en");
        // The body is rendered as HTML, so "<b>Body</b>" shows as Body; button1 finishes without a
        // further launch.
        TextOnly textOnly = start(TextOnly.class, new Intent(app, TextOnly.class).putExtra("headline", "Head").putExtra("body", "<b>Body</b>"));
        assertEquals("Head", text(textOnly, R.id.text_headline));
        assertEquals("Body", text(textOnly, R.id.text_body));
        textOnly.findViewById(R.id.button1).performClick();
        assertTrue(textOnly.isFinishing());
        assertEquals(null, shadowOf(textOnly).getNextStartedActivity());

        Netfail netfail = start(Netfail.class);
        assertEquals(texte.NONET, text(netfail, R.id.text_headline));
        netfail.findViewById(R.id.button1).performClick();
        assertEquals("market://details?id=com.netfail.light", shadowOf(netfail).getNextStartedActivity().getDataString());

        Shopping shopping = start(Shopping.class);
        assertEquals(texte.SHOP_NAVIGATOR, text(shopping, R.id.text_headline));
        shopping.findViewById(R.id.button1).performClick();
        assertEquals("market://details?id=com.shopping.light", shadowOf(shopping).getNextStartedActivity().getDataString());

        SimpleRadio radio = start(SimpleRadio.class);
        radio.findViewById(R.id.button1).performClick();
        assertEquals("market://details?id=com.simpleradio.player", shadowOf(radio).getNextStartedActivity().getDataString());

        // Registers the tracker package as installed so that Simple Run opens its HomeActivity
        // instead of a market page, and finishes.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.simpleradio.tracker";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
        SimpleRun run = start(SimpleRun.class);
        assertEquals("Simple Run", text(run, R.id.text_headline));
        run.findViewById(R.id.button1).performClick();
        assertEquals("com.simpleradio.tracker.ui.HomeActivity", shadowOf(run).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.isFinishing());

        DragPinHelp dragPinHelp = start(DragPinHelp.class);
        assertEquals(android.text.Html.fromHtml(texte.TEXT_DRAGPIN).toString(), text(dragPinHelp, R.id.text_dragpin));
        dragPinHelp.findViewById(R.id.button1).performClick();
        assertTrue(dragPinHelp.isFinishing());

        TokenHelp tokenHelp = start(TokenHelp.class);
        assertEquals("Sync " + texte.HELP, text(tokenHelp, R.id.text_headline));
        tokenHelp.findViewById(R.id.button1).performClick();
        started(tokenHelp, TokenOverview.class);
    }

    @Test
    public void adaptersAndHelpersOfferedToOtherCode() throws Exception {
        installed("en");
        main main = startMain();
        ListView parent = new ListView(main);
        // The first entry has no second line, so its row hides text2; reusing that row for the
        // second entry shows text2 again.
        MenuListAdapter menu = new MenuListAdapter(main, List.of(new MenuEntry(R.drawable.camera, "Photo"),
                new MenuEntry(R.drawable.camera, "Map", "Satellite")));
        View row = menu.getView(0, null, parent);
        assertEquals(main.getResources().getColor(R.color.text_dark), ((TextView) row.findViewById(R.id.text1)).getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.text2).getVisibility());
        assertEquals(View.VISIBLE, menu.getView(1, row, parent).findViewById(R.id.text2).getVisibility());

        // Clearing the last location leaves a location whose date is the epoch, Date(0).
        FinderPreferences.getInstance(app).setLastLocation(null, true);
        assertEquals(new Date(0), FinderPreferences.getInstance(app).getLastLocation().getDatum());

        File file = new File(app.getCacheDir(), "thumb.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Uri thumb = Uri.fromFile(file);
        View cell = new ImageAdapter(main, List.of(new ImageUri(thumb, thumb))).getView(0, null, parent);
        // The thumbnail cell is 80 wide whatever the image size; here the image is 8 by 8.
        assertEquals(80, cell.getLayoutParams().width);

        // showMessage uses a toast with its own view, whose text1 holds the message.
        Helper.showMessage(main, "Saved");
        assertEquals("Saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text1)).getText().toString());

        // A long line is cut at a word boundary: the first 20 characters, "Parking level three "
        // with its trailing space, then "near exit".
        Helper.CutResult cut = Helper.getCutResult("Parking level three near exit");
        assertEquals("Parking level three ", cut.getLine1());
        assertEquals("near exit", cut.getLine2());
        // A short line keeps its first word; a line without spaces is cut to its first 19 letters;
        // null gives an empty line.
        assertEquals("Level", Helper.getCutResult("Level 3").getLine1());
        assertEquals("abcdefghijklmnopqrs", Helper.getCutResult("abcdefghijklmnopqrstuvwxyz").getLine1());
        assertEquals("", Helper.getCutResult(null).getLine1());
        // Spaces and the colon each become an underscore, so ": " turns into two underscores.
        assertEquals("My_car__spot_3", Helper.replaceFilename("My car: spot 3"));

        // With a 15-minute interval, tokens built for 15 minutes before and 15 after now are
        // valid, one for 35 minutes before is not, and a different key rejects a current token.
        MDCrypt crypt = new MDCrypt("key");
        crypt.setMinutenIntervall(15);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, -15);
        assertTrue(crypt.isValidCrypt(crypt.crypt(time), null));
        // The calendar moves from now minus 15 to now plus 15, then by -50 to now minus 35.
        time.add(Calendar.MINUTE, 30);
        assertTrue(crypt.isValidCrypt(crypt.crypt(time), null));
        time.add(Calendar.MINUTE, -50);
        assertFalse(crypt.isValidCrypt(crypt.crypt(time), null));
        assertFalse(new MDCrypt("other").isValidCrypt(crypt.crypt(Calendar.getInstance()), null));
    }
}
