/*
 * Runs the app's main screen: the last stored location shown as an underlined headline with its
 * accuracy, an address search, a device location search, route, map and share options for that
 * location, a parking countdown with an optional alarm, and, for versions that are not full, a web
 * banner reloaded every 30 seconds. onCreate picks the layout, may redirect to the language or
 * banner screens, copies the newest stored location row into the preferences, wires the buttons
 * and starts the countdown and sync loops. LocationHelper results reach mHandler as MessageValue
 * ordinals, while handler runs the periodic sync, banner refresh and token-sync result. Both
 * handlers share pref and the views found in onCreate. Clearing handler in onDestroy stops its
 * self-rescheduling chains.
 */
package com.galnedex.light;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.adapter.PopupMenuListAdapter;
import com.galnedex.light.billing.SyncGooglePlay;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.Banner;
import com.galnedex.light.entities.FinderStatistik;
import com.galnedex.light.entities.LastLocation;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.finder.FinderImage;
import com.galnedex.light.finder.FinderLocation;
import com.galnedex.light.finder.FinderLocationOverview;
import com.galnedex.light.finder.ParkAlertService;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.helper.LocationHelper;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.preferences.Language;
import com.galnedex.light.preferences.Overview;
import com.galnedex.light.token.TokenOverview;
import com.galnedex.light.token.db.TokenDbAdapter;
import com.galnedex.light.token.db.TokenDbSync;
import com.galnedex.light.token.entities.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class main extends AppCompatActivity {

    // Actionbar with Search
    private AutoCompleteTextView searchText;

    private TextView textHeadline;
    private TextView textAccuracy;
    private TextView textTime;

    private LinearLayout layoutTimer;
    private LinearLayout layoutClock;
    private LinearLayout bannerlayout;

    private ImageButton buttonClock;

    /**
     * Counts how many times UPDATE_SYNC has rescheduled itself; at most 7 reschedules follow the
     * first sync, so a long-lived screen runs 8 syncs one minute apart.
     */
    private int updateCounter = 0;

    /**
     * Read only by the token-sync branch of handler, which looks up its id and then replaces it
     * with the database copy.
     */
    private Token token;

    /**
     * Shared by the menu, the buttons and both handlers; several methods reassign it, and the
     * UPDATE branch swaps in a new FinderPreferences instead of the shared instance.
     */
    private FinderPreferences pref;

    /**
     * Dismissed when a token-sync result arrives, if it is showing.
     */
    private ProgressDialog pd;

    /**
     * Latched: once the preferences report a first run it stays true for the life of this
     * activity.
     */
    private boolean firstRun = false;

    /**
     * Sent to handler 15 seconds after each sync starts and handled like FINISH_SYNC, so the
     * headline and accuracy are redrawn from the preferences.
     */
    private static final int UPDATE = 56;

    /**
     * Self-rescheduling sync message on handler, first sent at the end of onCreate.
     */
    private static final int UPDATE_SYNC = 57;

    /**
     * Countdown tick on mHandler; it is tested before the MessageValue lookup, so this value is
     * never used as an index into that enum.
     */
    private static final int UPDATE_TIMER = 500;

    /**
     * Reload signal for the banner WebView; loadBanner posts it again 30 seconds after each run.
     */
    private static final int REFRESH_BANNER = 501;

    /**
     * Rebuilt on every alarm choice from the same service intent, so cancel and set act on the
     * same alarm.
     */
    private PendingIntent pendingIntent;

    /**
     * Null until the first banner load. After that the same URL is reused on each refresh, unless
     * an HTTP error replaces it with the alternative-home URL.
     */
    private String bannerUrl = null;

    /**
     * Only loadBanner reads this; while it is true the WebView is not reloaded, but the refresh
     * keeps rescheduling.
     */
    private boolean isPaused = false;

    /************************************
     * create Option meenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu builds its own theme and preference state because it may be created before
        // onCreate's fields are used.
        setTheme(R.style.Theme_AppCompat);
        pref = FinderPreferences.getInstance(this);
        if (!firstRun) {
            firstRun = pref.isFirstRun();
        }
        pref.getTexte();

        // Item id 0 is the search item; its action view holds the text field and collapses back to
        // the icon.
        menu.add(0, 0, 0, "").setIcon(R.drawable.ic_menu_search_30x30).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem current = menu.getItem(0);
        MenuItemCompat.setActionView(current, R.layout.collapsible_edittext);
        MenuItemCompat.setShowAsAction(current, MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setOnActionExpandListener(current, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Posting runs focus and keyboard display after the expanded view is attached;
                // done at once, the field may not yet be able to take focus.
                searchText.post(new Runnable() {
                    @Override
                    public void run() {
                        searchText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        // Assigned after the expand listener is built, but that listener only runs on a later tap,
        // so the field is set by then.
        searchText = (AutoCompleteTextView) MenuItemCompat.getActionView(menu.getItem(0)).findViewById(R.id.editSearch);

        // Item id 1 opens the location overview through onOptionsItemSelected.
        menu.add(0, 1, 0, "").setIcon(R.drawable.ic_menu_recent_history).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // searchText has just been taken from the action view, so the hint and colours are applied
        // to the field the user will see.
        searchText.setHint(pref.getTexte().HINT_LOCATION);
        searchText.setTextColor(Color.BLACK);
        searchText.setBackgroundColor(Color.WHITE);

        /************************
         * Suchleiste "Search"
         */
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other action returns false and
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // A non-empty query becomes a manual last location and is reverse geocoded.
                    // LocationHelper reports back to mHandler, which redraws the headline on
                    // REVERSE_ADDRESS.
                    if (searchText.getEditableText().toString() != null && searchText.getEditableText().toString().length() > 0) {
                        FinderPreferences pref = FinderPreferences.getInstance(main.this);
                        LastLocation lastLocation = pref.getLastLocation();
                        lastLocation.setStatus(LastLocation.Status.MANUAL);
                        lastLocation.setLocationString(searchText.getEditableText().toString());
                        pref.setLastLocation(lastLocation, false);
                        LocationHelper helper = new LocationHelper(main.this, 1000, true, mHandler, false);
                        helper.startReverseGeocode(lastLocation.getLocationString());
                    }
                    // The search view collapses after every search action, including an empty one.
                    MenuItemCompat.collapseActionView(current);
                }
                return false;
            }
        });
        return true;
    }

    /************************************
     * Öffne navigate zur Übersicht
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        pref = FinderPreferences.getInstance(this);
        pref.getTexte();
        boolean consumed = false;
        // Only the history item is consumed; the search item is handled by its expand listener.
        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(this, FinderLocationOverview.class);
                startActivity(intent);
                consumed = true;
                break;
            default:
                break;
        }
        return consumed;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base theme is set before super.onCreate, then replaced by the blue theme before a
        // layout is inflated.
        setTheme(R.style.Theme_AppCompat);
        super.onCreate(savedInstanceState);
        pref = FinderPreferences.getInstance(this);
        if (!firstRun) {
            firstRun = pref.isFirstRun();
        }
        boolean fullVersion = Helper.isFullVersion(this);
        setTheme(R.style.Theme_Blue);
        Banner banner = pref.getBanner();


        // The banner layout is used only when the stored state is SHOW and the version is not
        // full.
        if (banner.getBannerState() == Banner.BannerState.SHOW && !fullVersion) {

            try {
                setContentView(R.layout.main_with_banner);

                // Drops any refresh still queued from earlier, so loadBanner starts a single
                // 30-second chain.
                if (handler != null) {
                    handler.removeMessages(REFRESH_BANNER);
                }
                isPaused = false;
                loadBanner();

            } catch (Exception e) {
                Log.e("error", "Fehler", e);
                SyncPreference sync = pref.getSyncPreference();
                sync.addError("main" + e.getMessage());
                pref.setSyncPreference(sync);
                pref.sendError();
                Intent intent = new Intent(this, ErrorTextOnly.class);
                startActivity(intent);
                finish();
                return;
            }
        } else {
            // main without banner
            try {
                setContentView(R.layout.main);
                // The plain layout is searched for a banner container too; it is kept in the same
                // field.
                bannerlayout = (LinearLayout)findViewById(R.id.layout_banner);

            } catch (Exception e) {
                SyncPreference sync = pref.getSyncPreference();
                sync.addError("main" + e.getMessage());
                pref.setSyncPreference(sync);
                pref.sendError();

                Intent intent = new Intent(this, ErrorTextOnly.class);
                startActivity(intent);
                finish();
                return;
            }
        }



        textHeadline = (TextView)findViewById(R.id.text_headline);
        // Until a location is known, the headline shows the prompt to start an automatic search.
        setHeadline(pref.getTexte().MESSAGE_CLICK_AUTO);
        textAccuracy = (TextView)findViewById(R.id.text_accouracy);
        textAccuracy.setText("");

        layoutTimer = (LinearLayout)findViewById(R.id.layoutTimer);
        layoutClock = (LinearLayout)findViewById(R.id.layoutClock);
        textTime = (TextView)findViewById(R.id.textTime);
        Intent intent = getIntent();
        // With the "manual" extra the database row is not loaded; instead the location string
        // already in the preferences is reverse geocoded.
        boolean manual = intent.getBooleanExtra("manual", false);
        // On first run the language screen opens with the firstrun flag and this activity
        // finishes. finish() does not return, so the footer listener, banner check and store sync
        // below still run.
        if (firstRun) {
            Intent intentLanguage = new Intent(this, Language.class);
            intentLanguage.putExtra("firstrun", true);
            startActivity(intentLanguage);
            finish();
        } else {
            // For a version that is not full, state SHOW_AGAIN, or INITIAL when isInitial() is
            // false, is switched to SHOW with counter 0 and saved. The screen then restarts, so
            // the next onCreate meets the SHOW check and inflates the banner layout. For example
            // SHOW_AGAIN is saved as SHOW, the relaunched main loads the banner, and when bnstop
            // is set a help text screen opens instead.
            if (!Helper.isFullVersion(this) && (banner.getBannerState() == Banner.BannerState.SHOW_AGAIN || (banner.getBannerState() == Banner.BannerState.INITIAL && !banner.isInitial()))) {
                banner.setBannerCounter(0);
                banner.setBannerState(Banner.BannerState.SHOW);
                pref.setBanner(banner);
                if (pref.getSyncPreference().isBnstop()) {
                    intent = new Intent(this, TextOnly.class);
                    intent.putExtra("headline", pref.getTexte().HELP);
                    intent.putExtra("body", pref.getTexte().TEXT_BANNER);

                    intent.putExtra("startHome", true);
                } else {
                    intent = new Intent(this, main.class);
                }
                startActivity(intent);
                finish();
            } else {
                LastLocation lastLocation = pref.getLastLocation();

                // Without the manual flag, the newest stored location row becomes the preferences'
                // last location, marked as new and AUTO.
                if (!manual) {
                    FinderLocationDbAdapter dbAdapter = new FinderLocationDbAdapter();
                    dbAdapter.open(this);
                    com.galnedex.light.entities.FinderLocation finderLocation = dbAdapter.getLastFinderLocation();
                    dbAdapter.close();

                    lastLocation = finderLocation.getLastLocation();
                    lastLocation.setNewLocation(true);
                    lastLocation.setStatus(LastLocation.Status.AUTO);
                    pref.setLastLocation(lastLocation, false);
                }
                if (manual && lastLocation != null) {
                    LocationHelper helper = new LocationHelper(this, 1000, true, mHandler, false);
                    helper.startReverseGeocode(lastLocation.getLocationString());
                }
                // Accuracy and headline are filled only for a location with coordinates; an empty
                // location string keeps the prompt headline.
                if (lastLocation != null && lastLocation.getLocation() != null) {
                    textAccuracy.setText(lastLocation.getAccuracyAsMessage(pref.getTexte()));
                    if (lastLocation.getLocationString() != null && lastLocation.getLocationString().length() > 0) {
                        setHeadline(lastLocation.getLocationString());
                    }
                }

                // Request code 1 makes onActivityResult call refresh when the map returns, so a
                // position changed there shows up here.
                textHeadline.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(main.this, LocationMap.class);
                        intent.putExtra("finderlocation", FinderLocationDbAdapter.getInstance(main.this).getLastFinderLocation().toJson());
                        startActivityForResult(intent,1);

                    }
                });

                // A tap clears the accuracy and shows the searching message before the search
                // starts. Without the fine-location permission it asks with request code 1, and
                // onRequestPermissionsResult starts the search once the permission is granted.
                ImageButton buttonAuto = (ImageButton) findViewById(R.id.buttonAuto);
                buttonAuto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        textAccuracy.setText("");
                        setHeadline(pref.getTexte().MESSAGE_SEARCH);

                        // Prüfen, ob weitere Rechte benötigt werden

                        if (ContextCompat.checkSelfPermission(main.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                            LocationHelper helper = new LocationHelper(main.this, 1000, true, mHandler, false);
                            helper.startLocationSearch();
                        } else {
                            // Abfrage der Berechtigung
                            ActivityCompat.requestPermissions(main.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1);
                        }
                    }
                });

                // A long press skips the search and opens the location screen directly.
                buttonAuto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(main.this, FinderLocation.class);
                        startActivity(intent);
                        return true;
                    }
                });

                // Dialog positions 0 to 3 match the Navigation, Maps, Streetview and Share cases
                // below.
                ImageButton buttonNavigation = (ImageButton) findViewById(R.id.buttonNavigation);
                buttonNavigation.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
                        menuList.add(new MenuEntry(R.drawable.blank_line,"Navigation"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"Maps"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"Streetview"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,pref.getTexte().SHARE));

                        PopupMenuListAdapter adapter = new PopupMenuListAdapter(main.this,menuList);

                        new AlertDialog.Builder(main.this)
                                .setTitle("Route")
                                .setAdapter(adapter,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FinderPreferences pref = FinderPreferences.getInstance(main.this);
                                        LastLocation lastLocation = pref.getLastLocation();
                                        switch (which) {
                                            case 0 : // Navigation
                                                // Walking navigation to the last location's latitude
                                                // and longitude; if no app handles the URI, the
                                                // error is logged and nothing else happens.
                                                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation:ll="+Double.toString(lastLocation.getLatitude())+","+
                                                        Double.toString(lastLocation.getLongitude())+"&mode=w"));
                                                try {
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Log.e("error", "Fehler", e);
                                                }
                                                break;
                                            case 1 : // Maps
                                                // Same map launch as the headline tap, with request
                                                // code 1 so the screen refreshes on return.
                                                Intent intentMap = new Intent(main.this, LocationMap.class);
                                                intentMap.putExtra("finderlocation", FinderLocationDbAdapter.getInstance(main.this).getLastFinderLocation().toJson());
                                                startActivityForResult(intentMap,1);
                                                break;
                                            case 2 : // Streetview
                                                // Opens a street-level view at the last location; a
                                                // launch failure is only logged.
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll="+Double.toString(lastLocation.getLatitude())+","
                                                        +Double.toString(lastLocation.getLongitude())+"&cbp=1,yaw,,pitch,zoom"));
                                                try {
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Log.e("error", "Fehler", e);
                                                }
                                                break;
                                            case 3 : // Share Message
                                                // The shared text is the location string and a blank
                                                // line, when there is a string, followed by a maps
                                                // query link built from the coordinates.
                                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                String shareMessage = "";
                                                if (lastLocation.getLocationString() != null && lastLocation.getLocationString().length() > 0) {
                                                    shareMessage = lastLocation.getLocationString() + "\n\n";
                                                }
                                                shareIntent.setType("text/plain");
                                                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,pref.getTexte().MESSAGE_MY_LOCATION);
                                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage+"http://maps.google.de/maps?q=loc:"+lastLocation.getLatitude()+","+lastLocation.getLongitude());
                                                startActivity(Intent.createChooser(shareIntent, "Title for chooser"));
                                                break;
                                        }
                                    }
                                }).show();
                    }
                });

                ImageButton buttonSettings = (ImageButton) findViewById(R.id.buttonSettings);
                buttonSettings.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(main.this, Overview.class);
                        startActivity(intent);
                    }
                });
                ImageButton buttonCamera = (ImageButton) findViewById(R.id.buttonCamera);
                buttonCamera.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(main.this, FinderImage.class);
                        startActivity(intent);
                    }
                });

                // The clock button sets the parking time. Positions 1 to 7 add minutes; position 0
                // is "off".
                buttonClock = (ImageButton) findViewById(R.id.buttonClock);
                buttonClock.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();

                        menuList.add(new MenuEntry(R.drawable.blank_line,"off"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"15 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"30 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"60 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"90 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"120 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"150 min"));
                        menuList.add(new MenuEntry(R.drawable.blank_line,"180 min"));

                        PopupMenuListAdapter adapter = new PopupMenuListAdapter(main.this,menuList);

                        new AlertDialog.Builder(main.this)
                                .setTitle(pref.getTexte().MESSAGE_PARKING_TIME)
                                .setAdapter(adapter,new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each offset is one minute more than its label: "30 min"
                                        // chosen at 12:00 gives a park date of 12:31. "off" moves
                                        // the date to 1 February 1980, the month index being 1,
                                        // and keeps the time of day.
                                        Calendar cal = Calendar.getInstance();
                                        switch (which) {
                                            case 1 : cal.add(Calendar.MINUTE, 16); break;
                                            case 2 : cal.add(Calendar.MINUTE, 31); break;
                                            case 3 : cal.add(Calendar.MINUTE, 61); break;
                                            case 4 : cal.add(Calendar.MINUTE, 91); break;
                                            case 5 : cal.add(Calendar.MINUTE, 121); break;
                                            case 6 : cal.add(Calendar.MINUTE, 151); break;
                                            case 7 : cal.add(Calendar.MINUTE, 181); break;
                                            case 0 : cal.set(1980, 1, 1); break;
                                        }
                                        LastLocation lastlocation = pref.getLastLocation();
                                        // getTime() returns a new Date, so the later 10-minute
                                        // shift of cal does not change the stored park date.
                                        lastlocation.setParkDate(cal.getTime());

                                        pref.setLastLocation(lastlocation);

                                        // AlarmManager:
                                        if(pref.getSyncPreference().isAlert()) {
                                            Intent myIntent = new Intent(main.this, ParkAlertService.class);
                                            // Request code 0 and the same Intent give the same
                                            // PendingIntent each time, whichever main asks, so a new
                                            // AlarmManager.set replaces the earlier alarm instead of
                                            // adding one, and "off" cancels it.
                                            pendingIntent = PendingIntent.getService(main.this, 0, myIntent,0);

                                            AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
                                            if (which == 0) {
                                                alarmManager.cancel(pendingIntent);
                                            } else {
                                                // The alarm fires 10 minutes before the park date:
                                                // "30 min" at 12:00 stores 12:31 and sets the
                                                // wake-up alarm for 12:21.
                                                cal.add(Calendar.MINUTE, -10);
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                                            }
                                        }
                                        // Removing queued ticks before sending a new one keeps a
                                        // single countdown chain running, so the display is not
                                        // updated twice per minute.
                                        mHandler.removeMessages(UPDATE_TIMER);
                                        mHandler.sendEmptyMessage(UPDATE_TIMER);
                                    }
                                }).show();
                    }
                });

                ImageButton buttonTime = (ImageButton) findViewById(R.id.buttonTime);
                buttonTime.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The time display opens the same parking-time dialog as the clock button.
                        buttonClock.performClick();
                    }
                });
                // Starts the countdown display and the first of the periodic syncs.
                mHandler.removeMessages(UPDATE_TIMER);
                mHandler.sendEmptyMessage(UPDATE_TIMER);
                handler.sendEmptyMessage(UPDATE_SYNC);

                // A "startsearch" extra starts the automatic location search as if the button had
                // been tapped.
                if (intent.getBooleanExtra("startsearch", false)) {
                    buttonAuto.performClick();
                }
            }
        }
        // The footer takes left and right swipes to open the map or the overview.
        View view = findViewById(R.id.layout_footer);
        view.setOnTouchListener(swipeListener);
        pref.performBannerCheck();

        new SyncGooglePlay(this).sync();

    }

    /************************************
     * load banner in banner-layout
     */
    private void loadBanner() {
        // While paused the WebView is not reloaded, but the refresh below is still scheduled, so
        // the banner reloads within 30 seconds after the screen resumes.
        if (!isPaused) {
            bannerlayout = (LinearLayout)findViewById(R.id.layout_banner);
            WebView browser = (WebView)findViewById(R.id.webview_banner);

            // On an HTTP error the banner is loaded from the alternative home next time
            browser.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Store links open the store app. If no app can handle them, a store web page
                    // built from the link's host and query loads in the banner instead.
                    if (Uri.parse(url).getScheme().equals("market")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            Activity host = (Activity) view.getContext();
                            host.startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException anfe) {
                            Uri uri = Uri.parse(url);
                            view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                            return false;
                        }
                    }
                    // Links containing "banner" stay inside the WebView; every other link opens in
                    // an external app and the WebView keeps its page.
                    if (url.contains("banner")) {
                        view.loadUrl(url);
                        return false;
                    } else {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }

                }

                @Override
                public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    bannerUrl = pref.getAntropiaHome1() + "apps/controller/banner.jsp?language=" + pref.getLanguage() + "&app=galnedex&market=" + pref.getSyncPreference().getMarket().name();
                }

            });
            // The first load uses the primary home with the language and market as query
            // parameters.
            if (bannerUrl == null) {
                bannerUrl = pref.getAntropiaHome()+"apps/controller/banner.jsp?language="+
                        pref.getLanguage()+"&app=galnedex&market="+pref.getSyncPreference().getMarket().name();
            }
            // The cache is cleared so each refresh fetches the banner again instead of showing a
            // stored copy.
            browser.clearCache(true);
            browser.loadUrl(bannerUrl);
        }
        // Reschedules itself every 30 seconds for as long as handler is set; onDestroy clears it
        // to end the chain.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(REFRESH_BANNER, 30 * 1000);
        }
    }

    /**
     * Wraps the text in underline markup so the headline reads like a link; a tap on it opens the
     * map.
     */
    private void setHeadline(String text) {
        text = "<u>"+text+"</u>";

        Spanned html = Html.fromHtml(text);
        textHeadline.setText(html);
    }

    /************************************
     * close Handler
     */
    @Override
    protected void onDestroy() {
        // Messages already queued are still delivered after this. Clearing the field only stops
        // the banner and sync chains from rescheduling, since both check for null; the
        // countdown's next tick is removed.
        if (handler != null) {
            handler = null;
        }
        mHandler.removeMessages(UPDATE_TIMER);

        super.onDestroy();
    }

    /********************************
     * refresh
     */
    private void refresh() {
        // Feeds the newest stored row to mHandler as a CHANGED message, the same handler
        // LocationHelper reports to, so headline and accuracy show a pin dragged on the map;
        // like main's start, it also becomes the preferences' last location (not persisted),
        // which the route dialog reads.
        Message message = new Message();
        Bundle bundle = new Bundle();
        pref = FinderPreferences.getInstance(this);
        // The newest database row is used, so a location edited on the map screen is picked up
        // here.
        LastLocation lastLocation = FinderLocationDbAdapter.getInstance(this).getLastFinderLocation().getLastLocation();
        pref.setLastLocation(lastLocation, false);
        bundle.putString("lastlocation", lastLocation.toJson());

        message.setData(bundle);
        // The ordinal matches what mHandler looks up in MessageValue, so this message takes the
        // CHANGED branch.
        message.what = LocationHelper.MessageValue.CHANGED.ordinal();
        if (mHandler != null) {
            mHandler.sendMessage(message);
        }
    }

    /*****************************************************************
     * Handler to handle Messages
     *****************************************************************/
    private Handler handler = new Handler() {
        // Handles sync results and the timed sync, display and banner messages; it is set to null
        // in onDestroy, and the scheduling code checks for that.
        @Override
        public void handleMessage(Message mMsg) {
            switch (mMsg.what) {
                // Result of a token sync: the progress dialog closes and the token is checked for
                // a key.
                case TokenDbSync.MESSAGE_TOKENSYNC:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    TokenDbAdapter adapter = TokenDbAdapter.getInstance(main.this);
                    // Expects token to be set before MESSAGE_TOKENSYNC arrives. It is reloaded from
                    // the database to see whether a key was stored.
                    token = adapter.getToken(token.getId());

                    // No key means the sync failed. The token is deleted and a dialog that cannot
                    // be cancelled reports a network error; OK ends the screen with result 1.
                    if (token.getKey() == null || token.getKey().length() == 0) {
                        adapter.deleteToken(token);
                        Helper.setDialogTheme(main.this);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(main.this);
                        dialog.setMessage(pref.getTexte().MESSAGE_NETWORK_ERROR).setCancelable(false).setPositiveButton(pref.getTexte().OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setResult(1);
                                finish();
                            }
                        });

                        dialog.show();
                        // The theme is reset once the dialog has been shown with the dialog theme.
                        pref.resetTheme();
                    } else {
                        // With a key, locations are synced and the token overview opens. A share
                        // chooser then offers a redirect link carrying the token key, with the
                        // token name in the subject.
                        FinderLocationDbSync dbSync = new FinderLocationDbSync(getApplicationContext(), true, this, true);
                        dbSync.performDbSync();

                        startActivity(new Intent(getApplication(), TokenOverview.class));
                        finish();

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Galnedex - " + pref.getTexte().SYNC_REQUEST + ": " + token.getName());
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, pref.getTexte().TEXT_OPEN_WITH_TRACKER +"\n"+"http://galnedex-share.example/apps/controller/carfinderredirect.jsp?id="+token.getKey());
                        startActivity(Intent.createChooser(sharingIntent, pref.getTexte().SHARE));
                    }

                    break;


                case UPDATE_SYNC:
                    // Each sync is followed by a display refresh 15 seconds later. At most 7 more
                    // syncs are queued a minute apart: counter values 0 to 6 schedule one more,
                    // and at 7 the chain stops.
                    FinderLocationDbSync dbSync = new FinderLocationDbSync(main.this, false, handler, false);
                    dbSync.performDbSync();
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(UPDATE, 15000);
                        if (updateCounter < 7) {
                            updateCounter++;
                            handler.sendEmptyMessageDelayed(UPDATE_SYNC, 60 * 1000);
                        }
                    }
                    break;
                case UPDATE:
                case FinderLocationDbSync.FINISH_SYNC:
                    // Redraws accuracy and headline from the stored last location after a sync or
                    // the delayed UPDATE; an empty location string leaves the headline as it is.
                    pref = new FinderPreferences(main.this);
                    LastLocation lastlocation = pref.getLastLocation();

                    textAccuracy.setText(lastlocation.getAccuracyAsMessage(pref.getTexte()));

                    if (lastlocation.getLocationString() != null && lastlocation.getLocationString().length() > 0) {
                        setHeadline(lastlocation.getLocationString());
                    }

                    break;

                case REFRESH_BANNER:
                    loadBanner();
                    break;
                default:
                    break;

            }

            // The base Handler runs after every case, including the default one.
            super.handleMessage(mMsg);
        }
    };

    /********************************************************************************
     * Handler-Loop and other Handler
     ********************************************************************************/
    private Handler mHandler = new Handler() {
        // Runs the parking countdown and takes location results from LocationHelper; it is also
        // used as a plain callback target by refresh.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TIMER) {
                try {
                    LastLocation lastlocation = pref.getLastLocation();

                    // Any remaining-minutes value above -1000 shows the countdown and schedules
                    // the next tick a minute later; otherwise the clock button returns and the
                    // chain stops.
                    if (lastlocation.getRemainingMinutes() > -1000) {
                        layoutTimer.setVisibility(View.VISIBLE);
                        layoutClock.setVisibility(View.GONE);
                        textTime.setText(String.valueOf(lastlocation.getRemainingMinutes()));
                        sendMessageDelayed(obtainMessage(UPDATE_TIMER), 60 * 1000);
                    } else {
                        layoutTimer.setVisibility(View.GONE);
                        layoutClock.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e("error", "Fehler", e);
                }
            } else {
                // Every message other than the timer tick is taken as a MessageValue ordinal, so
                // senders must use values from that enum.
                LocationHelper.MessageValue type = LocationHelper.MessageValue.values()[msg.what];
                Bundle bundle = msg.getData();
                LastLocation lastlocation = null;
                // The date format must match the one used to write the location JSON, or parsing
                // fails and the placeholder below is used.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                try {
                    lastlocation = gson.fromJson(bundle.getString("lastlocation"), LastLocation.class);
                } catch (Exception e) {
                    lastlocation = new LastLocation(0, 0D, 0D, 0F, Calendar.getInstance().getTime(),
                            false, LastLocation.Status.MANUAL, "no location found", Calendar.getInstance().getTime());
                }

                switch (type) {
                    case REVERSE_ADDRESS:
                        if (lastlocation != null && lastlocation.getLocationString() != null) {
                            setHeadline(lastlocation.getLocationString());
                            textAccuracy.setText(lastlocation.getAccuracyAsMessage(pref.getTexte()));
                        }
                        break;
                    case CHANGED:
                        // A longitude of exactly 0 counts as no location, which also filters out
                        // the placeholder.
                        if (lastlocation != null && lastlocation.getLongitude() != 0D) {
                            setHeadline(lastlocation.getLocationString());
                            textAccuracy.setText(lastlocation.getAccuracyAsMessage(pref.getTexte()));
                        }
                        break;
                    case FINISHEDGPSFOUND:
                    case FINISHEDALLFOUND:
                    case FINISHEDNETFOUND:
                        // On every successful search the location is read from the preferences;
                        // accuracy above 1000 opens the location screen with the badaccuracy flag.
                        lastlocation = FinderPreferences.getInstance(main.this).getLastLocation();
                        if (lastlocation != null && lastlocation.getAccuracy() > 1000F) {
                            Intent intent = new Intent(main.this,FinderLocation.class);
                            intent.putExtra("badaccuracy", true);
                            startActivity(intent);
                        }

                        break;
                    case FINISHEDNOTFOUND:
                        // A failed search stores an AUTOFAILED placeholder with epoch dates, opens
                        // the location screen and shows the no-result headline.
                        lastlocation= new LastLocation(0, 0D, 0D, 0F, new Date(0), true, LastLocation.Status.AUTOFAILED, "", new Date(0));
                        pref.setLastLocation(lastlocation);
                        Intent intent = new Intent(main.this,FinderLocation.class);
                        startActivity(intent);
                        setHeadline(pref.getTexte().MESSAGE_NO_RESULT);
                        textAccuracy.setText("");

                        break;
                    default:
                        break;
                }
            }
        }
    };
    /************************************
     * Implements Swipe
     */
    private OnSwipeTouchListener swipeListener = new OnSwipeTouchListener() {
        // Both swipes add to the swipe statistic before opening the overview (right) or the map
        // (left).
        public void onSwipeRight() {
            Helper.incrStatistik(main.this,FinderStatistik.SWIPE);
            Intent intent = new Intent(main.this, FinderLocationOverview.class);
            startActivity(intent);
        }
        public void onSwipeLeft() {
            Helper.incrStatistik(main.this,FinderStatistik.SWIPE);
            Intent intent = new Intent(main.this, LocationMap.class);
            intent.putExtra("finderlocation", FinderLocationDbAdapter.getInstance(main.this).getLastFinderLocation().toJson());
            startActivity(intent);
        }
    };

    /*************************************************************************
     * SwipeGestureListener
     *************************************************************************/
    private class SwipeListener extends SwipeGestureListener {
        /**
         * Opens the same screens as swipeListener but without counting the statistic.
         */
        public SwipeListener(Context context) {
            super(context);
        }

        @Override
        protected void swipeLeft() {
            Intent intent = new Intent(main.this, LocationMap.class);
            intent.putExtra("finderlocation", FinderLocationDbAdapter.getInstance(main.this).getLastFinderLocation().toJson());
            startActivity(intent);
        }

        @Override
        protected void swipeRight() {
            Intent intent = new Intent(main.this, FinderLocationOverview.class);
            startActivity(intent);
        }
    }

    /***************************************
     * OnActivityResult : refresh data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the map launches use request code 1; other results are ignored.
        if (requestCode == 1) {
            refresh();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The grant array can be empty when the request is interrupted, so the search
                // starts only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper helper = new LocationHelper(main.this, 1000, true, mHandler, false);
                    helper.startLocationSearch();
                }
                return;
            }
        }
    }
    @Override
    protected void onPause() {
        // While paused, loadBanner skips reloading the WebView.
        isPaused=true;
        super.onPause();
    }
    @Override
    protected void onPostResume() {
        // Set after the resume has fully finished, so the next banner refresh reloads the page
        // again.
        isPaused=false;
        super.onPostResume();
    }





}
