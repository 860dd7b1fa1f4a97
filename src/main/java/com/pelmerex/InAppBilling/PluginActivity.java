/*
 * Bridges Google Play in-app billing, through an IabHelper wrapper, to a Unity game. Unity calls
 * IabSetup, BuyItem and ConsumeItem on this activity, and each billing callback is turned into a
 * JSON string sent back to a named Unity GameObject. After a successful setup, IabSetup queries
 * the inventory and consumes every owned in-app item. Purchase results arrive through
 * onActivityResult, which must forward them to the helper so the purchase listener fires. mHelper
 * is shared by every path; BuyItem, ConsumeItem and the inventory and purchase listeners check it
 * for null because onDestroy disposes and clears it.
 */
package com.pelmerex.InAppBilling;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.lab.util.IabHelper;
import com.android.lab.util.IabResult;
import com.android.lab.util.Inventory;
import com.android.lab.util.Purchase;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginActivity extends UnityPlayerActivity {
	/**
	 * Receives every message sent to Unity. It is static, so each IabSetup call replaces it for
	 * all instances.
	 */
	static String GameObjectName = "GameObjectName";
	/**
	 * Gates DebugLog. IabSetup sets it, so anything logged before setup is dropped.
	 */
	static boolean EnableDebug = false;

	// IabHelper
	IabHelper mHelper;

	static final String TAG = "IabPlugin";
	/**
	 * Passed to launchPurchaseFlow so that handleActivityResult can recognise the purchase's
	 * result.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Only defers to Unity; the helper is created nowhere but in IabSetup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// call UnityPlayerActivity.onCreate()
		super.onCreate(savedInstanceState);

	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// very important:
		if (mHelper != null) {
			mHelper.dispose();
			// Clearing the reference lets pending listeners and Unity calls see that the activity
			// is gone and stop.
			mHelper = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// A result arriving before IabSetup or after onDestroy returns here and is not passed to
		// super either.
		if (mHelper == null) {
			DebugLog("Iab is not initialized.");
			return;
		}

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			DebugLog("onActivityResult handled by IABUtil.");
		}
	}

	/** Listener that's called when we finish querying the items and subscriptions we own */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			DebugLog("Query inventory finished. " + result);

			// Unity is told before the null and failure checks, so it also hears about failed
			// queries; the message carries only the response code.
			UnitySendMessage("QueryInventoryFinished", CreateUnityResult(result).toString());

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				DebugLog("Iab is not initialized.");
				return;
			}

			// Is it a failure?
			if (!result.isSuccess() || inventory == null) {
				return;
			}

			DebugLog("Query inventory was successful.");

			// "inapp" limits this to one-time products, so subscriptions are not consumed. Each
			// consume runs asynchronously, so Unity gets one ConsumeFinished message per owned
			// item.
			List<String> inappList = inventory.getAllOwnedSkus("inapp");
			for(String inappSku : inappList)
			{
				// consume every owned in-app item
				Purchase inAppPurchase = inventory.getPurchase(inappSku);
				DebugLog("Consumeing ... " + inappSku);
				mHelper.consumeAsync(inAppPurchase, mConsumeFinishedListener);
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			DebugLog("Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				DebugLog("Iab is not initialized.");
				return;
			}

			// On failure Unity receives only the Result code.
			if (!result.isSuccess() || purchase == null) {
				JSONObject jsonObj = CreateUnityResult(result);
				UnitySendMessage("PurchaseFinished", jsonObj.toString());
				return;
			}

			// On success the message adds the item type, the raw purchase JSON and the signature,
			// which are the three values ConsumeItem takes back. If any put throws, no message is
			// sent.
			JSONObject jsonObj;
            try {
                jsonObj = CreateUnityResult(result);
				jsonObj.put("itemType",purchase.getItemType());
                jsonObj.put("purchaseInfo", purchase.getOriginalJson());
                jsonObj.put("signature",purchase.getSignature());
                UnitySendMessage("PurchaseFinished", jsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			DebugLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

			// A ConsumeFinished message is always sent, with just Result on failure. If a put
			// fails partway, the message still goes out with the fields added so far.
			JSONObject jsonObj = CreateUnityResult(result);

			if (result.isSuccess() && purchase != null) {
                try {
					jsonObj.put("OrderId", purchase.getOrderId());
					jsonObj.put("Sku", purchase.getSku());
					jsonObj.put("purchaseData", purchase.getOriginalJson());
					jsonObj.put("signature", purchase.getSignature());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

			}

			UnitySendMessage("ConsumeFinished", jsonObj.toString());
		}
	};

	public void DebugLog(String log) {
		if (EnableDebug)
			Log.d(TAG, log);
	}

	/**
	 * runOnUiThread posts the toast to the UI thread, so this can be called from any thread.
	 */
	public void ShowMessage(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(PluginActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Stores the object name and debug flag first, so every later message and log uses them. The
	 * setup listener reports IabSetupFinished and, on success, chains straight into the inventory
	 * query.
	 */
	public void IabSetup(final String gameObjectName, final String base64EncodedPublicKey, final boolean enableDebug) {
		GameObjectName = gameObjectName;
		EnableDebug = enableDebug;

		// Create the IABUtil object
		DebugLog("Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		if (enableDebug) {
			mHelper.enableDebugLogging(true, TAG);
		}

		// Start up the IABUtil. We can't perform queryInventory until this is done.
		DebugLog("Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				DebugLog("Setup finished. " + result);

				UnitySendMessage("IabSetupFinished", CreateUnityResult(result).toString());

				if (!result.isSuccess()) {
					return;
				}

				// IABUtil is fully set up.
				DebugLog("Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	

	/**
	 * If setup hasn't run, the call is only logged and Unity gets no reply. The outcome reaches
	 * mPurchaseFinishedListener through onActivityResult.
	 */
	public void BuyItem(final String itemId, final String payload) {
		runOnUiThread(new Runnable() {
			public void run() {
				DebugLog("BuyItem " + itemId);
				if (mHelper != null) {
					mHelper.launchPurchaseFlow(PluginActivity.this, itemId, RC_REQUEST, mPurchaseFinishedListener, payload);
				} else {
					DebugLog("Iab is not initialized.");
				}
			}
		});
	}

	/**
	 * Rebuilds a Purchase from the values a PurchaseFinished message carried. If the JSON can't be
	 * parsed, the exception is printed and no ConsumeFinished message is sent.
	 */
	public void ConsumeItem(final String itemType, final String purchaseInfo, final String signature) {
		runOnUiThread(new Runnable() {
			public void run() {
				DebugLog("ConsumeItem (" + itemType + ") " + purchaseInfo);
				if (mHelper != null) {
					try {
						mHelper.consumeAsync(new Purchase(itemType, purchaseInfo, signature), mConsumeFinishedListener);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					DebugLog("Iab is not initialized.");
				}
			}
		});
	}

	public void UnitySendMessage(String functionName,  String msg) {
		UnitySendMessage(GameObjectName, functionName, msg);
	}

	/**
	 * The anonymous Runnable copies its arguments into fields through init, which returns itself
	 * so the result can be passed straight to runOnUiThread.
	 */
	public void UnitySendMessage(final String gameObjectName, final String functionName, final String msg) {
		runOnUiThread(new Runnable() {
			String gameObjectName;
			String functionName;
			String message;

			public Runnable init(String gameObjectName, String functionName, String msg) {
				this.gameObjectName = gameObjectName;
				this.functionName = functionName;
				this.message = msg;
				return this;
			}

			public void run() {
				com.unity3d.player.UnityPlayer.UnitySendMessage(gameObjectName, functionName, message);
			}
		}.init(gameObjectName, functionName, msg));
	}

	/**
	 * Builds the base of every Unity message: an empty object for a null result, otherwise
	 * {"Result": response code}.
	 */
	JSONObject CreateUnityResult(IabResult result) {
		JSONObject jsonObj = new JSONObject();
		if(result != null){
			try {
				jsonObj.put("Result", result.getResponse());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObj;
	}

}
