// Stand-in for the Facebook SDK's Graph API response: the answer body, null on error.
package com.facebook;

public class GraphResponse {
	private final org.json.JSONObject json;
	GraphResponse(org.json.JSONObject json) { this.json = json; }
	public org.json.JSONObject getJSONObject() { return json; }
}
