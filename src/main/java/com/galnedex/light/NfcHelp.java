/*
 * Guides the user to write an NFC tag that launches the app. Foreground dispatch claims tag
 * discoveries only between onResume and onPause. The save button merely shows a prompt; the actual
 * write happens in onNewIntent, which closes that prompt, writes an NDEF message and reports the
 * outcome in a toast. Cancel returns to the main screen.
 */
package com.galnedex.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnedex.R;
import com.galnedex.light.helper.Helper;
import com.galnedex.light.nfc.NfcHelper;
import com.galnedex.light.preferences.FinderPreferences;

public class NfcHelp extends Activity {
	private static final String TAG = NfcHelp.class.getSimpleName();
	private FinderPreferences pref;
	private boolean startHome = false;

	/**
	 * Null on devices without NFC; every use checks for null, so the screen still works there.
	 */
	private NfcAdapter mNfcAdapter = null;

	/**
	 * Prompt shown by the save button, kept so onNewIntent can close it once a tag arrives.
	 */
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.text_2button);
		mNfcAdapter = NfcAdapter.getDefaultAdapter(NfcHelp.this);

		Intent i = getIntent();
		String headline = pref.getTexte().TEXT_NFC_HEADER;
		String body = pref.getTexte().TEXT_NFC;
		startHome = i.getBooleanExtra("startHome", false);

		TextView text = (TextView) findViewById(R.id.text_headline);
		text.setText(headline);
		TextView textbody = (TextView) findViewById(R.id.text_body);
		Spanned txt = Html.fromHtml(body);
		textbody.setAutoLinkMask(Linkify.ALL);
		textbody.setLinksClickable(true);
		textbody.setText(txt);
		Button buttonBuy = (Button) findViewById(R.id.button1);
		buttonBuy.setText(pref.getTexte().SAVE_NFC);
		buttonBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog theme is switched on only while the dialog is built and is reset by
				// pref.resetTheme right after show.
				Helper.setDialogTheme(NfcHelp.this);
				dialog = new AlertDialog.Builder(NfcHelp.this)
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(pref.getTexte().MESSAGE_TAG_WRITE)
						.setPositiveButton(pref.getTexte().OK,
								new DialogInterface.OnClickListener() {
									// OK does nothing beyond dismissing the prompt.
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();

				pref.resetTheme();
			}
		});
		Button buttonCancel = (Button) findViewById(R.id.button2);
		buttonCancel.setText(pref.getTexte().CANCEL);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Intent i = new Intent(NfcHelp.this, main.class);
				startActivity(i);
				NfcHelp.this.finish();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Foreground dispatch is turned off on pause, pairing with the enable in onResume.
		if (mNfcAdapter != null)
			mNfcAdapter.disableForegroundDispatch(NfcHelp.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		NfcHelper helper = new NfcHelper();

		// The helper supplies the pending intent, intent filters and tech lists passed to
		// foreground dispatch.
		if (mNfcAdapter != null)
			mNfcAdapter.enableForegroundDispatch(NfcHelp.this, helper.getIntent(NfcHelp.this),
					helper.getIntentFiltersArray(), helper.getTechListsArray());
	}

	/** When Tag was discovered */
	@Override
	public void onNewIntent(Intent intent) {
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		Uri uri = Uri.parse("http://www.app-vendor.example/finder/startsearch");
		NdefRecord recordNFC = NdefRecord.createUri(uri);

		new NdefMessage(recordNFC);
		// The tag receives an external-type record plus an Android Application Record for
		// com.galnedex, so scanning it opens that package.
		NdefMessage msg = new NdefMessage(NdefRecord.createExternal("galnedex.com",
				"mycustomtype", null), NdefRecord.createApplicationRecord("com.galnedex"));

		// Any open prompt is closed first, before the write and whatever its outcome.
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.cancel();
		}

		// Ndef.get returns null for a tag without NDEF support. connect then throws, the error
		// toast is shown, and the failing close in finally is ignored.
		Ndef ndef = Ndef.get(tag);
		try {
			try {
				ndef.connect();
				// The success toast appears only after the write returns; any exception from
				// connect or the write shows the error toast instead.
				ndef.writeNdefMessage(msg);
				Toast.makeText(NfcHelp.this, pref.getTexte().MESSAGE_WRITE_NFC, Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {
				Log.e(TAG, "Fehler beim Schreiben", e);
				Toast.makeText(NfcHelp.this, pref.getTexte().MESSAGE_WRITE_NFC_ERROR,
						Toast.LENGTH_LONG).show();

			}
		} finally {
			try {
				// Closing is always attempted and its errors ignored, so the connection is
				// released even after a failed write.
				ndef.close();
			} catch (Exception e) {
				// do nothing
			}
		}
	}
}
