/*
 * Shows a licence text fetched from the server and lets the user close it. onCreate inflates
 * layout_licence by name and asks GFUtil to post G_Game and the requested kind to
 * LoginActivity.licenceUrl, with the handler to receive the reply. The OK button stays disabled
 * until the handler renders the returned Message as HTML. Both buttons just finish the activity,
 * and the screen is locked to landscape or reverse landscape based on the orientation extra.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LicenceActivity extends Activity{
  
	/**
	 * Set in each onCreate and static, so it points to the most recently created instance.
	 */
	private static Activity _licenceActivity = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_licenceActivity = this;
		// Layout and view ids are looked up by name at runtime, so these exact resource names must
		// exist in the app's package.
		int resId = getResources().getIdentifier("layout_licence",
				    "layout", getPackageName());
        this.setContentView(resId);
        
        // getExtras() is used without a check, so the launching intent must carry extras. kind is
        // forwarded exactly as received.
        String licenceKind = getIntent().getExtras().getString("kind");

        try { 	

			String G_Game = LoginActivity.G_Game;
			String request = String.format("G_Game=%s&kind=%s",
					G_Game,licenceKind);
			GFUtil.makeRequestToServer(handler,LoginActivity.licenceUrl,request,1);			

		} catch (Exception e) {
			Log.e("G+",e.toString());
		}
    	
    	
        resId = getResources().getIdentifier("button1","id", getPackageName());
        Button btnOK = this.findViewById(resId);
        // OK starts disabled and only the handler enables it, once the licence text is shown.
        // Cancel works at any time.
        btnOK.setEnabled(false);
        btnOK.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LicenceActivity.this.finish();
			}
        }); 

        resId = getResources().getIdentifier("button2","id", getPackageName());
        Button btnCancel = this.findViewById(resId);
        btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LicenceActivity.this.finish();
			}
        });

        
        // A missing orientation extra reads as 0, which is ROTATION_0 and gives landscape.
        // ROTATION_270 and any unknown value give reverse landscape, because default falls through
        // into the 270 case.
        switch ( getIntent().getExtras().getInt("orientation"))
        {
            case Surface.ROTATION_0:   
        	case Surface.ROTATION_90:
            case Surface.ROTATION_180:
            	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		            break;
		    default:
		    case Surface.ROTATION_270:
		        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            break;	            
        }
    }   
	/**
	 * Built with the no-argument constructor while the activity is being constructed on the main
	 * thread, so it binds to the main looper and handleMessage can touch views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String Content = b.getString("Message");

			int resId = getResources().getIdentifier("textview1", "id", getPackageName());
			TextView textview1 = findViewById(resId);
			textview1.setTextColor(Color.parseColor("#ffffff"));
			textview1.setLinksClickable(true);
			textview1.setLinkTextColor(Color.parseColor("#e52f45"));
			// Content is parsed as HTML, so tags in the server's message become formatting and
			// links.
			textview1.setText(Html.fromHtml(Content));
			textview1.setVerticalScrollBarEnabled(true);
			textview1.setMovementMethod(new ScrollingMovementMethod());
			textview1.scrollTo(0, 0); //設定 textview1 如果有產生捲軸的話 一開始捲軸回到最上面
			resId = getResources().getIdentifier("button1", "id", getPackageName());
			Button btnOK = findViewById(resId);
			// OK is re-enabled only after a licence message has been delivered and displayed.
			btnOK.setEnabled(true);
		}
	};
}
