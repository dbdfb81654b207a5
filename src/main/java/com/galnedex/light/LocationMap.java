/*
 * Shows one stored location as a draggable marker on a map. From there the user can move it,
 * change the map type, or open navigation, Street View or a share chooser. onCreate parses the
 * location from a JSON intent extra and requests the map asynchronously. fillMap redraws once the
 * map exists: from onMapReady, a delayed message, map-type changes and geocode results. Dropping
 * the marker saves the new coordinates and starts a reverse geocode, whose answer reaches
 * mHandler. Dragging is gated by isAllowed, read from the sync preferences.
 */
package com.galnedex.light;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.adapter.PopupMenuListAdapter;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.helper.LocationHelper;
import com.galnedex.light.preferences.FinderPreferences;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;

public class LocationMap extends AppCompatActivity implements GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Location being shown. It is parsed from the intent in onCreate, changed in place by drags
     * and geocode results, then saved through FinderLocationDbAdapter.
     */
    private FinderLocation finderLocation;

    /**
     * Whether the pin may be moved. When false, a drag start opens billing and the drop is
     * ignored; it becomes true if the preferences cannot be read.
     */
    private boolean isAllowed;

    /**
     * Saved state from onCreate, passed on to the map fragment's own onCreate call.
     */
    private Bundle mBundle;

    /**
     * Stays null until onMapReady; fillMap does nothing while it is null.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;

    /**
     * Map type applied on every fillMap call; starts as normal and is changed through the options
     * menu.
     */
    private int mapType;

    private FinderPreferences pref;

    /**
     * Footer holding the drag-pin tip; hidden when the tip preference is off or the close button
     * is tapped.
     */
    private RelativeLayout layoutFooter;


    /**
     * Receives results from LocationHelper. msg.what is used as an index into
     * MessageValue.values(), so senders must pass the enum ordinal. The bundle carries a
     * LastLocation as JSON under "lastlocation".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocationHelper.MessageValue value = LocationHelper.MessageValue.values()[msg.what];
            Bundle bundle = msg.getData();
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            LastLocation lastLocation = null;
            // A null string makes Gson return null, which the check below handles. A parse failure
            // instead yields a placeholder whose location string is "no location found", and that
            // text would then be stored as the address.
            try {
                lastLocation = gson.fromJson(bundle.getString("lastlocation"), LastLocation.class);
            } catch (Exception e) {
                lastLocation = new LastLocation(0, 0.0, 0.0, 0, Calendar.getInstance().getTime(), false, LastLocation.Status.MANUAL, "no location found", Calendar.getInstance().getTime());
            }

            switch (value) {
                case REVERSE_ADDRESS:
                    // Only a result carrying an address updates the location. The timestamp, save
                    // and redraw happen together so the marker title shows the stored address.
                    if (lastLocation != null && lastLocation.getLocationString() != null) {
                        finderLocation.setLocationString(lastLocation.getLocationString());
                        finderLocation.setLastupdate(Calendar.getInstance().getTime());
                        FinderLocationDbAdapter db = FinderLocationDbAdapter.getInstance(LocationMap.this);
                        db.persistFinderLocation(finderLocation);
                        fillMap();
                    }
                    // Other message values are ignored.
                    break;
            }
        }
    };

    /**
     * Handles the delayed message sent at the end of onCreate; the what value is not read, and
     * fillMap skips drawing if the map is not ready yet.
     */
    private Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fillMap();


        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setTheme(R.style.Theme_AppCompat);
        // The submenu header has id 7, which onOptionsItemSelected does not handle, so tapping it
        // falls to the default branch. Its entries use Menu.FIRST (1) through Menu.FIRST + 5,
        // matching the cases there.
        SubMenu subMenu = menu.addSubMenu(0, 7, Menu.NONE, "");
        subMenu.getItem().setIcon(R.drawable.mapmode).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        subMenu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Navigation");
        subMenu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "Streetview");
        subMenu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "Normal");
        subMenu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "Satellite");
        subMenu.add(Menu.NONE, Menu.FIRST + 4, Menu.NONE, "Terrain");
        subMenu.add(Menu.NONE, Menu.FIRST + 5, Menu.NONE, "Hybrid");
        // Each title is recoloured white by wrapping it in a span that covers its whole length.
        for (int i = 0; i < subMenu.size(); i++) {
            MenuItem item = subMenu.getItem(i);

            SpannableString spanString = new SpannableString(subMenu.getItem(i).getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }
        // Home uses Menu.FIRST + 7; no item uses Menu.FIRST + 6.
        menu.add(Menu.NONE, Menu.FIRST + 7, Menu.NONE, "").setIcon(R.drawable.home_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every handled id; the default branch reports false for any other id, such
        // as the submenu header.
        boolean result = true;
        switch (item.getItemId()) {
            case Menu.FIRST:
                // NAVI-Modus
                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:ll=" + Double.toString(finderLocation.getLatitude()) + "," + Double.toString(finderLocation.getLongitude()) + "&mode=w"));
                // startActivity throws when no installed app handles the navigation URI; the
                // exception is only logged.
                try {
                    startActivity(i);
                } catch (Exception e) {
                    Log.e("error", "Fehler", e);
                }
                break;
            case Menu.FIRST + 1:
                // Streetview
                i = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("google.streetview:cbll=" + Double.toString(finderLocation.getLatitude()) + "," + Double.toString(finderLocation.getLongitude()) + "&cbp=1,yaw,,pitch,zoom"));
                // Same handling as navigation: a Street View URI built from the current
                // coordinates, with a failed start only logged.
                try {
                    startActivity(i);
                } catch (Exception e) {
                    Log.e("error", "Fehler", e);
                }
                break;
            case Menu.FIRST + 2:
                // Map-type cases only store the choice and redraw, because fillMap reapplies
                // mapType on every call.
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                fillMap();
                break;
            case Menu.FIRST + 3:
                mapType = GoogleMap.MAP_TYPE_SATELLITE;
                fillMap();
                break;
            case Menu.FIRST + 4:
                mapType = GoogleMap.MAP_TYPE_TERRAIN;
                fillMap();
                break;
            case Menu.FIRST + 5:
                mapType = GoogleMap.MAP_TYPE_HYBRID;
                fillMap();
                break;
            case Menu.FIRST + 7:
                // home button
                i = new Intent(LocationMap.this, main.class);
                // Home starts main and finishes this screen so it does not stay underneath.
                startActivity(i);
                LocationMap.this.finish();
                break;

            default:
                result = false;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the AppCompat theme applies
        // to the inflated views.
        setTheme(R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);
        this.pref = FinderPreferences.getInstance(this);
        setContentView(R.layout.fragment_maps);
        // Initializes the map library before use, so factories such as BitmapDescriptorFactory and
        // CameraUpdateFactory in fillMap work.
        MapsInitializer.initialize(LocationMap.this);
        mapType = GoogleMap.MAP_TYPE_NORMAL;
        mBundle = savedInstanceState;
        
        // The fragment is looked up in the layout first; only when it is missing is a new one
        // created and committed into R.id.map. Otherwise the begun transaction is left
        // uncommitted.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mMapFragment).commit();
        }
        mMapFragment.onCreate(mBundle);
        // In a freshly created activity mMap is null, so the map is requested asynchronously and
        // delivered to onMapReady.
        if (mMap == null) {
        	mMapFragment.getMapAsync(this);
        }
        
        layoutFooter = (RelativeLayout) findViewById(R.id.layout_footer);

        ImageButton buttonClose = (ImageButton) findViewById(R.id.button_close);
        // Closing the tip stores mapTip false in the sync preferences so the footer stays hidden
        // on later visits. If anything throws, the footer stays visible.
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    SyncPreference syncPref = pref.getSyncPreference();
                    syncPref.setMapTip(false);
                    pref.setSyncPreference(syncPref);
                    syncPref = pref.getSyncPreference();
                    layoutFooter.setVisibility(View.GONE);
                } catch (Exception e) {
                    // do nothing
                }

            }
        });
        // These defaults are kept if reading the preferences throws: the tip is shown and dragging
        // is allowed.
        boolean mapTip = true;

        try {
            SyncPreference syncPref = pref.getSyncPreference();
            mapTip = syncPref.isMapTip();
            isAllowed = syncPref.isAllowed(this);
        } catch (Exception e) {
            Log.e("error", "Fehler", e);
            mapTip = true;
            isAllowed = true;
        }
        // The tip text is HTML, and tapping it opens DragPinHelp.
        if (mapTip) {
            TextView text = (TextView) findViewById(R.id.text_footer);
            text.setText(Html.fromHtml(pref.getTexte().MESSAGE_DRAG_PIN));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LocationMap.this, DragPinHelp.class);
                    startActivity(i);
                }
            });

        } else {
            layoutFooter.setVisibility(View.GONE);
        }

        Intent i = getIntent();

        // Uses the same date pattern as the Gson in mHandler, so dates in the extra must be in
        // that form.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();
        // fillMap reads finderLocation without a null check, so it must be set before any fillMap
        // runs.
        finderLocation = gson.fromJson(i.getStringExtra("finderlocation"), FinderLocation.class);
        
        // Schedules a redraw about 1000 ms later; it draws only if onMapReady has already stored
        // the map.
        mapHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Rebuilds the map from scratch. clear removes the previous marker; then the type, one
     * draggable marker titled with the address, the listeners and the camera are set again. For
     * example, after a reverse geocode the same position is redrawn with the new title.
     */
    private void fillMap() {
       if (mMap != null) {

            mMap.clear();
            mMap.setMapType(mapType);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.map_icon);
            LatLng position = new LatLng(finderLocation.getLatitude(), finderLocation.getLongitude());

            Marker locationMarker = mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(icon)
                    .title(this.finderLocation.getLocationString())
                    .draggable(true));
            // Opens the title bubble right away; tapping it opens the Route dialog set up below.
            locationMarker.showInfoWindow();

            mMap.setOnMarkerClickListener(this);

            // The camera jumps to the marker first, then animates to zoom level 15.
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(position);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
            mMap.setOnMarkerDragListener(this);
            mMap.moveCamera(center);
            mMap.animateCamera(zoom);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    pref = FinderPreferences.getInstance(LocationMap.this);
                    // Entry order fixes the which index in the click handler: 0 is Navigation, 1
                    // is Streetview, 2 is share.
                    ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
                    menuList.add(new MenuEntry(R.drawable.blank_line, "Navigation"));
                    menuList.add(new MenuEntry(R.drawable.blank_line, "Streetview"));
                    menuList.add(new MenuEntry(R.drawable.blank_line, pref.getTexte().SHARE));

                    PopupMenuListAdapter myAdapter = new PopupMenuListAdapter(LocationMap.this, menuList);
                    new AlertDialog.Builder(LocationMap.this)
                            .setTitle("Route")
                            .setAdapter(myAdapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // NAVI-Modus
                                            Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                                                    Uri.parse("google.navigation:ll=" + Double.toString(finderLocation.getLatitude()) + ","
                                                            + Double.toString(finderLocation.getLongitude()) + "&mode=w"));
                                            try {
                                                startActivity(i);
                                            } catch (Exception e) {
                                                Log.e("error", "Fehler", e);
                                            }
                                            break;
                                        case 1:
                                            // Streetview
                                            i = new Intent(android.content.Intent.ACTION_VIEW,
                                                    Uri.parse("google.streetview:cbll=" + Double.toString(finderLocation.getLatitude()) + ","
                                                            + Double.toString(finderLocation.getLongitude()) + "&cbp=1,yaw,,pitch,zoom"));
                                            try {
                                                startActivity(i);
                                            } catch (Exception e) {
                                                Log.e("error", "Fehler", e);
                                            }
                                            break;
                                        case 2:
                                            // The share text is the address plus a blank line,
                                            // followed by a map search link with the coordinates.
                                            // For example, an address A at 48.1, 11.5 gives A, two
                                            // newlines, then the link ending in q=48.1,11.5. With
                                            // a null or empty address only the link is sent.
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            String locationString = finderLocation.getLocationString();
                                            if (locationString != null && locationString.length() > 0) {
                                                locationString += "\n\n";
                                            }
                                            shareIntent.setType("text/plain");
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                                    pref.getTexte().MESSAGE_MY_LOCATION);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, (locationString != null ? locationString : "") +
                                                    "http://maps.google.de/maps?q=" +
                                                    finderLocation.getLatitude() + "," + finderLocation.getLongitude());
                                            // Always shows the system chooser, so the user picks
                                            // the receiving app each time.
                                            startActivity(Intent.createChooser(shareIntent, "Title for chooser"));

                                    }
                                }
                            })
                            .show();

                }
            });
        }
    }


    @Override
    public void onMarkerDragStart(Marker marker) {
        // When isAllowed is false, the billing screen opens as soon as a drag begins; the drag
        // gesture itself is not cancelled here.
        if (!isAllowed) {
            Intent i = new Intent(this, FinderBilling.class);

            startActivity(i);
        }

    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only allowed drops are saved. Otherwise finderLocation keeps its old coordinates, and
        // the next fillMap puts the marker back there.
        if (isAllowed) {
            LatLng position = marker.getPosition();
            finderLocation.setLongitude(position.longitude);
            finderLocation.setLatitude(position.latitude);
            // The dropped point gets accuracy 0 and a fresh timestamp. It is saved before
            // geocoding, so it persists even if no address ever comes back.
            finderLocation.setAccuracy(0.0f);
            finderLocation.setLastupdate(Calendar.getInstance().getTime());
            FinderLocationDbAdapter db = FinderLocationDbAdapter.getInstance(this);
            db.persistFinderLocation(finderLocation);
            // Geocode results return through mHandler, whose REVERSE_ADDRESS case stores the
            // address, saves again and redraws.
            LocationHelper lh = new LocationHelper(this, mHandler);
            // trigger a reverse geo code
            lh.startReverseGeocode(finderLocation);
            // Counts this drag in the DRAG_PIN statistic.
            Helper.incrStatistik(this, FinderStatistik.DRAG_PIN);
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Forwards resume to the map fragment, matching the direct onCreate call made on it
        // earlier.
        mMapFragment.onResume();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Intent i = new Intent(LocationMap.this, DragPinHelp.class);
        startActivity(i);
        // Returning false keeps the map's default marker-click behaviour in addition to opening
        // the help screen.
        return false;
    }

    /**
     * This callback is triggered when the map fragment is ready to be used.
     * Stores the map and draws the location marker.
     */
	@Override
	public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        fillMap();
        // Lets the map fragment take part in building the options menu.
        mMapFragment.setHasOptionsMenu(true);
	}
}
