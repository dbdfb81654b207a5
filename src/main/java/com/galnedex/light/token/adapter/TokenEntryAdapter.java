/*
 * Supplies an AdapterView with one row per token from the list given at construction. Both getView
 * and getDropDownView build rows the same way: a new two-line row is inflated on each call, the
 * first line gets the token name and the second its valid-from and valid-until dates, labelled and
 * formatted with the texts held by the shared preferences.
 */
package com.galnedex.light.token.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.preferences.FinderPreferences;
import com.galnedex.light.token.entities.Token;

import java.util.List;

public class TokenEntryAdapter extends BaseAdapter {

	private Context mContext;
	private List<Token> tokenList;
	private FinderPreferences pref;
	/**
	 * Last token fetched by getItem or drawn into a row; each call overwrites it.
	 */
	private Token token;

	public TokenEntryAdapter(Context c, List<Token> tokenList) {
		mContext = c;
		pref = FinderPreferences.getInstance(mContext);
		this.tokenList = tokenList;
	}

	public int getCount() {
		return tokenList.size();
	}

	public Object getItem(int position) {
		token = tokenList.get(position);
		return token;
	}

	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes whenever the list order changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		token = tokenList.get(position);
		View layout = mInflater.inflate(R.layout.row_2line_variable, parent,
				false);

		TextView text1 = (TextView) layout.findViewById(R.id.text1);
		text1.setText(token.getName());

		TextView text2 = (TextView) layout.findViewById(R.id.text2);
		text2.setText(pref.getTexte().VALID_FROM + ": "
				+ token.getStartDateAsString(pref.getTexte()) + "\n"
				+ pref.getTexte().VALID_UNTIL + ": "
				+ token.getMaxDateAsString(pref.getTexte()));
		return layout;
	}
}
