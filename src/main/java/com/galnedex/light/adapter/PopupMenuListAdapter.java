/*
 * Shows a list of MenuEntry objects as one-line rows, each with an image and a text. getCount
 * reports the list size, while getItem and getItemId both return the position itself, so callers
 * map a position back to the entry list themselves. getView inflates a row only when no recycled
 * view is passed in, and keeps the row's image and text views in a ViewHolder stored as the row's
 * tag. It then fills both views from the entry at that position.
 */
package com.galnedex.light.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.entities.MenuEntry;

import java.util.List;

public class PopupMenuListAdapter extends BaseAdapter {

	private Context mContext;

	private List<MenuEntry> entryList;

	public PopupMenuListAdapter(Context context, List<MenuEntry> list) {
		entryList = list;
		mContext = context;
	}

	public int getCount() {
		return entryList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the MenuEntry at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The theme attributes are read on every call but used only when a new row is built; they
		// are recycled below on both paths.
		TypedArray styledAttrs = mContext.obtainStyledAttributes(R.styleable.Theme);
		String text;
		
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.row_1line_image, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			// The text color comes from the theme's contextMenuTextColor attribute, with 0 as the
			// resource id when the theme does not set it.
			holder.text1.setTextColor(styledAttrs.getResources().getColor(styledAttrs.getResourceId(R.styleable.Theme_contextMenuTextColor, 0)));
			holder.text1.setLines(1);

			holder.image.setBackgroundResource(R.drawable.transparent_background);
			// No later line in getView changes visibility, so rows built here keep the image
			// hidden even after an image resource is set.
			holder.image.setVisibility(ImageView.GONE);

			
			// Storing the holder as the tag lets the else branch reuse the looked-up views instead
			// of calling findViewById again for recycled rows.
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		styledAttrs.recycle();
		
		try
		{
			MenuEntry item = entryList.get(position);
			// A failing image lookup is caught on its own so the row still gets its text; a
			// failure reading the entry or its name is caught by the outer block, and a recycled
			// row then keeps its previous text.
			try
			{
				holder.image.setImageResource(item.getImage());
			}
			catch (Exception e)
			{
				Log.e("error", "Fehler", e);
			}


			
			text = item.getName();

			holder.text1.setText(text);
		}
		catch (Exception e)
		{
			Log.e("error", "Fehler", e);
		}

		return convertView;
	}

	private class ViewHolder
	{
		ImageView image;
		TextView text1;

	}

}
