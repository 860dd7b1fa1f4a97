// Stand-in for the game's account server ("GF" server): login, binding, licence, revenue, event, profile pictures, billing and service pages.
package gf;

import android.util.Log;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public class GFServer {
	public static final List<Map<String, String>> revenues = Collections.synchronizedList(new ArrayList<>());
	public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
	private static final String TAG = "GFServer";
	private static HttpServer server;
	private static int port;
	private static final List<Account> accounts = new ArrayList<>();
	private static long nextSid = 1, nextGameId = 100001;
	private static class Account { int way; String acc, pwd, gameId, token; long sid; }
	public static synchronized void start(int p) {
		if (server != null) return;
		try { server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0); } catch (Exception e) {
			throw new RuntimeException(e);
		}
		port = p;
		server.createContext("/", GFServer::handle);
		server.start();
		Log.i(TAG, "listening on 127.0.0.1:" + p);
	}
	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			if (method.equals("GET") && (path.equals("/billing") || path.equals("/service"))) {
				Map<String, String> q = form(ex.getRequestURI().getRawQuery());
				String html = "<html><body><h3>Game " + esc(q.get("G_Game")) + "</h3><p>Account " + esc(q.get("G_GameId")) + "</p>";
				if (path.equals("/billing"))
					html += "<p>Item " + esc(q.get("item")) + "</p><p>Extra " + esc(q.get("facextra")) + "</p><p>Order unpaid: this server takes no payment.</p>";
				Log.i(TAG, "GET " + path + " " + q);
				send(ex, "text/html", html + "</body></html>");
				return;
			}
			if (!method.equals("POST")) { send(ex, "application/json", reply(0, "unknown endpoint").toString()); return; }
			Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Log.i(TAG, "POST " + path + " " + f);
			JSONObject r;
			switch (path) {
				case "/login": r = login(f, false); break;
				case "/binding": r = login(f, true); break;
				case "/licence": r = reply(1, "<h3>Licence of game " + esc(f.get("G_Game")) + "</h3><p>Terms (kind " + esc(f.get("kind")) + ") of use of this game.</p>"); break;
				case "/revenue": r = keep(f, revenues, "revenue"); break;
				case "/event": r = keep(f, events, "event"); break;
				case "/profilepic": r = pics(f); break;
				default: r = reply(0, "unknown endpoint");
			}
			send(ex, "application/json", r.toString());
		} catch (Exception e) {
			Log.e(TAG, "handler failed", e);
			try { send(ex, "application/json", reply(0, "bad request: " + e).toString()); } catch (Exception e2) { ex.close(); }
		}
	}
	private static synchronized JSONObject login(Map<String, String> f, boolean bind) throws Exception {
		String acc = f.getOrDefault("G_ACC", "");
		if (acc.isEmpty()) return reply(0, "G_ACC is empty");
		int way;
		try { way = Integer.parseInt(f.getOrDefault("G_AccWay", "0")); } catch (NumberFormatException e) { return reply(0, "bad G_AccWay"); }
		Account a = find(way, acc);
		if (bind) {
			Account g = byToken(f.get("G_AcceptToken"));
			if (g == null) return reply(0, "unknown token");
			if (g.way != 0) return reply(0, "not a guest account");
			if (a != null && a != g) return reply(0, "account already exists");
			g.way = way;
			g.acc = acc;
			a = g;
		} else if (a == null) {
			a = new Account();
			a.way = way;
			a.acc = acc;
			String pwd = f.get("G_PWD");
			a.pwd = pwd == null || pwd.isEmpty() ? "null" : pwd;
			a.sid = nextSid++;
			a.gameId = String.valueOf(nextGameId++);
			accounts.add(a);
		}
		a.token = UUID.randomUUID().toString();
		Log.i(TAG, (bind ? "bound " : "login ") + a.gameId + " way " + a.way + " acc " + a.acc);
		return reply(1, bind ? "binding ok" : "login ok").put("G_SID", a.sid).put("G_ACC", a.acc).put("G_AcceptToken", a.token)
				.put("G_GameId", a.gameId).put("G_Regular", a.way).put("G_PWD", a.pwd);
	}
	private static JSONObject keep(Map<String, String> f, List<Map<String, String>> list, String what) throws Exception {
		synchronized (GFServer.class) {
			Account a = byToken(f.get("G_AcceptToken"));
			if (a == null) return reply(0, "unknown token");
			if (!a.gameId.equals(f.get("G_GameId"))) return reply(0, "token does not belong to game id " + f.get("G_GameId"));
		}
		list.add(f);
		Log.i(TAG, "kept " + what + " " + f);
		return reply(1, what + " recorded");
	}
	private static JSONObject pics(Map<String, String> f) throws Exception {
		JSONObject m = new JSONObject();
		synchronized (GFServer.class) {
			for (String id : f.getOrDefault("GameId", "").split(",")) {
				id = id.trim();
				boolean known = false;
				for (Account a : accounts) known |= a.gameId.equals(id);
				if (!known) continue;
				m.put(id, "http://127.0.0.1:" + port + "/pic/" + id + ".png");
			}
		}
		return m.length() == 0 ? reply(0, "no known game id") : reply(1, m.toString());
	}
	private static Account find(int way, String acc) {
		for (Account a : accounts) if (a.way == way && a.acc.equals(acc)) return a;
		return null;
	}
	private static Account byToken(String t) {
		if (t != null) for (Account a : accounts) if (t.equals(a.token)) return a;
		return null;
	}
	private static JSONObject reply(int code, String msg) throws Exception { return new JSONObject().put("Code", code).put("Message", msg); }
	private static Map<String, String> form(String s) throws Exception {
		Map<String, String> m = new LinkedHashMap<>();
		if (s != null) for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
			m.merge(k, v, (a, b) -> a + "," + b);
		}
		return m;
	}
	private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
	private static void send(HttpExchange ex, String type, String body) throws Exception {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}
}
