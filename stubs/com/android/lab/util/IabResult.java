// Stand-in for the Play in-app billing helper's result: response 0 is success.
package com.android.lab.util;

public class IabResult {
	private final int response;
	private final String message;
	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}
	public int getResponse() { return response; }
	public boolean isSuccess() { return response == 0; }
	public String toString() { return "IabResult(" + response + "): " + message; }
}
