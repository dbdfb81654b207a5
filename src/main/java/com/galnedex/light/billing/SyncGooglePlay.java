/*
 * Brings the stored full-version flag in line with purchases the store reports as owned. sync
 * reads the market and fv from SyncPreference and treats any read failure as Google market with no
 * full version. Only when the market is Google and fv is false does it set up an IabHelper and
 * query the inventory asynchronously. The inventory listener sets fv to true when the premium SKU
 * is owned and never clears it.
 */
package com.galnedex.light.billing;

import android.content.Context;
import android.util.Log;

import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.billing.util.IabResult;
import com.galnedex.light.billing.util.Inventory;
import com.galnedex.light.billing.util.Purchase;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.preferences.FinderPreferences;

public class SyncGooglePlay {

	private Context context; 
	
	public SyncGooglePlay(Context context) {
		this.context = context;
	}
	
	// SKU for the premium upgrade
	private final String PREMIUM_SKU = "full_galnedex_001";
	
	/**
	 * sync returns right after starting setup; any preference change happens later, in the
	 * inventory callback.
	 */
	public void sync()
	{	
		SyncPreference.Market market = SyncPreference.Market.GOOGLE;
		boolean isFV = false;
		
		try
		{
			SyncPreference syncPref = FinderPreferences.getInstance(context).getSyncPreference();
			market = syncPref.getMarket();
			isFV = syncPref.isFv();
		}
		catch (Exception e)
		{
			market = SyncPreference.Market.GOOGLE;
			isFV = false;
		}
		
		// The store is queried only for the Google market while the full version is not yet
		// recorded; otherwise nothing happens.
		if (market == SyncPreference.Market.GOOGLE
				&& isFV == false)
		{	
			String base64EncodedPublicKey =
					"YOUR_BASE64_ENCODED_PUBLIC_KEY"; 	
			
			// The helper is a local variable that the setup callback captures; it is not kept in
			// any field.
			IabHelper mHelper = new IabHelper(context, base64EncodedPublicKey);
			
			try
			{
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
				{
					// The setup result is not checked; the inventory is queried anyway, and a
					// failure is reported by the inventory listener.
					public void onIabSetupFinished(IabResult result) {
						try
						{
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
						catch (Exception e)
						{
							Log.e("error", "Fehler", e);
						}

					}
				});
			}
			catch (Exception e)
			{
				Log.e("error", "Fehler", e);
			}	
		}
	}
	
	
	/**
	 * Field initializers run during construction, so this listener already exists by the time sync
	 * can start a query.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				Log.d("info", "Problem setting up In-app Billing: " + result);
				return;
			}
			
			Purchase premiumPurchase = inventory.getPurchase(PREMIUM_SKU);
			// An owned purchase sets the flag without a payload check; if none is owned, the
			// stored value is left as it is.
			if (premiumPurchase != null)
			{
				try
				{
					FinderPreferences pref = FinderPreferences.getInstance(context); 
					SyncPreference syncPref = pref.getSyncPreference();
					syncPref.setFv(true);
					pref.setSyncPreference(syncPref);
				}
				catch (Exception e)
				{
					Log.e("error", "Fehler", e);
				}
			}
		}
	};

	
	
}
