/*
 * Wraps android.util.Log so that each instance writes verbose, debug and error messages under the
 * one tag fixed when it is created.
 */
package celb.utils;

import android.util.Log;

public class MyLogger {
	private String mTag;

	private MyLogger(String tag) {
		mTag = tag;
	}

	public static MyLogger getLogger(String tag) {
		return new MyLogger(tag);
	}

	public void v(String msg) {
		Log.v(mTag, msg);
	}

	public void d(String msg) {
		Log.d(mTag, msg);
	}

	public void e(String msg) {
		Log.e(mTag, msg);
	}
}
