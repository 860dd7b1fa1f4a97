package com.telvinex.gfexos2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class GFUtil {
	/** The last reply of the account server: {Code, Message, ...}. */
	public static JSONObject retTemp = null;

	/**
	 * POSTs request as a form to url on a new thread. The handler, when given, gets a Message whose
	 * data holds kind (1 when Code is 1, else 2), caseType, Code and Message; a failed request
	 * gives kind 2 with the error as Message.
	 */
	public static void makeRequestToServer(final Handler handler, final String url, final String request, final int caseType) {
		new Thread(new Runnable() {
			public void run() {
				Bundle data = new Bundle();
				data.putInt("caseType", caseType);
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.setConnectTimeout(3000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.getOutputStream().write(request.getBytes("utf-8"));
					Scanner reply = new Scanner(conn.getInputStream(), "utf-8").useDelimiter("\\A");
					JSONObject ret = new JSONObject(reply.next());
					retTemp = ret;
					int Code = ret.getInt("Code");
					data.putInt("kind", Code == 1 ? 1 : 2);
					data.putInt("Code", Code);
					data.putString("Message", ret.optString("Message"));
				} catch (Exception e) {
					Log.e("G+", e.toString());
					data.putInt("kind", 2);
					data.putString("Message", e.toString());
				} finally {
					if (conn != null)
						conn.disconnect();
				}
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
