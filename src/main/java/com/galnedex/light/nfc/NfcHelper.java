package com.galnedex.light.nfc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.NfcF;

/**
 * Is used to initialise Intents and Intent filters for the NFC usage.
 */
public class NfcHelper {
	
	/**
	 * Only NfcF tags match this tech list.
	 */
	private String[][] techListsArray = new String[][] { new String[] { NfcF.class.getName() }};
	private IntentFilter[] intentFiltersArray;
	
	public String[][] getTechListsArray() {
		return techListsArray;
	}
	public IntentFilter[] getIntentFiltersArray() {
		return intentFiltersArray;
	}
	
	/**
	 * The filters are only built here, so call this before getIntentFiltersArray. SINGLE_TOP
	 * delivers the tag to the running instance instead of starting a new one.
	 */
	public PendingIntent getIntent(Context context) {
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, new Intent(context,
                        context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Setup an intent filter for all TAG based dispatches
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        intentFiltersArray = new IntentFilter[] { tech, };
		return pendingIntent;
		
	}
	
}
