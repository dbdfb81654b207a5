/*
 * Checks how main finds the parking position: by GPS after the location permission, by a place
 * typed in the action bar, or through the manual screen. It also covers a fix that is too
 * inaccurate, a fix that never comes, and a place that is not found. Providers and fixes are set
 * through Robolectric's location shadow, and GeocoderShadow fixes the addresses returned. Each
 * test waits on main's headline or on the next started activity, since the search and geocoding
 * finish later. It then checks the stored row and the LastLocation status in the preferences.
 */
package com.galnedex.light;

import static com.galnedex.light.GeocoderShadow.address;
import static com.galnedex.light.MainStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.Html;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.galnedex.R;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.finder.FinderLocation;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.preferences.FinderPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationSearchTest extends AppTest {

    /**
     * English texts, matching installed("en"), so expected messages come from the same constants
     * the screens use.
     */
    private final TexteEN texte = new TexteEN();

    /**
     * Switches the GPS and network providers on or off and returns the shadow, so a test can push
     * fixes and inspect registered listeners.
     */
    private ShadowLocationManager locationManager(boolean gps, boolean network) {
        ShadowLocationManager shadow = shadowOf(app.getSystemService(LocationManager.class));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        return shadow;
    }

    /**
     * A GPS fix at 52.52/13.41 stamped with the current time; only the accuracy varies between
     * tests.
     */
    private static Location fix(float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.41);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void autoSearchAsksForThePermissionThenStoresTheFixAndShowsItsAddress() {
        installed("en");
        ShadowLocationManager locationManager = locationManager(true, false);
        GeocoderShadow.atPosition(address(52.52, 13.41, "Alexanderplatz 1", "10178 Berlin", "Germany"));
        main main = startMain();

        main.findViewById(R.id.buttonAuto).performClick();
        // The first click only asks for fine location; no listener is registered until the
        // permission result arrives.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand with request code 1 after granting, which starts the
        // search and shows the searching message.
        main.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Html.fromHtml(texte.MESSAGE_SEARCH).toString(), text(main, R.id.text_headline));
        // An 8 m fix is accepted; its address lines without the country become the headline, the
        // stored row's address and the LastLocation's.
        locationManager.simulateLocation(fix(8f));

        waitFor(() -> text(main, R.id.text_headline).equals("Alexanderplatz 1,10178 Berlin"));
        assertEquals("Accuracy: 8 m", text(main, R.id.text_accouracy));
        // Named in full because the imported FinderLocation in this file is the finder package's
        // screen class, not the entity.
        com.galnedex.light.entities.FinderLocation stored = FinderLocationDbAdapter.getInstance(app).getLastFinderLocation();
        assertEquals("Alexanderplatz 1,10178 Berlin", stored.getLocationString());
        assertEquals(52.52, stored.getLatitude(), 1e-9);
        assertEquals("Alexanderplatz 1,10178 Berlin", FinderPreferences.getInstance(app).getLastLocation().getLocationString());
    }

    @Test
    public void aFixWorseThan1000MetresOpensTheManualScreenWithItsNotice() {
        installed("en");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = locationManager(true, false);
        main main = startMain();

        main.findViewById(R.id.buttonAuto).performClick();
        // 1500 m is worse than 1000 m, so main opens the manual screen with badaccuracy set, and
        // that screen shows the notice followed by " (1500m)".
        locationManager.simulateLocation(fix(1500f));

        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent manual = started(main, FinderLocation.class);
        assertTrue(manual.getBooleanExtra("badaccuracy", false));
        FinderLocation screen = start(FinderLocation.class, manual);
        assertEquals(texte.INACCURATE_POSITION + " (1500m)", text(screen, R.id.text_body).trim());
    }

    @Test
    public void startSearchStartsTheSearchAndNoFixOpensTheManualScreenWithNoResult() {
        installed("en");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = locationManager(true, true);

        // StartSearch only forwards to main and finishes; the main it starts registers for GPS
        // updates at once.
        StartSearch startSearch = start(StartSearch.class);
        Intent intent = started(startSearch, main.class);
        assertTrue(startSearch.isFinishing());
        main main = start(main.class, intent);
        assertFalse(locationManager.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());

        // No fix ever arrives, so the test waits up to 70 seconds for main to give up and open the
        // manual screen, with status AUTOFAILED and the no-result message on both screens.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 70);
        FinderLocation screen = start(FinderLocation.class, started(main, FinderLocation.class));
        assertEquals(texte.MESSAGE_NO_RESULT, text(main, R.id.text_headline));
        assertEquals(LastLocation.Status.AUTOFAILED, FinderPreferences.getInstance(app).getLastLocation().getStatus());
        assertEquals(texte.MESSAGE_NO_RESULT, text(screen, R.id.text_body).trim());
    }

    @Test
    public void withBothProvidersOffTheSearchEndsWithNoResult() {
        installed("en");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With both providers off the search takes the same failure path, ending AUTOFAILED with
        // the manual screen.
        locationManager(false, false);
        main main = startMain();

        main.findViewById(R.id.buttonAuto).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 70);
        started(main, FinderLocation.class);
        assertEquals(LastLocation.Status.AUTOFAILED, FinderPreferences.getInstance(app).getLastLocation().getStatus());
    }

    @Test
    public void aPlaceTypedInTheActionBarIsGeocodedAndAnEmptyOneOnlyCollapses() {
        installed("en");
        GeocoderShadow.forName("Brandenburger Tor", address(52.516, 13.377, "Pariser Platz", "10117 Berlin", "Germany"));
        main main = startMain();
        Menu menu = optionsMenu(main);
        MenuItem searchItem = menu.getItem(0);

        // An empty search only collapses the field and leaves the prompt to tap the auto button.
        searchItem.expandActionView();
        AutoCompleteTextView search = searchItem.getActionView().findViewById(R.id.editSearch);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(searchItem.isActionViewExpanded());
        assertEquals(texte.MESSAGE_CLICK_AUTO, text(main, R.id.text_headline));

        searchItem.expandActionView();
        // A known name collapses the field and is geocoded later; the result is stored as
        // MANUALCHECKED with the geocoded coordinates.
        search.setText("Brandenburger Tor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(searchItem.isActionViewExpanded());
        waitFor(() -> text(main, R.id.text_headline).equals("Pariser Platz,10117 Berlin"));
        LastLocation lastLocation = FinderPreferences.getInstance(app).getLastLocation();
        assertEquals(LastLocation.Status.MANUALCHECKED, lastLocation.getStatus());
        assertEquals(13.377, lastLocation.getLongitude(), 1e-9);

        // an address the geocoder gives in one line is shown whole
        GeocoderShadow.forName("Checkpoint Charlie", address(52.507, 13.39, "Friedrichstrasse 43, 10117 Berlin"));
        searchItem.expandActionView();
        search.setText("Checkpoint Charlie");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(main, R.id.text_headline).equals("Friedrichstrasse 43, 10117 Berlin"));
    }

    @Test
    public void theManualScreenGeocodesTheTypedPlaceOnMainAndAsksForAnEmptyOne() {
        installed("en");
        GeocoderShadow.forName("Marienplatz", address(48.137, 11.575, "Marienplatz 1", "80331 Muenchen", "Germany"));
        main main = startMain();
        // A long click on the auto button opens the manual screen directly.
        main.findViewById(R.id.buttonAuto).performLongClick();
        FinderLocation screen = start(FinderLocation.class, started(main, FinderLocation.class));
        ImageButton footerSearch = screen.findViewById(R.id.button1);
        assertNotNull(footerSearch.getDrawable());
        assertNotNull(((ImageButton) screen.findViewById(R.id.button2)).getDrawable());
        assertEquals(texte.SEARCH, text(screen, R.id.text1));

        // Searching with an empty field only shows the fill-in dialog and starts nothing.
        footerSearch.performClick();
        assertEquals(texte.MESSAGE_FILL_LOCATION, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) screen.findViewById(R.id.edit_location)).setText("Marienplatz");
        // With text, the screen hands the search to main with the manual extra set, and that main
        // geocodes it to MANUALCHECKED.
        footerSearch.performClick();
        Intent manual = started(screen, main.class);
        assertTrue(manual.getBooleanExtra("manual", false));
        main geocoded = start(main.class, manual);
        waitFor(() -> text(geocoded, R.id.text_headline).equals("Marienplatz 1,80331 Muenchen"));
        assertEquals(LastLocation.Status.MANUALCHECKED, FinderPreferences.getInstance(app).getLastLocation().getStatus());
    }

    @Test
    public void aPlaceTheGeocoderNeverFindsEndsManualFailed() {
        installed("en");
        main main = startMain();
        main.findViewById(R.id.buttonAuto).performLongClick();
        FinderLocation screen = start(FinderLocation.class, started(main, FinderLocation.class));
        ((EditText) screen.findViewById(R.id.edit_location)).setText("Nowhere");
        // No address is set for this name, so the lookup returns an empty list; the test waits up
        // to 40 seconds for the status to become MANUALFAILED.
        screen.findViewById(R.id.button1).performClick();
        start(main.class, started(screen, main.class));
        waitFor(() -> FinderPreferences.getInstance(app).getLastLocation().getStatus() == LastLocation.Status.MANUALFAILED, 40);
    }
}
