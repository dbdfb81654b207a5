/*
 * Drives a four-slot footer menu in an activity whose layout holds text1..text4, button1..button4
 * and layout1..layout4. The views are looked up once in the constructor, so the activity's layout
 * must already be set. fillFooter then writes each menu entry's name and themed icon into the slot
 * of the same position, highlights the selected one, and routes clicks on both the button and its
 * surrounding layout to the activity, tagged with the 1-based slot number.
 */
package com.galnedex.light.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.entities.MenuEntry;

import java.util.ArrayList;
import java.util.List;

public class FooterHelper {

	private Activity context;
	private View.OnClickListener onClickListener;
	private List<TextButtonLayout> idList;

	/**
	 * The context must be an Activity that also implements View.OnClickListener, otherwise either
	 * cast throws ClassCastException.
	 */
	public FooterHelper(Context context) {
		this.context = (Activity) context;
		this.onClickListener = (View.OnClickListener) context;

		idList = new ArrayList<TextButtonLayout>();
		idList.add(new TextButtonLayout(this.context, R.id.text1, R.id.button1, R.id.layout1));
		idList.add(new TextButtonLayout(this.context, R.id.text2, R.id.button2, R.id.layout2));
		idList.add(new TextButtonLayout(this.context, R.id.text3, R.id.button3, R.id.layout3));
		idList.add(new TextButtonLayout(this.context, R.id.text4, R.id.button4, R.id.layout4));
	}

	public void fillFooter(int selected, List<MenuEntry> entryList) {
		// Menu entry image values are indexes into the Theme styleable, resolved here to drawable
		// ids of the current theme, with 0 when the attribute is unset; the array is recycled
		// after the loop.
		TypedArray themeArray = this.context.obtainStyledAttributes(R.styleable.Theme);

		int counter = 0;
		// entryList must hold at most four entries, one per footer slot in order.
		for (MenuEntry menuEntry : entryList) {
			idList.get(counter).getText().setText(menuEntry.getName());
			// selected is 1-based: selected = 2 gives the selected icon to counter 1, the second
			// slot; 0 highlights none.
			if (counter == (selected - 1))
				idList.get(counter).getButton().setImageResource(themeArray.getResourceId(menuEntry.getImageSelected(), 0));
			else
				idList.get(counter).getButton().setImageResource(themeArray.getResourceId(menuEntry.getImage(), 0));
			idList.get(counter).getButton().setOnClickListener(this.onClickListener);
			// Button and layout share the same 1-based tag so the activity's click handler can
			// tell which slot was hit, whichever view received the tap.
			idList.get(counter).getButton().setTag(Integer.valueOf(counter + 1));
			idList.get(counter).getLayout().setOnClickListener(this.onClickListener);
			idList.get(counter).getLayout().setTag(Integer.valueOf(counter + 1));
			counter++;
		}
		themeArray.recycle();
	}

	private class TextButtonLayout {

		private TextView text;
		private ImageButton button;
		private LinearLayout layout;

		protected TextButtonLayout(Activity context, int textId, int buttonId, int layoutId) {
			this.text = (TextView) context.findViewById(textId);
			this.button = (ImageButton) context.findViewById(buttonId);
			this.layout = (LinearLayout) context.findViewById(layoutId);
		}

		public TextView getText() {
			return text;
		}

		public ImageButton getButton() {
			return button;
		}

		public LinearLayout getLayout() {
			return layout;
		}
	}
}
