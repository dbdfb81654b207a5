/*
 * Presents the full-version upgrade offer and buys one premium SKU through IabHelper. onCreate
 * fills the texts and starts helper setup, which runs asynchronously; when setup ends, the
 * inventory is queried and mIsPremium records whether the SKU is owned. The buy button launches
 * the purchase flow. Its result comes back through onActivityResult to the helper and then to
 * mPurchaseFinishedListener, which sets the fv flag in the stored SyncPreference and returns to
 * the main activity. onDestroy disposes of the helper and clears the field.
 */
package com.galnedex.light.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnedex.R;
import com.galnedex.light.billing.util.IabHelper;
import com.galnedex.light.billing.util.IabResult;
import com.galnedex.light.billing.util.Inventory;
import com.galnedex.light.billing.util.Purchase;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.main;
import com.galnedex.light.preferences.FinderPreferences;

public class FinderBilling extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {


	private static final String TAG = "Galnedex";
	private static final String DB_INITIALIZED = "db_initialized";
	/**
	 * These ids choose the message in onCreateDialog; an id without a case there yields a null
	 * dialog.
	 */
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
	/**
	 * Assigned in onCreate and read by the purchase listener when it stores the fv flag.
	 */
	private FinderPreferences pref;
	private Button mBuyButton;
	

	private Handler mHandler;


	// Does the user have the premium upgrade?
	private boolean mIsPremium = false;

	// (arbitrary) request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	// SKU for the premium upgrade
	private final String PREMIUM_SKU = "full_galnedex_001";

	/**
	 * The texts are filled first, then the helper is created and setup started, and the buy button
	 * is wired last, so mHelper is already assigned by the time a click can reach onClick.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = FinderPreferences.getInstance(this);
		setContentView(R.layout.text_1button);


		TextView textHeadline = (TextView) findViewById(R.id.text_headline);
		textHeadline.setText(pref.getTexte().UPGRADE_FULLVERSION);
		
		TextView textBody = (TextView) findViewById(R.id.text_body);
		Spanned text = Html.fromHtml(pref.getTexte().TEXT_UPGRADE_FULL_VERSION1);
		textBody.setText(text);
		
		LinearLayout layoutBullet = (LinearLayout) findViewById(R.id.layout_bullet1);
		layoutBullet.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry = (TextView) layoutBullet.findViewById(R.id.text_bullit);
		textEntry.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION2);
		
		LinearLayout layoutBullet1 = (LinearLayout) findViewById(R.id.layout_bullet2);
		layoutBullet1.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry1 = (TextView) layoutBullet1.findViewById(R.id.text_bullit);
		textEntry1.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION3);	
		
		LinearLayout layoutBullet2 = (LinearLayout) findViewById(R.id.layout_bullet3);
		layoutBullet2.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry2 = (TextView) layoutBullet2.findViewById(R.id.text_bullit);
		textEntry2.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION4);	
		
		LinearLayout layoutBullet3 = (LinearLayout) findViewById(R.id.layout_bullet4);
		layoutBullet3.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry3 = (TextView) layoutBullet3.findViewById(R.id.text_bullit);
		textEntry3.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION5);	
		
		LinearLayout layoutBullet4 = (LinearLayout) findViewById(R.id.layout_bullet5);
		layoutBullet4.setVisibility(LinearLayout.VISIBLE);
		
		TextView textEntry4 = (TextView) layoutBullet4.findViewById(R.id.text_bullit);
		textEntry4.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION6);	
		
		TextView textEntry5 = (TextView) findViewById(R.id.text2);
		textEntry5.setVisibility(TextView.VISIBLE);
		textEntry5.setText(pref.getTexte().TEXT_UPGRADE_FULL_VERSION7);
		
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			// mIsPremium is decided by the inventory result rather than the setup result; a failed
			// query returns early and leaves mIsPremium false.
			public void onIabSetupFinished(IabResult result) {

				if (!result.isSuccess()) {
					Log.d(TAG,
							"Problem setting up In-app Billing: " + result);
				}

				// Query the inventory even if setup reported a problem.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

		mBuyButton = (Button) findViewById(R.id.button1);
		mBuyButton.setText("upgrade");
		
		mBuyButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The field is set to null after dispose so the disposed helper is not kept for reuse.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {

		case DIALOG_CANNOT_CONNECT_ID:
			dialog = createDialog("Connect error",
					"no connection ");
			break;

		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createDialog("Billing Error",
					"Billing not supported");
			break;

		
		}

		return dialog;
	}

	/**
	 * Builds an alert that the user cannot cancel; the OK button has no listener, so clicking it
	 * only dismisses the dialog.
	 */
	private Dialog createDialog(String title, String message) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(title)
				.setIcon(android.R.drawable.stat_sys_warning).setMessage(message)
				.setCancelable(false).setPositiveButton(android.R.string.ok, null);

		return alertBuilder.create();
	}

	/**
	 * Only the buy button is handled here; RC_REQUEST tags the purchase so that onActivityResult
	 * can route the result back to the helper.
	 */
	public void onClick(View v) {
		if (v == mBuyButton) {
			// An empty developer payload is sent with the purchase.
			String payload = "";

			mHelper.launchPurchaseFlow(this, PREMIUM_SKU,RC_REQUEST, mPurchaseFinishedListener, payload);
		}
	}

	// The helper object
	private IabHelper mHelper;

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Problem setting up In-app Billing: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(PREMIUM_SKU);
			// Premium needs both an owned purchase of the SKU and a passed payload check; with no
			// purchase the flag stays false.
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
			

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	
			if (result.isFailure()) {
				// Response 7: the item is already owned; it is taken over only
				// when the signed inventory query has reported the purchase
				if (result.getResponse() == 7 && mIsPremium)
				{
					// The stored SyncPreference is read, changed and written back, so its other
					// fields keep their values; the success path below does the same.
					SyncPreference syncPref = pref.getSyncPreference();
					syncPref.setFv(true);
					pref.setSyncPreference(syncPref);
				}
				Log.d(TAG, "Error purchasing: " + result);
				
				// Every failure ends this activity and opens main, whether or not the fv flag was
				// stored.
				finish();
				Intent i = new Intent(FinderBilling.this,main.class);
				FinderBilling.this.startActivity(i);
				return;
			}
			// When verification fails, the activity stays open and nothing is stored.
			if (!verifyDeveloperPayload(purchase)) {
				Log.d(TAG, "Error purchasing. Authenticity verification failed.");
				
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// A successful purchase of any other SKU still finishes and opens main, but without
			// setting the fv flag.
			if (purchase.getSku().equals(PREMIUM_SKU)) {
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				
				SyncPreference syncPref = pref.getSyncPreference();
				syncPref.setFv(true);
				pref.setSyncPreference(syncPref);
					
				mIsPremium = true;
			}
			finish();
			Intent i = new Intent(FinderBilling.this,main.class);
			FinderBilling.this.startActivity(i);
		}
	};


	/**
	 * Both selection callbacks are required by AdapterView.OnItemSelectedListener and do nothing
	 * here.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// The helper gets the result first and handles only its own request code, for example
		// 10001; any other result goes to the default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/** Verifies the developer payload of a purchase; every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		// The payload is read, but its value has no effect on the returned result.
		p.getDeveloperPayload();

		return true;
	}

}
