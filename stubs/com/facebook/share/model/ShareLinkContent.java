// Stand-in for the Facebook SDK's link share content.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private final Uri contentUrl, imageUrl;
	private final String title, description;
	private ShareLinkContent(Uri u, Uri i, String t, String d) { contentUrl = u; imageUrl = i; title = t; description = d; }
	public Uri getContentUrl() { return contentUrl; }
	public Uri getImageUrl() { return imageUrl; }
	public String getContentTitle() { return title; }
	public String getContentDescription() { return description; }
	public static class Builder {
		private Uri contentUrl, imageUrl;
		private String title, description;
		public Builder setContentUrl(Uri u) { contentUrl = u; return this; }
		public Builder setImageUrl(Uri u) { imageUrl = u; return this; }
		public Builder setContentTitle(String s) { title = s; return this; }
		public Builder setContentDescription(String s) { description = s; return this; }
		public ShareLinkContent build() { return new ShareLinkContent(contentUrl, imageUrl, title, description); }
	}
}
