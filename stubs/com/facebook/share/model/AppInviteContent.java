// Stand-in for the Facebook SDK's app invite content.
package com.facebook.share.model;

public final class AppInviteContent {
	private final String applinkUrl, previewImageUrl;
	private AppInviteContent(String a, String p) { applinkUrl = a; previewImageUrl = p; }
	public String getApplinkUrl() { return applinkUrl; }
	public String getPreviewImageUrl() { return previewImageUrl; }
	public static class Builder {
		private String applinkUrl, previewImageUrl;
		public Builder setApplinkUrl(String u) { applinkUrl = u; return this; }
		public Builder setPreviewImageUrl(String u) { previewImageUrl = u; return this; }
		public AppInviteContent build() { return new AppInviteContent(applinkUrl, previewImageUrl); }
	}
}
