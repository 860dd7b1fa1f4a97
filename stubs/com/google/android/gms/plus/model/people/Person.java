// Stand-in for Google Play services' Plus person profile.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id, displayName, url;
	private final Image image;
	public Person(String id, String displayName, String url, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.url = url;
		this.image = new Image(imageUrl);
	}
	public static class Image {
		private final String url;
		public Image(String url) { this.url = url; }
		public String getUrl() { return url; }
	}
	public String getId() { return id; }
	public String getDisplayName() { return displayName; }
	public String getUrl() { return url; }
	public Image getImage() { return image; }
}
