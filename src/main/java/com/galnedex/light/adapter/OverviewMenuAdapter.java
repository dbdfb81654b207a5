/*
 * Fills a list of overview rows from MenuEntry objects; each row has an icon, a bold one-line
 * title and an optional second line. Rows inflated from row_preferences are reused through a
 * ViewHolder stored in the view's tag, so only the image and texts change on recycle.
 */
package com.galnedex.light.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.entities.MenuEntry;
import com.galnedex.light.helper.Helper;

import java.util.List;

/**
 * 
 * Adapter that uses a list of {@link MenuEntry}-objects as data provider.
 * 
 */
public class OverviewMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuEntry> entryList;

	public OverviewMenuAdapter(Context c, List<MenuEntry> entries) {
		entryList = entries;
		mContext = c;
	}

    @Override
	public int getCount() {
		return entryList.size();
	}

    @Override
	public Object getItem(int position) {
		// Returns the position, not the MenuEntry; getItemId returns the same number.
		return position;
	}

    @Override
	public long getItemId(int position) {
		return position;
	}
	
    private class ViewHolder {
    	ImageView image;
    	TextView text1;
    	TextView text2;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mContext.obtainStyledAttributes(R.styleable.Theme).recycle();
		
		final ViewHolder holder;

		// check if a recycled view is passed
		if(convertView == null) {
			// if it's not recycled, initialize some attributes
			LayoutInflater li = (LayoutInflater) mContext.
	            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = li.inflate(R.layout.row_preferences, parent, false);
			
    		holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			// The one-line limit is set only on inflation, and recycled rows keep it.
			holder.text1.setLines(1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			
			holder.image.setBackgroundResource(R.drawable.transparent_background);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any failure while binding, such as a position beyond the list, is logged and the row is
		// returned as it was, possibly showing old data.
		try {
			MenuEntry entry = entryList.get(position);
			
			try {
				// A bad image resource is logged on its own, so the texts are still set.
				holder.image.setImageResource(entry.getImage());
			} catch(Exception e) {
				Log.e("error","Fehler", e);
			}

			// Helper.getBoldText supplies the bold styling for the title.
			holder.text1.setText(Helper.getBoldText(entry.getName()));
			// An empty second name hides text2, which a recycled row shows again; getName2 must
			// not return null.
			holder.text2.setVisibility(View.VISIBLE);
			if(entry.getName2().length() > 0)
				holder.text2.setText(entry.getName2());
			else
				holder.text2.setVisibility(View.GONE);
		} catch(Exception e) {
			Log.e("error","Fehler", e);
		}
		
		return convertView;
	}
}
