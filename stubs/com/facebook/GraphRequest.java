// Stand-in for the Facebook SDK's Graph API request: answers me, friend pages and permission removal from FacebookSdk's graph.
package com.facebook;

import android.os.Bundle;
import java.util.*;
import org.json.*;

public class GraphRequest {
	public interface Callback { void onCompleted(GraphResponse response); }
	public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }
	/** Every executed request as "METHOD path params". */
	public static final List<String> executed = Collections.synchronizedList(new ArrayList<>());
	private final AccessToken token;
	private final String path;
	private final HttpMethod method;
	private final Callback callback;
	private Bundle params;

	public GraphRequest(AccessToken token, String graphPath, Bundle params, HttpMethod method, Callback callback) {
		this.token = token;
		path = graphPath.replaceAll("^/+|/+$", "");
		this.params = params;
		this.method = method == null ? HttpMethod.GET : method;
		this.callback = callback;
	}
	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback cb) {
		return new GraphRequest(token, "/me", null, HttpMethod.GET, r -> cb.onCompleted(r.getJSONObject(), r));
	}
	public void setParameters(Bundle parameters) { params = parameters; }
	public void executeAsync() {
		String q = method + " " + path + " " + params;
		executed.add(q);
		new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
			GraphResponse r = new GraphResponse(answer());
			android.util.Log.d("GraphRequest", q + " -> " + r.getJSONObject());
			if (callback != null) callback.onCompleted(r);
		});
	}
	/**
	 * Where the Graph API gives an error object, this gives a null body for any path, method or
	 * token it does not model.
	 */
	private JSONObject answer() {
		if (token == null || AccessToken.getCurrentAccessToken() == null) return null;
		try {
			JSONObject g = FacebookSdk.getGraph();
			if (method == HttpMethod.DELETE) return path.equals("me/permissions") ? new JSONObject().put("success", true) : null;
			if (method != HttpMethod.GET) return null;
			if (path.equals("me")) return new JSONObject(g.getJSONObject("me").toString());
			if (!path.matches("me/(invitable_)?friends")) return null;
			JSONArray all = g.getJSONArray(path.substring(3)), data = new JSONArray();
			// After is a plain index, not an opaque cursor: after=25, limit=25 over 30 friends
			// gives items 25 to 29 and no next link.
			int from = Integer.parseInt(param("after", "0")), lim = Integer.parseInt(param("limit", "25"));
			int end = Math.max(from, Math.min(all.length(), from + lim));
			for (int i = from; i < end; i++) data.put(new JSONObject(all.getJSONObject(i).toString()));
			JSONObject paging = new JSONObject().put("cursors", new JSONObject().put("after", "" + end));
			if (end < all.length()) paging.put("next", "http://127.0.0.1/" + path + "?limit=" + lim + "&after=" + end);
			return new JSONObject().put("data", data).put("paging", paging);
		} catch (Exception e) {
			android.util.Log.w("GraphRequest", "no answer for " + path, e);
			return null;
		}
	}
	private String param(String key, String dflt) {
		String v = params == null ? null : params.getString(key);
		return v == null ? dflt : v;
	}
}
