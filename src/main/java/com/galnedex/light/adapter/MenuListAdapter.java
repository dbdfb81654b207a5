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

/**
 *
 * Adapter that uses a list of {@link MenuEntry}-objects as data provider.
 */
public class MenuListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MenuEntry> entryList;

	public MenuListAdapter(Context c, List<MenuEntry> entries) {
		entryList = entries;
		mContext = c;
	}

	public int getCount() {
		return entryList.size();
	}

	/**
	 * Returns the position, not the MenuEntry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView image;
		TextView text1;
		TextView text2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Theme attributes are read for every row, but are used only when a new row is inflated,
		// and are recycled once the row is set up.
		final TypedArray a = mContext.obtainStyledAttributes(R.styleable.Theme);

		final ViewHolder holder;

		// check if a recycled view is passed
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			LayoutInflater li = (LayoutInflater) mContext.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = li.inflate(R.layout.row_2line_image, parent, false);

			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			// The text colour comes from the theme's menuTextColor attribute and is set only on
			// inflation, so recycled rows keep it. text1 is limited to one line.
			holder.text1.setTextColor(a.getResources().getColor(a.getResourceId(R.styleable.Theme_menuTextColor, 0)));
			holder.text1.setLines(1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.text2.setTextColor(a.getResources().getColor(a.getResourceId(R.styleable.Theme_menuTextColor, 0)));

			holder.image.setBackgroundResource(R.drawable.transparent_background);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		a.recycle();

		try {
			// Any failure while binding is only logged and leaves the row with whatever it held
			// before.
			MenuEntry entry = entryList.get(position);

			try {
				// An image failure is caught separately, so the texts are still set.
				holder.image.setImageResource(entry.getImage());
			} catch (Exception e) {
				Log.e("error", "Fehler", e);
			}

			holder.text1.setText(entry.getName());
			// An empty second name hides text2, which a recycled row shows again; getName2 must
			// not return null.
			holder.text2.setVisibility(View.VISIBLE);
			if (entry.getName2().length() > 0)
				holder.text2.setText(entry.getName2());
			else
				holder.text2.setVisibility(View.GONE);

		} catch (Exception e) {
			Log.e("error", "Fehler", e);
		}

		return convertView;
	}
}
