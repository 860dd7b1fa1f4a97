// Stand-in for the FreeMyCard SDK's connection callback.
package com.freemycard;

public interface FreeMyCardNotifier {
	void connectSuccess();
	void connectFailure();
}
