/*
 * Connects game code to the SDK's screens and servers; the caller is either a native Activity or
 * Unity's current activity. Most methods post to the UI thread and start LoginActivity,
 * BillingActivity, BindingActivity, FbUtilsActivity or FeedBackActivity, using intent extras to
 * say what that screen should do. recordCharge and recordEvent first report to AppsFlyer. They
 * then read the newest game_login row for LoginActivity.G_Game and build a form-encoded request
 * that GFUtil sends. The getters read LoginActivity's static fields directly and keep no state of
 * their own.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.freemycard.FreeMyCard;
import com.freemycard.FreeMyCardNotifier;
import com.unity3d.player.UnityPlayer;

import fbfriend.FacebookFriend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static entry points only, with no fields. Most methods come in pairs: one takes an Activity and
 * the other uses UnityPlayer.currentActivity. Login is the exception, because Login_Unity leaves
 * out the "extra" key.
 */
public class Launcher {
	
	
	public static void Login(final Activity activity) {
		
		// Rotation is read on the caller's thread, before posting, and goes to LoginActivity as a
		// Surface.ROTATION_* value in the orientation extra.
		final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // runOnUiThread runs the block at once when already on the main thread and queues it
        // otherwise, so callers on a game thread can still start activities.
        activity.runOnUiThread(new Runnable() {
       	 public void run() {

       		 // The key is set again before every sendTracking call, here and in each of the other
       		 // tracking methods.
       		 AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
       		 AppsFlyerLib.sendTracking(activity.getApplicationContext());

		    Intent intent = new Intent(activity,LoginActivity.class);
		    // The value "login" tells this launch apart from LogoutAccount, which sends "logout"
		    // to the same activity.
		    intent.putExtra("extra", "login");
		    intent.putExtra("orientation", rotation);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    activity.startActivity(intent);
       	 }
       });
	}
	public static void Login_Unity() {
		
		// currentActivity is read once and captured by the Runnable. If it is null,
		// getWindowManager throws NullPointerException on the caller's thread, before anything is
		// posted.
		final Activity unityActivity = UnityPlayer.currentActivity;
		final int rotation = unityActivity.getWindowManager().getDefaultDisplay().getRotation();
        unityActivity.runOnUiThread(new Runnable() {
       	 public void run() {
		    
      		 AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
      		 AppsFlyerLib.sendTracking(unityActivity.getApplicationContext());

		    Intent intent = new Intent(unityActivity,LoginActivity.class);
		    intent.putExtra("orientation", rotation);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			unityActivity.startActivity(intent);
       	 }
	    });
	}

	/**
	 * item and facextra are passed through unchanged as extras of the same names, and nothing is
	 * checked here, so null arguments arrive as null extras.
	 */
	public static void Billing(final String item,final String facextra,final Activity activity) {

		activity.runOnUiThread(new Runnable() {
        	 public void run() {
     		    Intent intent = new Intent(activity,BillingActivity.class);
     		    intent.putExtra("item", item);
     		    intent.putExtra("facextra", facextra);
     		    activity.startActivity(intent);
        	 }
        });
	}
	
	public static void Billing_Unity(final String item,final String facextra) {
		final Activity unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
        	 public void run() {
     		    Intent intent = new Intent(unityActivity,BillingActivity.class);
     		    intent.putExtra("item", item);
     		    intent.putExtra("facextra", facextra);
     		    unityActivity.startActivity(intent);
        	 }
        });
	}
	
	
	/**
	 * Opens BindingActivity with no extras and the default transition.
	 */
	public static void Binding(final Activity activity) {
		
		activity.runOnUiThread(new Runnable() {
       	 public void run() {
    		    Intent intent = new Intent(activity,BindingActivity.class);
    		    activity.startActivity(intent);
       	 }
       });	
	}
	public static void Binding_Unity() {
		final Activity unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
	       	 public void run() {
	    		    Intent intent = new Intent(unityActivity,BindingActivity.class);

	    		    unityActivity.startActivity(intent);
	       	 }
       });	
	}
	
	/**
	 * The Method extra marks the request as Invite. ShareLinkToFb reuses FbUtilsActivity with
	 * Method set to ShareLink and a different set of keys.
	 */
	public static void InviteFBFriend(final Activity activity,final String appLinkUrl, final String previewImageUrl) {
		activity.runOnUiThread(new Runnable() {
       	 public void run() {
       		Intent intent = new Intent(activity,FbUtilsActivity.class);
   		    intent.putExtra("Method", "Invite");
   		    intent.putExtra("appLinkUrl", appLinkUrl);
   		    intent.putExtra("previewImageUrl", previewImageUrl);
   		    activity.startActivity(intent);
       	 }
       });	
	}
	/**
	 * This overload has no Activity parameter and is the Unity entry point, taking
	 * UnityPlayer.currentActivity at call time.
	 */
	public static void InviteFBFriend(final String appLinkUrl, final String previewImageUrl) {
		final Activity unityActivity = UnityPlayer.currentActivity;
        unityActivity.runOnUiThread(new Runnable() {
	       	 public void run() {	
	    		    Intent intent = new Intent(unityActivity,FbUtilsActivity.class);
	       		    intent.putExtra("Method", "Invite");
	       		    intent.putExtra("appLinkUrl", appLinkUrl);
	       		    intent.putExtra("previewImageUrl", previewImageUrl);
	    		    unityActivity.startActivity(intent);
	       	 }
       });	
	}
	
	
	public static void ShareLinkToFb(final Activity activity,final String  contentUrl, final String imageUrl, 
		   final String contentTitle, final String contentDescription) {
		
		activity.runOnUiThread(new Runnable() {
      	 public void run() {
      		Intent intent = new Intent(activity,FbUtilsActivity.class);
      		intent.putExtra("Method", "ShareLink");
  		    intent.putExtra("contentUrl", contentUrl);
  		    intent.putExtra("imageUrl", imageUrl);
  		    intent.putExtra("contentTitle", contentTitle);
  		    intent.putExtra("contentDescription", contentDescription);
  		    activity.startActivity(intent);

      	 }
      });	
	}
	public static void ShareLinkToFb(final String  contentUrl, final String imageUrl, final String contentTitle, 
							final String contentDescription) {
		final Activity unityActivity = UnityPlayer.currentActivity;
		unityActivity.runOnUiThread(new Runnable() {
	       	 public void run() {
	    		    Intent intent = new Intent(unityActivity,FbUtilsActivity.class);
	    		    intent.putExtra("Method", "ShareLink");
	    		    intent.putExtra("contentUrl", contentUrl);
	    		    intent.putExtra("imageUrl", imageUrl);
	    		    intent.putExtra("contentTitle", contentTitle);
	    		    intent.putExtra("contentDescription", contentDescription);
	    		    unityActivity.startActivity(intent);
	       	 }
	    });
	}
	
	
	/**
	 * Reuses LoginActivity with the extra set to "logout" and no orientation extra, unlike Login.
	 */
	public static void LogoutAccount(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
	       	 public void run() {
	       		Intent intent = new Intent(activity,LoginActivity.class);
	       	    intent.putExtra("extra", "logout");
	       	 	intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	       	    activity.startActivity(intent);
	       	 }
	    });
	}
	
	public static boolean getAccountGuestOrNot(final Activity activity) {
		// An _AccWay of 0 counts as a guest account, while FB_getFBUID treats 2 as the Facebook
		// login.
		return (LoginActivity._AccWay == 0);
	}
	/**
	 * Reports a purchase twice. The first report goes to AppsFlyer as event ID, carrying revenue
	 * sum and currency dollarkind. The second goes to LoginActivity.RevenueUrl, carrying the
	 * newest stored game id and token. Every exception, including database and encoding errors, is
	 * logged under G+ and swallowed, so callers get no signal of failure.
	 */
	public static void recordCharge(final Activity activity,final String ID,final String name,final String detail,
					final String dollarkind,final int amount,final float sum) {
		try {
			
			AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
			AppsFlyerLib.sendTracking(activity.getApplicationContext());
			 Map<String, Object> trackChargeData = new HashMap<String, Object>();
			 trackChargeData.put("af_revenue", sum);
			 trackChargeData.put("af_description", name);
			 trackChargeData.put("af_destination_a", detail);
			 trackChargeData.put("af_currency", dollarkind);
			 AppsFlyerLib.trackEvent(activity, ID, trackChargeData);
			 
			String Gameid= null;
			String Token = null;
			SQLObj sql = new SQLObj(activity);
			SQLiteDatabase db = sql.getWritableDatabase();
			String[] P = {LoginActivity.G_Game};
			// Rows are sorted by _ID descending, so the first row is the most recent login stored
			// for this game.
			Cursor c =  db.rawQuery("select G_GameId,G_AcceptToken from game_login where G_Game=? order by _ID desc", P);
			int rows_num = c.getCount();
			if(rows_num <= 0){	
				c.close();
			}
			else{
				// newest login row only
				c.moveToFirst();
				Gameid = c.getString(0);
				Token = c.getString(1);	
			}
			c.close();		
			sql.close();
			// With no matching row, Token stays null and URLEncoder.encode throws, so the catch
			// logs it and no revenue request is sent. %d and %f format amount and sum: amount 1
			// and sum 4.99f give G_amount=1&G_money=4.990000. Only the token and the four text
			// arguments are URL-encoded.
			String request = String.format("G_unique=%s&G_GameId=%s&G_Game=%s&G_AcceptToken=%s&G_Device=1&G_Id=%s&G_name=%s&G_detail=%s&G_money_kind=%s&G_amount=%d&G_money=%f",
					LoginActivity.getUniqueID(activity),Gameid,LoginActivity.G_Game,URLEncoder.encode(Token,"utf-8"),URLEncoder.encode(ID,"utf-8"),
					URLEncoder.encode(name,"utf-8"),URLEncoder.encode(detail,"utf-8"),URLEncoder.encode(dollarkind,"utf-8"),amount,sum);
			GFUtil.makeRequestToServer(null,LoginActivity.RevenueUrl,request,100);

		} catch (Exception e) {
			Log.e("G+",e.toString());
		}
	}
	
	/**
	 * keys and values are parallel arrays, with values[i] paired to keys[i]. A shorter values
	 * array throws inside the first loop, and the catch logs it before any network request.
	 */
	public static void recordEvent(final Activity activity,final String unitName,final String[]  keys ,final String[]  values){
		try {

			AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
			AppsFlyerLib.sendTracking(activity.getApplicationContext());
			HashMap<String, Object> trackEventData = new HashMap<String, Object>();
			for(int i=0;i<keys.length;i++)
				trackEventData.put(keys[i], values[i]);
			
			AppsFlyerLib.trackEvent(activity, unitName, trackEventData);
			 
			String Gameid= null;
			String Token = null;
			SQLObj sql = new SQLObj(activity);
			SQLiteDatabase db = sql.getWritableDatabase();
			String[] P = {LoginActivity.G_Game};
			Cursor c =  db.rawQuery("select G_GameId,G_AcceptToken from game_login where G_Game=? order by _ID desc", P);
			int rows_num = c.getCount();
			if(rows_num <= 0){	
				c.close();
			}
			else{
				// newest login row only
				c.moveToFirst();
				Gameid = c.getString(0);
				Token = c.getString(1);	
			}
			c.close();	
			sql.close();
			
			// The prefix already ends in &, so the loop can append each key/value pair straight
			// after it.
			String request = String.format("G_unique=%s&G_GameId=%s&G_Game=%s&G_AcceptToken=%s&G_Device=1&",
				LoginActivity.getUniqueID(activity),Gameid,LoginActivity.G_Game,URLEncoder.encode(Token,"utf-8"));
			// Each pair repeats the key parameter with the unit name and joins the key and value
			// with @. For example, unitName "lvl", keys {"a","b"} and values {"1","2"} append
			// key=lvl&value=a%401&key=lvl&value=b%402, with & only between pairs. Empty arrays
			// leave the request ending in &.
			for(int i=0;i<keys.length;i++){
				
				request += String.format("key=%s&value=%s",URLEncoder.encode(unitName,"utf-8"),URLEncoder.encode(keys[i]+"@"+values[i],"utf-8"));
				if(i != keys.length -1){
					request+="&";
				}
			}
			GFUtil.makeRequestToServer(null,LoginActivity.EventUrl,request,100);
			
		} catch (Exception e) {
			Log.e("G+",e.toString());
		}	 
	}
	
	/**
	 * The FreeMyCard SDK is initialized on the UI thread just before the submit. Both notifier
	 * callbacks only log, so the caller learns nothing of the outcome.
	 */
	public static void FreeMycardMissonComplete(final Activity activity) {
		 activity.runOnUiThread(new Runnable() {
	        	 public void run() {
		 	        FreeMyCard.Initialize(activity, true, false);
 	        		FreeMyCard.Connect.SubmitMissionComplete(activity,"YOUR_FREEMYCARD_KEY_1","YOUR_FREEMYCARD_KEY_2",new FreeMyCardNotifier() {
						@Override
						public void connectSuccess() {
							Log.e("G+","FreeMycard call ok");
						}
						@Override
						public void connectFailure() {
							Log.e("G+","FreeMycard call failed");
						}
	        		}); 
	        	 }
       });
	
	}
	/**
	 * Opens FeedBackActivity without a transition animation.
	 */
	public static void OnlineServices(final Activity activity) {
	    activity.runOnUiThread(new Runnable() {
       	 public void run() {      		
   		    Intent intent = new Intent(activity,FeedBackActivity.class);
   		    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
   		    activity.startActivity(intent);
       	 }
        });
	}
	
	/**
	 * Runs synchronously on the calling thread, blocking for up to the 3 s connect timeout and the
	 * 10 s read timeout. Android rejects network use on the main thread, and that error would end
	 * in the catch. Returns the server's Message when Code is 1 and the empty string in every
	 * other case.
	 */
	public static String getUserProfilepic(final Activity activity,final String gf_uid_list) {

		String ret = "";
		HttpURLConnection conn = null;
        try {
			URL url = new URL(LoginActivity.profilepicUrl);
			conn = (HttpURLConnection) url.openConnection(); // 由serverUrl取得相關HTTP連線資訊
			conn.setRequestMethod("POST"); // 設定提交時的格式及相關屬性
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			// The same whole-second value goes into both the hash input and the ts field of the
			// request.
			long ts = new Date().getTime() / 1000; //ms to sec
			// For gf_uid_list "12", G_Game "G" and ts 1700, the hashed string is "12+Gx1700".
			String hash1 = String.format("%s+%sx%d", gf_uid_list,LoginActivity.G_Game,ts);
			
			MessageDigest md1 = MessageDigest.getInstance("md5"); // 以md5方式產生雜湊資料
			byte[] digest = md1.digest(hash1.getBytes("utf-8"));
			
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {

				// %02X writes two uppercase hex digits per byte, so the 16-byte MD5 digest becomes
				// 32 characters.
				builder.append(String.format("%02X",digest[i]));
				 
			}
			// substring(3,13) sends 10 of those hex characters, at positions 3 through 12.
			String request = String.format("GameId=%s&Game_Code=%s&hash=%s&ts=%d", gf_uid_list,LoginActivity.G_Game,builder.toString().substring(3,13),ts);
			
			conn.getOutputStream().write(request.getBytes("utf-8")); //POST HTTP REQUEST 資訊
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 接收HTTP RESPONSE回來的資料
				byte[] buffer = new byte[1200];
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				// Reads chunks of up to 1200 bytes until read returns -1 or 0, appending each
				// chunk before decoding the whole body as UTF-8.
				for (int n; (n = in.read(buffer)) > 0; )
					body.write(buffer, 0, n);
				String response = body.toString("utf-8");

				JSONObject retTemp = new JSONObject(response);
				conn.disconnect();

				// getInt and getString throw JSONException when Code or Message is missing, which
				// ends in the catch and returns the empty string.
				int Code = retTemp.getInt("Code");
				String Content = retTemp.getString("Message");
	            if(Code == 1){
	                ret = Content;
	            }
	            else {
					Log.e("G+",Content);
				}
			}
			else
		        Log.e("G+",conn.getResponseMessage());
		}
		catch (Exception E) {
			Log.e("G+", E.toString());
		}
		finally {
			if (conn != null)
				conn.disconnect();
		}
		return ret;
	}
	
    public static ArrayList<FacebookFriend> FB_getAppFriendlist(final Activity activity) {
    	// Returns LoginActivity's static list itself rather than a copy, so any change the caller
    	// makes is seen by every other reader.
    	return LoginActivity.myList;
    }
    /**
     * Returns G_ACC only when _AccWay is 2. Every other login way gives the empty string, never
     * null.
     */
    public static String FB_getFBUID(final Activity activity) {
    	// if LoginWay is FB
    	if(LoginActivity._AccWay == 2)
    		return LoginActivity.G_ACC;
    	else
    		return "";
    }

}
