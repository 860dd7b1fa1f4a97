/*
 * Opens one Facebook dialog from the launching intent's extras and then closes. The Method extra
 * chooses the dialog: "Invite" builds an app invite from appLinkUrl and previewImageUrl.
 * "ShareLink" builds a link share from contentUrl, imageUrl, contentTitle and contentDescription.
 * Any other Method shows no dialog at all.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

/** Shows Facebook's app invite dialog (Method "Invite") or share dialog (Method "ShareLink"). */
public class FbUtilsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized here because this activity can be started without the login
		// screen having run first.
		FacebookSdk.sdkInitialize(getApplicationContext());
		Bundle bun = getIntent().getExtras();
		String method = bun.getString("Method");
		if ("Invite".equals(method)) {
			AppInviteDialog.show(this, new AppInviteContent.Builder()
					.setApplinkUrl(bun.getString("appLinkUrl"))
					.setPreviewImageUrl(bun.getString("previewImageUrl"))
					.build());
		} else if ("ShareLink".equals(method)) {
			ShareDialog.show(this, new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(bun.getString("contentUrl")))
					.setImageUrl(Uri.parse(bun.getString("imageUrl")))
					.setContentTitle(bun.getString("contentTitle"))
					.setContentDescription(bun.getString("contentDescription"))
					.build());
		}
		// finish runs whichever Method arrived, including an unknown one, so this activity never
		// stays on screen.
		finish();
	}
}
