// Stand-in for the Facebook SDK's share dialog: records each shown link.
package com.facebook.share.widget;

import com.facebook.share.model.ShareLinkContent;
import java.util.*;

public class ShareDialog {
	public static final List<ShareLinkContent> shown = new ArrayList<>();
	public static void show(android.app.Activity a, ShareLinkContent c) {
		shown.add(c);
		android.util.Log.d("ShareDialog", "show " + c.getContentUrl() + " image " + c.getImageUrl() + " title " + c.getContentTitle() + " text " + c.getContentDescription());
	}
}
