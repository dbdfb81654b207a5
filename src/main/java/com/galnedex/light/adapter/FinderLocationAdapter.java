/*
 * Lists saved locations as rows with text and three action icons: camera, route and delete. Each
 * row shows the location string, an accuracy message worded through the Texte bundle and the
 * creation time. Every icon carries its row's FinderLocation as a tag, so the click handlers act
 * on the right entry. Deleting goes through FinderLocationDbAdapter, runs a sync and then sends
 * message 1 to the Handler given at construction.
 */
package com.galnedex.light.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.LocationMap;
import com.galnedex.light.billing.FinderBilling;
import com.galnedex.light.db.FinderLocationDbAdapter;
import com.galnedex.light.db.FinderLocationDbSync;
import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.finder.FinderImage;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.preferences.FinderPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Adapter that uses a {@link FinderLocation}-object as data provider.
 * 
 */
public class FinderLocationAdapter extends BaseAdapter {

    private Context mContext;
	/**
	 * This scratch field is overwritten by every getItem call and every row build, so it holds
	 * only the most recently touched entry.
	 */
	private com.galnedex.light.entities.FinderLocation finderLocation;
	private List<com.galnedex.light.entities.FinderLocation> finderLocationList;
	private FinderPreferences pref;
    private Handler handler;

    /**
     * Adapter to display data
     * @param c
     * @param finderLocationList
     * @param handler
     */
	public FinderLocationAdapter(Context c, List<com.galnedex.light.entities.FinderLocation> finderLocationList, Handler handler) {
		// pref supplies the Texte bundle used for accuracy messages, menu labels and dialog
		// buttons.
		mContext = c;
		pref = FinderPreferences.getInstance(c);
		this.finderLocationList = finderLocationList;
        this.handler = handler;
	}

    public int getCount() {
        return finderLocationList.size();
    }

    public Object getItem(int position) {
        // Besides returning the entry at position, this also stores it in the finderLocation
        // field.
        finderLocation = finderLocationList.get(position);
        return finderLocation;
    }

    /**
     * The id is just the position, so ids shift when entries are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent);
    }

    /**
     * Every call inflates a fresh row; convertView is not reused, so each bind pays the inflation
     * cost.
     */
    private View createViewFromResource(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        finderLocation = finderLocationList.get(position);
 
        View layout = mInflater.inflate(R.layout.row_finderlocation, parent, false);
        TextView text1 = (TextView) layout.findViewById(R.id.text1);
        TextView text2 = (TextView) layout.findViewById(R.id.text2);
        TextView text3 = (TextView) layout.findViewById(R.id.text3);

        // The pattern gives day.month.year - hour:minute on a 24-hour clock, in the default locale
        // and time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy - HH:mm");

        text1.setText(finderLocation.getLocationString());
        text2.setText(finderLocation.getAccuracyAsMessage(pref.getTexte()));
        text3.setText(df.format(finderLocation.getCreateDate()));
        
        ImageView imageCamera = (ImageView) layout.findViewById(R.id.image_camera);
        // Tags bind each icon to its own entry, because the finderLocation field will point
        // elsewhere by the time a click arrives.
        imageCamera.setTag(finderLocation);
        ImageView imageDelete = (ImageView) layout.findViewById(R.id.image_delete);
        imageDelete.setTag(finderLocation);
        ImageView imageRoute = (ImageView) layout.findViewById(R.id.image_route);
        imageRoute.setTag(finderLocation);
        
        // Handle clicks on the buttons
        imageCamera.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
                ImageView image = (ImageView)v;
        		FinderLocation finderLocation = (FinderLocation)image.getTag();
        		
        		Intent i;
                // Only the full version opens the image screen, passing the entry as JSON;
                // otherwise the billing screen is shown.
                if(Helper.isFullVersion(mContext)) {
                    i = new Intent(mContext, FinderImage.class);
                    i.putExtra("finderlocation", finderLocation.toJson());
                } else {
                    i = new Intent(mContext, FinderBilling.class);
                }
                mContext.startActivity(i);
            }
        });

        imageRoute.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
                ImageView image = (ImageView)v;
        		final FinderLocation finderLocation = (FinderLocation)image.getTag();
        		
        		// The order of these four entries is the index the dialog passes as whichButton,
        		// so cases 0 to 3 below must follow it.
        		final ArrayList<MenuEntry> menuList = new ArrayList<MenuEntry>();
        		menuList.add(new MenuEntry(R.drawable.blank_line, "Navigation"));
        		menuList.add(new MenuEntry(R.drawable.blank_line, "Maps"));
        		menuList.add(new MenuEntry(R.drawable.blank_line, "Streetview"));
        		menuList.add(new MenuEntry(R.drawable.blank_line, pref.getTexte().SHARE));
        		
        		PopupMenuListAdapter adapter = new PopupMenuListAdapter(mContext, menuList);
        		
        		new AlertDialog.Builder(mContext)
                    .setTitle("Route")
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                    		switch(whichButton) {
                    		case 0:
                    			// This is a navigation URI with latitude,longitude and mode=w.
                    			// startActivity is guarded because an unhandled intent throws
                    			// ActivityNotFoundException, which is only logged.
                    			Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                    		            Uri.parse("google.navigation:ll=" + Double.toString(finderLocation.getLatitude()) + "," + Double.toString(finderLocation.getLongitude()) + "&mode=w"));
                    			try {
                    		    	mContext.startActivity(i);
                    			} catch(Exception e) {
                    				Log.e("error","Fehler", e);
                    			}
                    			break;
                    		case 1:
                    			// The in-app map gets the location as JSON, like the image screen.
                    			Intent i2 = new Intent(mContext, LocationMap.class);
                        		i2.putExtra("finderlocation", finderLocation.toJson());
                        		mContext.startActivity(i2);
                    			break;
                    		case 2:
                    			// This street-view URI uses the same coordinates and is guarded
                    			// and logged the same way as navigation.
                    			Intent i3 = new Intent(android.content.Intent.ACTION_VIEW,
                    		            Uri.parse("google.streetview:cbll=" + Double.toString(finderLocation.getLatitude()) + "," + Double.toString(finderLocation.getLongitude()) + "&cbp=1,yaw,,pitch,zoom"));
                    			try {
                    		    	mContext.startActivity(i3);
                    			} catch(Exception e) {
                    				Log.e("error","Fehler", e);
                    			}
                    			break;
                    		case 3:
		                    	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		                    	// Example: location string "Main St", latitude 48.1 and longitude
		                    	// 11.5 give "Main St", a blank line, then the maps link ending
		                    	// q=loc:48.1,11.5. A null or empty string leaves only the link.
		                    	String locationString = "";
		                    	if(finderLocation.getLocationString() != null && finderLocation.getLocationString().length()>0) {
		                    		locationString = finderLocation.getLocationString() + "\n\n";
		                    	}
								shareIntent.setType("text/plain");
								shareIntent.putExtra(Intent.EXTRA_SUBJECT, pref.getTexte().MESSAGE_MY_LOCATION);
							    shareIntent.putExtra(Intent.EXTRA_TEXT, locationString + "http://maps.google.de/maps?q=loc:"+finderLocation.getLatitude()+","+finderLocation.getLongitude());
								mContext.startActivity(Intent.createChooser(shareIntent, "Title for chooser"));
                    			break;
                    		default:
                    			break;
                    		}
                        }
                    })
                    .show();
        		}
        });

        imageDelete.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
                ImageView image = (ImageView)v;
        		final FinderLocation finderLocation = (FinderLocation)image.getTag();
                // Helper.setDialogTheme runs before the builder is created, and pref.resetTheme
                // runs right after show, bracketing the dialog's creation.
                Helper.setDialogTheme(mContext);

	        	AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
		            .setIcon(R.drawable.alert_dialog_icon)
		            .setTitle(pref.getTexte().QUESTION_ENTRY_REMOVED)
		            .setPositiveButton(pref.getTexte().OK, 
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                        // Delete data from db
		                        FinderLocationDbAdapter dbAdapter = new FinderLocationDbAdapter();
		                        // The entry is deleted and the connection closed before the sync
		                        // runs, and only then is the owner notified.
		                        dbAdapter.open(mContext);
		                        dbAdapter.deleteFinderLocation(finderLocation);
		                        dbAdapter.close();

		                        // Synchronize the database
		                        FinderLocationDbSync dbSync = new FinderLocationDbSync(mContext, true, null, false);
		                        dbSync.performDbSync();

                                // The list behind this adapter is not changed here; refreshing is
                                // left to whoever handles message 1.
                                handler.sendEmptyMessage(1);
		                }
		            })
		            .setNegativeButton(pref.getTexte().CANCEL, 
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                    /* User clicked Cancel */
		                }
		            });

	        	builder.show();
                pref.resetTheme();
        	}
        });
        
        return layout;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use the same layout and listeners as normal rows.
        return createViewFromResource(position, convertView, parent);
    }
}
