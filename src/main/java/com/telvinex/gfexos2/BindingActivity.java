/*
 * Links the current game account, when LoginActivity._AccWay is 0, to a Facebook, Google+ or GF+
 * identity. onCreate closes the screen when no one is logged in or the account type is already
 * nonzero, and otherwise sets up the database, the Facebook callback manager and the Google API
 * client. Each sign-in path ends the same way. It builds a timestamped MD5 hash and a form body,
 * then hands both, with the shared handler, to GFUtil.makeRequestToServer at
 * LoginActivity.bindingUrl. The handler reads the reply from GFUtil.retTemp, rewrites
 * LoginActivity's static session fields, stores a row in game_login and finishes.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The activity itself serves as the Google connection callbacks and the click listener, so one
 * instance receives both connection events and button clicks.
 */
public class BindingActivity  extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {
	
	/**
	 * Modal spinner that the user cannot cancel. It is shown when a sign-in starts and dismissed
	 * by the handler or by the failure branches.
	 */
	private ProgressDialog mConnectionProgressDialog = null;
	/**
	 * Self reference used inside the anonymous callbacks for getUniqueID and for toasts.
	 */
	private Activity _bindingActivity = null;
	/**
	 * These stay null when onCreate returns early, which is why onDestroy checks helper before
	 * closing it.
	 */
	private SQLObj helper = null;
	private SQLiteDatabase db = null ;

	/**
	 * Builds a device id from the telephony device id, Build.SERIAL and ANDROID_ID. Each value is
	 * prefixed with "", so a null becomes the text "null" instead of throwing. The ANDROID_ID hash
	 * fills the high 64 bits. The device id hash, shifted left by 32, is OR-ed with the serial
	 * hash to form the low 64 bits. The same inputs always give the same string, so the hash and
	 * the G_unique field agree.
	 */
	public static String getUniqueID(Context ctx) {
	    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();

	    String tmSerial = "" + Build.SERIAL;

	    String androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    return deviceUuid.toString();
	}    
	/** Facebook Part */
	private CallbackManager callbackManager = null;
	/**
	 * Set when Facebook login succeeds, and used for the Graph /me request.
	 */
	private AccessToken fbaccessToken = null;
	
	/** google plus Part */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Request code whose result carries a GF+ account in its extras. onActivityResult handles it
	 * only when the result code is 1.
	 */
	private static final int RC_FINISH_WEB_GF2 = 2;
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Set by a Google button tap. While it is true, onConnectionFailed may launch a resolution
	 * activity instead of just failing.
	 */
	private boolean mShouldResolve = false;
	/**
	 * True while a resolution activity is open, so that a further failure does not launch a second
	 * one.
	 */
	private boolean mIsResolving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Binding needs an existing session: a null game id means no one is logged in, so the
        // screen closes with a toast.
        if (LoginActivity.UserGameId == null)
        {
        	Toast.makeText(getApplicationContext(), "尚未登入無法使用綁定功能", Toast.LENGTH_SHORT).show();
        	this.finish();
        	return;
        }
        else if (LoginActivity._AccWay != 0)
        {
        	// A nonzero _AccWay ends here. Values 1 to 4 name a registered member or a Facebook,
        	// Google or GF+ login. Any other nonzero value gets the message with no type name.
        	String msg = "您是";
        	switch (LoginActivity._AccWay)
        	{
        	case 1:
        		msg += "正式註冊會員"; break;
        	case 2:
        		msg += "Facebook登入帳號"; break;
        	case 3:
        		msg += "Google登入帳號"; break;
    		case 4:
    			msg += "GF+登入帳號";	break;
        	}
        	msg += ",無須再做綁定帳號^^";
        	Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        	finish();
        	return;
        }
		// Everything from here runs only for _AccWay 0.
		_bindingActivity = this;
		helper = new SQLObj(this);
		db = helper.getWritableDatabase();
		
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setCancelable(false);
        
		// The SDK is initialised before the CallbackManager and LoginManager are used.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		
		Plus.PlusOptions plusOptions =  new Plus.PlusOptions.Builder()
		.addActivityTypes("http://schemas.google.com/AddActivity")
		.build();
		// Requests the Plus login and profile scopes. Connection results come back to this
		// activity's callback methods.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API, plusOptions)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.addScope(Plus.SCOPE_PLUS_PROFILE)
		.build();
		
        // Layout and view ids are looked up by name at runtime, so resources with these names must
        // exist in the app package.
        int layout_binding = this.getResources().getIdentifier("layout_binding", "layout", this.getPackageName());
        setContentView(layout_binding);
        
		int button_login_fb = this.getResources().getIdentifier("button_login_fb", "id", this.getPackageName());
		findViewById(button_login_fb).setOnClickListener(this);
		int button_login_google = this.getResources().getIdentifier("button_login_google", "id", this.getPackageName());
		findViewById(button_login_google).setOnClickListener(this);
		
        
	}
    //------------------------------------------------------------------------------------------------------------------------
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

        // Every orientation falls into the default branch and reaches super unchanged.
        switch (requestedOrientation) {
            default:

        super.setRequestedOrientation(requestedOrientation);
        }
    }
    //--------------------------------------------------------------------------------------------------------------
    @Override
	public void onClick(View v) {
		// 首先判類別
        int button_login_google = getResources().getIdentifier("button_login_google", "id", this.getPackageName());
        int button_login_fb = getResources().getIdentifier("button_login_fb", "id", this.getPackageName());
		// The ids are compared in two separate ifs; a view can match at most one of them.
		if (v.getId() == button_login_google)
		{
			onSignInGoogleClicked();
		}
		if (v.getId() == button_login_fb)
		{
			mConnectionProgressDialog.show();
			onSignInFacebookClicked();
		}
	}
	//-------------------------------------------------------------------------------------------------------------
	//region Google plus connect
	@Override
    public void onConnectionSuspended(int i) {
		// After a suspension the client reconnects immediately.
		Log.d("G+", "onConnectionSuspended:" + i);
        mGoogleApiClient.connect();
    }
	@Override
	public void onConnected(Bundle bundle) {
		Log.d("G+", "onConnected:" + bundle);
		// The connection succeeded, so a later failure should not start a resolution until the
		// user taps again.
		mShouldResolve = false;
		//account has selected 
		getProfileInformation();
	}
	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("G+", "onConnectionFailed:" + connectionResult);

        // A resolution starts only after a user tap and when none is already open. Any other
        // failure ends the attempt with a toast.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
               try {
                    connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                   // Set after a successful launch, so failures while the resolution is on screen
                   // fall to the toast branch below.
                   mIsResolving = true;
               } catch (IntentSender.SendIntentException e) {
                    Log.e("onConnectionFailed_G+","Could not resolve ConnectionResult." , e);
                   mIsResolving = false;
                   // The launch failed, so the client retries the connection, and a further
                   // failure can try resolution again.
                   mGoogleApiClient.connect();
               }
            } else {
				if (mConnectionProgressDialog.isShowing()) {
					mConnectionProgressDialog.dismiss();
				}
            	Toast.makeText(getApplicationContext(), "google login failed", Toast.LENGTH_LONG).show();
            }
        }
		else
		{
			if (mConnectionProgressDialog.isShowing()) {
				mConnectionProgressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "google login failed", Toast.LENGTH_LONG).show();
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so that Facebook login results reach the callback registered in
        // onInnerFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", "onActivityResult:"+requestCode+":"+resultCode+":"+data);
        
        if (requestCode == RC_SIGN_IN) {
             // A cancelled resolution clears mShouldResolve, so if the reconnect below fails it
             // takes the toast branch instead of looping.
             if (resultCode != RESULT_OK) {
               mShouldResolve = false;
            }
           mIsResolving = false;
           mGoogleApiClient.connect();
        }
        // GF+ binding result: the account name is read from the "data" bundle inside the returned
        // extras.
        if (requestCode == RC_FINISH_WEB_GF2 && (resultCode == 1)){
        String G_AcceptToken = LoginActivity.G_AcceptToken;
        String G_Game = LoginActivity.G_Game;
        Bundle myresult = data.getExtras();
        Bundle getdata = myresult.getBundle("data");
        String G_ACC = getdata.getString("G_ACC");
        try
        {
        	  // Seconds since the epoch, for example 1700000000123 ms becomes 1700000000.
        	  Long ts = new Date().getTime()/1000;
        	  // Fields are joined with fixed separators. With G_ACC "abc", G_Game "g1", unique id
        	  // "u", ts 1700000000 and token "t", the string reads
        	  // "abcx1xg1xnullxu=1700000000+4+t". The 4 is the GF+ account way, the same value
        	  // sent as G_AccWay.
        	  String mHash = String.format("%sx1x%sx%sx%s=%d+%d+%s", G_ACC,G_Game,"null", this.getUniqueID(_bindingActivity),ts,4/* gm plus */,G_AcceptToken);

              MessageDigest m = MessageDigest.getInstance("md5");
              byte[] b = m.digest(mHash.getBytes("utf-8"));
              StringBuilder bui = new StringBuilder();
              for (int i = 0;i < b.length;i++)
              {
              	// Two uppercase hex digits per byte, and negative bytes also give two digits, so
              	// the 16-byte digest becomes 32 characters.
              	bui.append(String.format("%02X", b[i]));
              }
              // Only the characters at indexes 3 to 12 are sent, which is ten of the 32.
              String strHash = bui.toString().substring(3, 13);	         
              // Only the token is URL-encoded in this body. G_PWD is the literal text "null" and
              // G_Device is always 1.
              String content = String.format("G_ACC=%s&G_PWD=%s&G_Game=%s&G_Device=%d&G_unique=%s&ts=%d&hash=%s&G_AccWay=%d&G_AcceptToken=%s",G_ACC,
              "null",G_Game,1,this.getUniqueID(_bindingActivity),ts,strHash,4,URLEncoder.encode(G_AcceptToken, "utf-8"));
			  // The last argument, 4, matches this path's account way; the Google and Facebook
			  // paths pass 3 and 2.
			  GFUtil.makeRequestToServer(handler,LoginActivity.bindingUrl,content,4);         	  
        }
        catch(Exception ex)
        {
            // A failure while hashing or formatting only logs and shows a toast, and no request is
            // sent.
            Log.e("onActivityResult_G+",ex.toString());
       	 	Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
        }
        }        
    }
	private void onSignInGoogleClicked() {
        // If not connected, it connects and lets onConnectionFailed resolve. If already connected,
        // it clears the default account, revokes access and disconnects before reconnecting, so
        // the user is not silently bound with the previous account.
        if (!mGoogleApiClient.isConnected()) {
	        mConnectionProgressDialog.show();
	        mShouldResolve = true;
            mGoogleApiClient.connect();
        } else {
        	// logout
        	Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);  
            mGoogleApiClient.disconnect();         	
        	// login
	        mShouldResolve = true;
	        mGoogleApiClient.connect();
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
    protected void onStop() {
        super.onStop();

        // The client is disconnected whenever the activity stops, and onStart does not reconnect
        // it, so a new attempt starts from a button tap.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    } 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// helper is null when onCreate finished early.
		if (helper != null)
			helper.close();
	}
	/**
	 * Runs from onConnected and builds the Google binding request from the Plus person id and the
	 * account email. Any exception, including one from the Plus calls, ends in a toast.
	 */
	private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

                currentPerson.getDisplayName();
                currentPerson.getImage().getUrl();
                currentPerson.getUrl();
                // The account email goes into the hash and is also sent, URL-encoded, as the email
                // field.
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                String GoogleId = currentPerson.getId();
                try { 
                	Long ts = new Date().getTime()/1000;
                	String G_Game = LoginActivity.G_Game;
                	// Same layout as the GF+ hash, but with 3 as the account way and the email
                	// appended straight after the token with no separator.
                	String mHash = String.format("%sx1x%sx%sx%s=%d+3+%s%s", GoogleId,G_Game,"null", this.getUniqueID(_bindingActivity),ts,LoginActivity.G_AcceptToken,email);

                    MessageDigest m = MessageDigest.getInstance("md5");
                    byte[] b = m.digest(mHash.getBytes("utf-8"));
                    StringBuilder bui = new StringBuilder();
                    for (int i = 0;i < b.length;i++)
                    {
                    	bui.append(String.format("%02X", b[i]));
                    }
                    // The same ten-character slice of the 32 hex digits as in the other paths.
                    String strHash = bui.toString().substring(3, 13);	         
                    String content = String.format("G_ACC=%s&G_PWD=%s&G_Game=%s&G_Device=%d&G_unique=%s&ts=%d&hash=%s&G_AccWay=%d&G_AcceptToken=%s&email=%s",GoogleId,
                    "null",G_Game,1,this.getUniqueID(_bindingActivity),ts,strHash,3,URLEncoder.encode(LoginActivity.G_AcceptToken, "utf-8"),URLEncoder.encode(email, "utf-8"));
					// Passes 3, this path's account way.
					GFUtil.makeRequestToServer(handler,LoginActivity.bindingUrl,content,3);

                }
                catch (Exception ex)
                {
                	Log.e("getProfileInformation_md5_G+",ex.toString());
               	 	Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null current person ends the attempt with a toast and no request.
                Toast.makeText(getApplicationContext(), "Person information is null", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
        	Log.e("getProfileInformation_G+",e.toString());
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * messages run there and can touch views. Each message's data must hold an int "kind". Kind 1
	 * stores the reply and closes the screen, kind 2 shows the "Message" text, and every kind
	 * dismisses the dialog.
	 */
	final Handler handler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) 
		{ 
    		Bundle mbundle = msg.getData(); 
     		int kind = mbundle.getInt("kind");
    		if (mConnectionProgressDialog.isShowing()) {
    			mConnectionProgressDialog.dismiss();
    		}	        		
    		if (kind == 1) 
	          { 
        		try
        		{
        			// The reply fields are read from the static GFUtil.retTemp, not from the
        			// message. Any exception while reading or storing them lands in the catch, and
        			// the activity stays open.
        			LoginActivity.UserGameId = GFUtil.retTemp.getString("G_GameId");
        			LoginActivity.G_AcceptToken = GFUtil.retTemp.getString("G_AcceptToken");
        			// G_Regular from the reply becomes the new account way. If it is nonzero, a
        			// later visit to this screen stops at the check in onCreate.
        			insertAcceptToken(GFUtil.retTemp.getLong("G_SID"),
        					GFUtil.retTemp.getString("G_ACC"), LoginActivity.G_AcceptToken, LoginActivity.UserGameId, LoginActivity.G_Game, GFUtil.retTemp.getInt("G_Regular"),GFUtil.retTemp.getString("G_PWD"));
           		 	Toast.makeText(_bindingActivity.getApplicationContext(), "\u7d81\ufffd?\ufffd\u5e33??\ufffd\ufffd?\ufffd\ufffd??", Toast.LENGTH_LONG).show();
           		 	finish();
        		}
        		catch (Exception ex)
        		{
        			Log.e("handleMessage_G+",ex.toString());
              	 	Toast.makeText(_bindingActivity.getApplicationContext(), ex.toString(), Toast.LENGTH_LONG).show();        			
        		}
	          } 
    		if (kind == 2) 
	          { 
              	 // The server's "Message" text is appended after the colon in the toast.
              	 String accountmsg = String.format("\u7d81\ufffd?\ufffd\u5931???:%s",mbundle.getString("Message"));
            	 Toast.makeText(_bindingActivity.getApplicationContext(), accountmsg, Toast.LENGTH_LONG).show();
	          } 
				super.handleMessage(msg); 
		} 
    }; 	
	//endregion
	
	private void onInnerFacebookLogin(){
	    // Opens the Facebook login UI asking for profile, friends and email read permissions. The
	    // outcome returns through onActivityResult into callbackManager.
	    LoginManager
	    .getInstance()
	    .logInWithReadPermissions(
	    		this,
	    		Arrays.asList("public_profile","user_friends","email"));
	    
	    // On success, a Graph /me request fetches id, name, link and email, and the id and email
	    // feed a binding request with account way 2.
	    LoginManager.getInstance().registerCallback(callbackManager, new  FacebookCallback<LoginResult>() {   
	        @Override   
	        public void onSuccess(LoginResult loginResult) {   
	        	fbaccessToken = loginResult.getAccessToken();   
	        	Log.d("FB","access token got.");   
	        	// request the profile with the access token
	    		GraphRequest request = GraphRequest.newMeRequest(   
	    			fbaccessToken,   
	 	        	new GraphRequest.GraphJSONObjectCallback() {   
	    				@Override   
	    				public void onCompleted(   
	    	   					JSONObject object,   
	        					GraphResponse response) {   
	    					try
	    					{
            		            // optString returns an empty string for a missing field, so an
            		            // absent email is hashed and sent as empty text.
            		            String user_id = object.optString("id");
	    					    String email = object.optString("email");
                            	Long ts = new Date().getTime()/1000;
                            	String G_Game = LoginActivity.G_Game;
                            	// Facebook variant of the hash: 2 as the account way, with the
                            	// email appended straight after the token.
                            	String mHash = String.format("%sx1x%sx%sx%s=%d+2+%s%s", user_id,G_Game,"null", getUniqueID(_bindingActivity),ts,LoginActivity.G_AcceptToken,email);

                                  MessageDigest m = MessageDigest.getInstance("md5");
                                  byte[] b = m.digest(mHash.getBytes("utf-8"));
                                  StringBuilder bui = new StringBuilder();
                                  for (int i = 0;i < b.length;i++)
                                  {
                                  	bui.append(String.format("%02X", b[i]));
                                  }
                                  String strHash = bui.toString().substring(3, 13);	         
                                  String content = String.format("G_ACC=%s&G_PWD=%s&G_Game=%s&G_Device=%d&G_unique=%s&ts=%d&hash=%s&G_AccWay=%d&G_AcceptToken=%s&email=%s",user_id,
                                  "null",G_Game,1,getUniqueID(_bindingActivity),ts,strHash,2,URLEncoder.encode(LoginActivity.G_AcceptToken, "utf-8"),URLEncoder.encode(email, "utf-8"));
         						  // Passes 2, this path's account way.
         						  GFUtil.makeRequestToServer(handler,LoginActivity.bindingUrl,content,2);

	            			}
	    					catch (Exception ex)
	    					{
		        				// No request goes out on this branch, so the dialog is dismissed
		        				// here.
		        				if (mConnectionProgressDialog.isShowing()) {
		        	    		  mConnectionProgressDialog.dismiss();
		        				}
	    						Log.e("onInnerFacebookLogin_G+",ex.toString());
	           	 				Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
	    					}
	    				}
	    	}); 
	    		   
	    		Bundle parameters = new Bundle();   
	    		parameters.putString("fields", "id,name,link,email");   
	    		request.setParameters(parameters);   
	    		request.executeAsync();   	        	
	        }   
	  
	        @Override   
	        public void onCancel() {   
	        	// A cancel only closes the dialog; no toast is shown.
	        	Log.d("FB","CANCEL");  
				if (mConnectionProgressDialog.isShowing()) {
					mConnectionProgressDialog.dismiss();
				}
	        }   
	  
	        @Override   
	        public void onError(FacebookException exception) {   
				if (mConnectionProgressDialog.isShowing()) {
					mConnectionProgressDialog.dismiss();
				}			
	        	Toast.makeText(getApplicationContext(), exception.toString(), Toast.LENGTH_LONG).show();
        		Log.d("FB",exception.toString());  
	        }   
	    });   
			
	}
	/**
	 * First sends DELETE /me/permissions/ with the current token. The callback ignores the
	 * response, then logs out and clears the cached token and profile so that onInnerFacebookLogin
	 * starts without a session.
	 */
	private void onSignInFacebookClicked() {
		mConnectionProgressDialog.show();
		new GraphRequest(
			    AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
			    new GraphRequest.Callback() {
			        @Override
			        public void onCompleted(GraphResponse graphResponse) {
				    	LoginManager.getInstance().logOut();   
				    	AccessToken.setCurrentAccessToken(null);
				    	Profile.setCurrentProfile(null);
						// The dialog is closed before the login UI opens. Later callbacks check
						// isShowing before dismissing it.
						mConnectionProgressDialog.dismiss();
	        			onInnerFacebookLogin();
			        }
			    }
			).executeAsync();		
	}    
//-----------------------------------------------------------------------
	private long insertAcceptToken(long G_SID,String G_ACC,String G_AcceptToken,String G_GameId
			,String G_Game,int G_AccWay,String G_PWD)
	{
		// 轉存檔
 		LoginActivity._AccWay = G_AccWay; 
 		LoginActivity.G_ACC = G_ACC;
 		LoginActivity.G_AcceptToken = G_AcceptToken;
 		LoginActivity.UserGameId = G_GameId;
    	// The static session fields above change before the insert, so they hold the bound account
    	// even if the insert fails.
    	ContentValues cv = new ContentValues();   
       	cv.put("G_SID", G_SID);   
       	cv.put("G_ACC", G_ACC);   
    	cv.put("G_AcceptToken", G_AcceptToken);   
    	cv.put("G_GameId", G_GameId);   
    	cv.put("G_AccWay", G_AccWay);   
       	cv.put("G_Game", G_Game);   
       	cv.put("G_PWD", G_PWD);   
    	// Returns the new row id, or -1 if SQLite reports an error.
    	return db.insert("game_login" , "", cv);
	}
}
