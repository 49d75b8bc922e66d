// Stand-in for utilcode's AppUtils: its AAR needs androidx.appcompat, not served here.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.os.Process;

public class AppUtils {
	public static String getAppVersionName() {
		try {
			return ActivityThread.currentApplication().getPackageManager().getPackageInfo(ActivityThread.currentPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void exitApp() {
		Process.killProcess(Process.myPid());
	}
}
