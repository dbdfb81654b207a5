/*
 * Drives the history list, the map screen and the photo screen through Robolectric against the
 * app's own database and preferences. Each test sets up state with installed and storePosition
 * from AppTest, starts an activity and clicks its views. It then checks both the screen and what
 * the database adapter or preferences now hold. openMap and mapOf share the main and mapIntent
 * fields, so any test that reads main must call openMap first. The trial and full-version cases
 * are set up by backdating the first install or by marking the purchase owned.
 */
package com.galnedex.light;

import static com.galnedex.light.GeocoderShadow.address;
import static com.galnedex.light.MainStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnedex.R;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.finder.FinderImage;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.helper.FileHelper;
import com.galnedex.light.i18n.TexteEN;
import com.galnedex.light.preferences.FinderPreferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryMapPhotoTest extends AppTest {

    /**
     * English texts, matching installed("en"), so expected strings come from the same constants
     * the screens use.
     */
    private final TexteEN texte = new TexteEN();

    /**
     * The rows the adapter returns, newest first: index 0 is the position stored last.
     */
    private List<FinderLocation> stored() {
        return FinderLocationDbAdapter.getInstance(app).getFinderLocationList();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a laid-out child, so it works
     * without layout and reflects the adapter's current data.
     */
    private static View row(Activity history, int position) {
        ListView list = history.findViewById(android.R.id.list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks the positive button of the newest dialog, then idles the main looper so its handler
     * and any posted list refresh run before the assertions.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHistoryListsNewestFirstAndDeletesRowsOrMarksSyncedOnes() throws Exception {
        installed("en");
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        // The pause gives the two positions different timestamps, so their order in the list is
        // fixed.
        Thread.sleep(5);
        storePosition("Marienplatz 1,80331 Muenchen", 1f, 48.137, 11.575);
        // Index 1 is the older Berlin row; a sync id and DBSYNCHRONIZED mark it as synced, so
        // deleting it must leave a LOCAL_DELETED row for the next sync.
        FinderLocation older = stored().get(1);
        older.setSyncid(7);
        older.setSyncState(SyncDB.SyncState.DBSYNCHRONIZED);
        FinderLocationDbAdapter.getInstance(app).persistFinderLocation(older);
        FinderLocation newer = stored().get(0);
        // Creates the newer row's photo file, named by its image id, so the test can check that
        // deleting the row removes it.
        File photo = new File(FileHelper.getImageDir(app), newer.getImageId() + ".jpg");
        assertTrue(photo.createNewFile());

        FinderLocationOverview history = start(FinderLocationOverview.class);
        View first = row(history, 0);
        // The first row is the newer Munich position: its address, its accuracy rounded to metres,
        // and its create date as day.month.year - hour:minute.
        assertEquals("Marienplatz 1,80331 Muenchen", ((android.widget.TextView) first.findViewById(R.id.text1)).getText().toString());
        assertEquals("Accuracy: 1 m", ((android.widget.TextView) first.findViewById(R.id.text2)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy - HH:mm").format(newer.getCreateDate()),
                ((android.widget.TextView) first.findViewById(R.id.text3)).getText().toString());

        // Deleting the never-synced row also deletes its photo file and leaves one row in the
        // list.
        first.findViewById(R.id.image_delete).performClick();
        confirm();
        assertFalse(photo.exists());
        assertEquals(1, ((ListView) history.findViewById(android.R.id.list)).getAdapter().getCount());

        // Deleting the synced row empties the list but keeps the row for sync as LOCAL_DELETED,
        // the only row getSynchronizeFinderLocationList returns.
        row(history, 0).findViewById(R.id.image_delete).performClick();
        confirm();
        assertEquals(0, ((ListView) history.findViewById(android.R.id.list)).getAdapter().getCount());
        List<FinderLocation> toSync = FinderLocationDbAdapter.getInstance(app).getSynchronizeFinderLocationList();
        assertEquals(1, toSync.size());
        assertEquals(SyncDB.SyncState.LOCAL_DELETED, toSync.get(0).getSyncState());
    }

    @Test
    public void historyRowsOfferRouteAndPhotoAndTheListCanBeEmptiedAndLeft() {
        installed("en");
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        FinderLocationOverview history = start(FinderLocationOverview.class);

        // The route button opens a choice dialog; its second item starts the map with the row's
        // JSON in the finderlocation extra.
        row(history, 0).findViewById(R.id.image_route).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(started(history, LocationMap.class).getStringExtra("finderlocation").contains("Alexanderplatz"));
        // Without the purchase the camera button leads to billing instead of the photo screen.
        row(history, 0).findViewById(R.id.image_camera).performClick();
        started(history, FinderBilling.class);

        // button1 empties the whole history once confirmed; menu item 1 then leads back to main.
        history.findViewById(R.id.button1).performClick();
        confirm();
        assertEquals(0, ((ListView) history.findViewById(android.R.id.list)).getAdapter().getCount());
        optionsMenu(history).performIdentifierAction(1, 0);
        started(history, main.class);
    }

    @Test
    public void inTheFullVersionAHistoryRowOpensItsPhoto() {
        // With the purchase marked owned and main started once, the camera button opens
        // FinderImage with the row's JSON instead of billing.
        IabHelper.setOwnedForTest("full_galnedex_001");
        installed("en");
        startMain();
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        FinderLocationOverview history = start(FinderLocationOverview.class);
        row(history, 0).findViewById(R.id.image_camera).performClick();
        assertTrue(started(history, FinderImage.class).getStringExtra("finderlocation").contains("Alexanderplatz"));
    }

    /**
     * Set by openMap; the drag test uses both to return the map's result to this main.
     */
    private main main;
    private Intent mapIntent;

    /**
     * Opens the map the way a user does: the headline click on main starts LocationMap, and that
     * very intent starts it, so the map gets main's extras.
     */
    private LocationMap openMap() {
        installed("en");
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        main = startMain();
        main.findViewById(R.id.text_headline).performClick();
        mapIntent = started(main, LocationMap.class);
        return start(LocationMap.class, mapIntent);
    }

    /**
     * getMapAsync hands the map to a callback, so a one-slot array carries it out of the lambda;
     * waiting for a marker as well means the activity has placed its pin.
     */
    private static GoogleMap mapOf(LocationMap activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    @Test
    public void theMapShowsTheDraggableMarkerAndOffersTypesRoutesAndHelp() {
        LocationMap activity = openMap();
        GoogleMap map = mapOf(activity);
        // One draggable pin titled with the stored address at the stored position, with the camera
        // centred on it at zoom 15.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Alexanderplatz 1,10178 Berlin", marker.getTitle());
        assertTrue(marker.isDraggable());
        assertEquals(52.52, marker.getPosition().latitude, 1e-9);
        assertEquals(13.41, map.getCameraTarget().longitude, 1e-9);
        assertEquals(15f, map.getZoom(), 0);

        // Menu items FIRST+2 to FIRST+5 switch to normal, satellite, terrain and hybrid in that
        // order.
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID};
        for (int i = 0; i < types.length; i++) {
            shadowOf(activity).clickMenuItem(Menu.FIRST + 2 + i);
            assertEquals(types[i], map.getMapType());
        }
        // FIRST starts walking navigation and FIRST+1 Street View, both built from latitude then
        // longitude.
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertEquals("google.navigation:ll=52.52,13.41&mode=w", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
        assertEquals("google.streetview:cbll=52.52,13.41&cbp=1,yaw,,pitch,zoom", shadowOf(activity).getNextStartedActivity().getDataString());

        marker = map.getMarkers().get(0);
        // The info window offers the same choice, and its second item also opens Street View; a
        // click on the pin itself opens the drag help.
        map.clickInfoWindow(marker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("google.streetview:cbll=52.52,13.41&cbp=1,yaw,,pitch,zoom", shadowOf(activity).getNextStartedActivity().getDataString());
        map.clickMarker(marker);
        started(activity, DragPinHelp.class);

        // FIRST+7 starts main and finishes the map.
        shadowOf(activity).clickMenuItem(Menu.FIRST + 7);
        started(activity, main.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMapTipShowsUntilClosedAndStaysClosed() {
        LocationMap activity = openMap();
        // The footer shows the drag tip as the plain text of its HTML; a click opens the help, and
        // the close button hides it and switches the preference off.
        assertEquals(android.text.Html.fromHtml(texte.MESSAGE_DRAG_PIN).toString(), text(activity, R.id.text_footer));
        activity.findViewById(R.id.text_footer).performClick();
        started(activity, DragPinHelp.class);
        activity.findViewById(R.id.button_close).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_footer).getVisibility());
        assertFalse(FinderPreferences.getInstance(app).getSyncPreference().isMapTip());

        // A map started again, here straight from the stored row's JSON, keeps the footer hidden,
        // so the closed state outlives the activity.
        LocationMap again = start(LocationMap.class, new Intent(app, LocationMap.class)
                .putExtra("finderlocation", FinderLocationDbAdapter.getInstance(app).getLastFinderLocation().toJson()));
        assertEquals(View.GONE, again.findViewById(R.id.layout_footer).getVisibility());
    }

    @Test
    public void inTheTrialADraggedPinIsStoredAndGetsItsAddress() {
        // The geocoder answers this address for any position, so the dragged pin's new address is
        // known beforehand.
        GeocoderShadow.atPosition(address(52.53, 13.38, "Invalidenstrasse 50", "10557 Berlin", "Germany"));
        LocationMap activity = openMap();
        GoogleMap map = mapOf(activity);
        // In the trial a drag stores a new row with accuracy 0; the address lines become
        // "Invalidenstrasse 50,10557 Berlin", joined by a comma without the country line.
        map.dragMarker(map.getMarkers().get(0), new LatLng(52.53, 13.38));

        // The address comes from a background lookup, so the test waits for the pin title to
        // change before reading the database.
        waitFor(() -> "Invalidenstrasse 50,10557 Berlin".equals(map.getMarkers().get(0).getTitle()));
        FinderLocation moved = FinderLocationDbAdapter.getInstance(app).getLastFinderLocation();
        assertEquals(52.53, moved.getLatitude(), 1e-9);
        assertEquals(0f, moved.getAccuracy(), 0);
        assertEquals("Invalidenstrasse 50,10557 Berlin", moved.getLocationString());

        // back on main, the headline and the route dialog's navigation lead to the dragged position
        shadowOf(main).receiveResult(mapIntent, Activity.RESULT_CANCELED, null);
        // Idling runs main's handling of the returned result before its headline is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalidenstrasse 50,10557 Berlin", text(main, R.id.text_headline));
        main.findViewById(R.id.buttonNavigation).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("google.navigation:ll=52.53,13.38&mode=w", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterTheTrialADragOpensBillingAndKeepsThePosition() {
        FinderPreferences pref = installed("en");
        SyncPreference syncPreference = pref.getSyncPreference();
        // A first install 8 days back (8*24*60*60*1000 ms) puts the app past its trial, so a drag
        // only opens billing and the stored latitude stays 52.52.
        syncPreference.setFirstInstall(new Date(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
        pref.setSyncPreference(syncPreference);
        LocationMap activity = openMap();
        GoogleMap map = mapOf(activity);

        map.dragMarker(map.getMarkers().get(0), new LatLng(52.53, 13.38));
        started(activity, FinderBilling.class);
        assertEquals(52.52, FinderLocationDbAdapter.getInstance(app).getLastFinderLocation().getLatitude(), 1e-9);
    }

    /**
     * Writes a 40x20 JPEG and then sets its EXIF orientation, which the photo screen is expected
     * to apply.
     */
    private static void writePhoto(File file, int orientation) throws Exception {
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    @Test
    public void thePhotoScreenAsksForPermissionsFirst() {
        installed("en");
        main main = startMain();
        main.findViewById(R.id.buttonCamera).performClick();
        FinderImage image = start(FinderImage.class, started(main, FinderImage.class));
        // Without the camera permission the screen requests it and finishes at once.
        assertEquals(Manifest.permission.CAMERA, shadowOf(image).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(image.isFinishing());
    }

    @Test
    public void aTakenPhotoShowsRotatedIsCopiedForTheNewestPositionAndCanBeDeleted() throws Exception {
        installed("en");
        // With both permissions granted the screen starts the capture intent itself and asks for
        // the photo as image.jpg in the image directory.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storePosition("Alexanderplatz 1,10178 Berlin", 2f, 52.52, 13.41);
        FinderImage image = start(FinderImage.class);
        Intent capture = shadowOf(image).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(FileHelper.getImageDir(app), "image.jpg");
        assertEquals(Uri.fromFile(photo), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // A 90-degree orientation must turn the 40x20 picture into one 20 wide and 40 high, drawn
        // with matrix scaling.
        writePhoto(photo, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(image).receiveResult(capture, Activity.RESULT_OK, null);
        ImageView shown = image.findViewById(R.id.main_image);
        BitmapDrawable drawable = (BitmapDrawable) shown.getDrawable();
        assertEquals(20, drawable.getBitmap().getWidth());
        assertEquals(40, drawable.getBitmap().getHeight());
        assertEquals(ImageView.ScaleType.MATRIX, shown.getScaleType());
        // The capture is also copied under the newest row's image id.
        FinderLocation newest = FinderLocationDbAdapter.getInstance(app).getLastFinderLocation();
        File copy = new File(FileHelper.getImageDir(app), newest.getImageId() + ".jpg");
        assertTrue(copy.exists());

        // Delete, once confirmed, removes the capture file image.jpg.
        image.findViewById(R.id.buttonDelete).performClick();
        confirm();
        assertFalse(photo.exists());

        // Opened for a stored row, the screen shows that row's saved photo with no camera or
        // delete button.
        FinderImage saved = start(FinderImage.class, new Intent(app, FinderImage.class).putExtra("finderlocation", newest.toJson()));
        assertEquals(View.GONE, saved.findViewById(R.id.buttonCamera).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.buttonDelete).getVisibility());
        assertTrue(((ImageView) saved.findViewById(R.id.main_image)).getDrawable() instanceof BitmapDrawable);
    }
}
