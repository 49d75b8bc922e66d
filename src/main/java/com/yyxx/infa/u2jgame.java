/*
 * The activity keeps a static reference to itself so the static toast method can reach it, then
 * passes its app and channel IDs to FakeManager.initNetMgr.
 */
package com.yyxx.infa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import celb.work.FakeManager;

public class u2jgame extends Activity {
	public static final String APP_ID = "u2jgame";
	public static final String CHANNEL_ID = "default";
	private static Activity mAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAct = this;
		FakeManager.initNetMgr(APP_ID, CHANNEL_ID, this);
	}

	/**
	 * mAct is null until onCreate has run, so callers must not toast before then.
	 */
	public static void toast(String msg) {
		Toast.makeText(mAct, msg, Toast.LENGTH_SHORT).show();
	}
}
