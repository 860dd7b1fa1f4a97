// Stand-in for the Facebook SDK's entry class: remembers the context and holds the social graph the stand-ins answer from.
package com.facebook;

import android.content.Context;
import java.util.Scanner;
import org.json.JSONObject;

public final class FacebookSdk {
	public static volatile Context context;
	private static JSONObject graph;
	public static void sdkInitialize(Context ctx) { context = ctx; android.util.Log.d("FacebookSdk", "init " + ctx); }
	/** Replaces the graph; null goes back to the data file. */
	public static synchronized void setGraph(JSONObject g) { graph = g; }
	public static synchronized JSONObject getGraph() {
		if (graph == null) try (Scanner s = new Scanner(FacebookSdk.class.getResourceAsStream("/facebook-graph.json"), "UTF-8")) {
			graph = new JSONObject(s.useDelimiter("\\A").next());
		} catch (Exception e) { throw new FacebookException("cannot load /facebook-graph.json: " + e); }
		return graph;
	}
}
