// Stand-in for the Facebook SDK's app invite dialog: records each shown invite.
package com.facebook.share.widget;

import com.facebook.share.model.AppInviteContent;
import java.util.*;

public class AppInviteDialog {
	public static final List<AppInviteContent> shown = new ArrayList<>();
	public static void show(android.app.Activity a, AppInviteContent c) {
		shown.add(c);
		android.util.Log.d("AppInviteDialog", "show " + c.getApplinkUrl() + " preview " + c.getPreviewImageUrl());
	}
}
