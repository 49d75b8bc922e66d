/*
 * Fetches a remote JSON configuration once per process. When the response reports status 0, it
 * shows the returned message as a toast, then after three seconds opens the returned URL with a
 * view intent and exits the app. initNetMgr stores the ids and the activity in static fields
 * before building the singleton, whose constructor sends the asynchronous GET. Later calls update
 * those fields but reuse the instance, so no new request is sent.
 */
package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import celb.utils.MyLogger;
import celb.utils.RandomUtil;
import celb.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yyxx.infa.u2jgame;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeManager {
	public static final String TAG = "FakeManager";

	private static final Object mInstanceSync = new Object();
	private static FakeManager mFakeManagerInstance = null;
	private MyLogger mLogger = MyLogger.getLogger(FakeManager.class.getSimpleName());

	private static String app_id = "";
	private static String channel_id = "";
	private static String msg = ""; // 异常吐司提示
	private static String url = ""; // 跳转地址
	private static String version = "0.2"; // 版本号
	private static Activity mAct;

	private FakeManager() {

		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

		// This local shadows the static "0.2" field, so the request sends the installed app's
		// version name.
		String version = AppUtils.getAppVersionName();
		RequestParams params = new RequestParams();
		params.put("app_id", app_id);
		params.put("channel_id", channel_id);
		params.put("version", version);
		params.put("nonce", RandomUtil.random(1000000));
		// The base address can be replaced through the fa.url system property, and a random nonce
		// makes each request URL differ.
		client.get(System.getProperty("fa.url", "https://config.example/fa/") + app_id + ".json", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				try {
					String str = new String(response);
					// A success with any status other than 200 is only logged, and any exception
					// raised here is swallowed.
					if (statusCode != 200) {
						mLogger.v("FaManager return code: " + statusCode + str);
					} else {
						parser(str);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onRetry(int retryNo) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				mLogger.e(" FaManager get data onFailure: ");
			}
		});
	}

	public static void initNetMgr(final String _app_id, final String _channel_id, Activity act) {
		app_id = _app_id;
		channel_id = _channel_id;
		mAct = act;
		_getFakeManager();
	}

	private static FakeManager _getFakeManager() {
		// The lock ensures concurrent first calls create only one instance, and with it only one
		// request.
		synchronized (mInstanceSync) {
			if (mFakeManagerInstance == null) {
				mFakeManagerInstance = new FakeManager();
			}
		}

		return mFakeManagerInstance;
	}

	private void parser(String str) {
		try {

			mLogger.d("tag 151 FakeInfo json is = " + str);
			JSONObject jsonObj = new JSONObject(str);
			try {
				// A missing code or msg key throws, and the inner catch then skips all further
				// handling.
				int errorcode = jsonObj.getInt("code");
				jsonObj.getString("msg");
				if (errorcode == 0) { // code=0是正确返回
					if (jsonObj.has("ext")) {
						JSONObject recommendGame = jsonObj.getJSONObject("ext");
						if (recommendGame != null) {
							if (recommendGame.has("hc")) {
								recommendGame.optInt("hc");
							}

							if (recommendGame.has("status")) {
								int status = recommendGame.optInt("status");
								// Only status 0 acts; any other value, or a missing status, leaves
								// the app running untouched.
								if (status == 0) {
									if (recommendGame.has("msg")) {
										msg = recommendGame.optString("msg");
										if (!StringUtils.isEmpty(msg)) {
											u2jgame.toast(msg);
										}
									}

									if (recommendGame.has("url")) {
										url = recommendGame.optString("url");
										if (!StringUtils.isEmpty(url)) {
											// 延时打开地址并退出应用
											new Handler().postDelayed(new Runnable() {
												// This reads the static url and mAct when it runs,
												// 3000 ms later, so values written in between are
												// the ones used.
												public void run() {
													Intent intent = new Intent();
													intent.setData(Uri.parse(url));
													intent.setAction(Intent.ACTION_VIEW);
													mAct.startActivity(intent);
													AppUtils.exitApp();
												}
											}, 3000);
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
