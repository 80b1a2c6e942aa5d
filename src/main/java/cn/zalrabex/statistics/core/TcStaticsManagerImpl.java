/*
 * Keeps a rolling log of page, app and event records. Records build up in mPending. onStore
 * appends them to one JSON array string in SharedPreferences. onSend wraps that array with the app
 * id and a device/network header, then hands it to the listener. After a successful upload, only
 * the records that were actually sent are removed. mSending and mSendAgain allow at most one
 * report in flight and queue a single follow-up send.
 */
package cn.zalrabex.statistics.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;
import cn.zalrabex.statistics.model.HeaderInfo;
import cn.zalrabex.statistics.model.header.DeviceInfo;
import cn.zalrabex.statistics.model.header.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * TcStaticsManager 的实现：页面和事件先记在内存，onStore 存入 SharedPreferences，
 * onSend 把已存的记录连同报告头作为一份 JSON 报告交给 IReportlistener，发送成功后删除
 */
class TcStaticsManagerImpl implements TcStaticsManager {

	private static final String TAG = TcStaticsManagerImpl.class.getName();
	private static final String SP_NAME = "tc_statics";
	private static final String SP_KEY_RECORDS = "records";

	/**
	 * This is the application context, so the manager never keeps an activity alive after that
	 * activity is finished.
	 */
	private Context mContext;
	private SharedPreferences mSP;
	private String mAppId;
	private IReportlistener mListener;
	/**
	 * True from the report call until the listener reports success, failure or cancel.
	 */
	private boolean mSending;
	/** a send was asked for while a report was on its way */
	private boolean mSendAgain;

	/** records made since the last onStore */
	private final JSONArray mPending = new JSONArray();

	/**
	 * Set by onInitPage and attached as a list to each page record.
	 */
	private String[] mVisitorParams;
	/**
	 * null means no page is open, so a page end without a start records nothing.
	 */
	private String mPageName;
	private long mPageStartTime;
	private HashMap<String, String> mPageParams;
	/**
	 * 0 means no app start is pending.
	 */
	private long mAppStartTime;
	private String mEventName;
	private final List<String> mEventParams = new ArrayList<>();

	TcStaticsManagerImpl(Context aContext) {
		mContext = aContext.getApplicationContext();
	}

	/**
	 * @param aPath the config file in the assets, JSON with the app's "appid"
	 */
	@Override
	public boolean onInit(String aPath, IReportlistener aListener) {
		try (InputStream lIn = mContext.getAssets().open(aPath)) {
			// The buffer is sized by available() and filled by a single read. Math.max turns a -1
			// at end of stream into an empty string.
			byte[] lBytes = new byte[lIn.available()];
			int lRead = lIn.read(lBytes);
			mAppId = JSON.parseObject(new String(lBytes, 0, Math.max(lRead, 0), "UTF-8")).getString("appid");
		} catch (Exception e) {
			LogUtil.e(TAG, e);
			return false;
		}
		// The listener and mSP are set only on success. TcStatInterface keeps only a manager whose
		// onInit returned true, so its calls never reach a null mSP.
		if (TextUtils.isEmpty(mAppId)) {
			return false;
		}
		mListener = aListener;
		mSP = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return true;
	}

	@Override
	public void onRelease() {
		// Records not yet stored are dropped. Stored records stay under the same preferences name
		// for the next manager.
		mListener = null;
		mPending.clear();
	}

	@Override
	public void onInitPage(String... aParams) {
		mVisitorParams = aParams;
	}

	@Override
	public void onRecordPageStart(Context aContext) {
		mPageName = aContext.getClass().getSimpleName();
		mPageStartTime = System.currentTimeMillis();
		mPageParams = null;
	}

	@Override
	public void onRrecordPageEnd() {
		if (mPageName != null) {
			long lEnd = System.currentTimeMillis();
			JSONObject lRecord = record("page", mPageName, mPageParams);
			lRecord.put("start", mPageStartTime);
			lRecord.put("end", lEnd);
			// For example, a start at 1000 and an end at 4500 record a duration of 3500 ms.
			lRecord.put("duration", lEnd - mPageStartTime);
			if (mVisitorParams != null) {
				lRecord.put("visitor", Arrays.asList(mVisitorParams));
			}
			mPending.add(lRecord);
			// Clearing the name makes a second end without a new start a no-op.
			mPageName = null;
		}
	}

	@Override
	public void onRecordAppStart() {
		mAppStartTime = System.currentTimeMillis();
	}

	@Override
	public void onRrecordAppEnd() {
		if (mAppStartTime > 0) {
			JSONObject lRecord = record("app", mAppId, null);
			lRecord.put("duration", System.currentTimeMillis() - mAppStartTime);
			mPending.add(lRecord);
			mAppStartTime = 0;
		}
	}

	@Override
	public void onInitEvent(String aEventName) {
		mEventName = aEventName;
		mEventParams.clear();
	}

	/**
	 * Key, value, key, value ... for the event begun with onInitEvent; the event is recorded
	 * once a parameter list is complete.
	 */
	@Override
	public void onEventParameter(String... aParams) {
		HashMap<String, String> lParams = new HashMap<>();
		// Pairs are taken two at a time, and a trailing odd key is ignored. For example, ("a",
		// "1", "b") gives {a=1}.
		for (int i = 0; i + 1 < aParams.length; i += 2) {
			lParams.put(aParams[i], aParams[i + 1]);
		}
		// If onInitEvent was never called, the event name is null.
		onEvent(mEventName, lParams);
	}

	@Override
	public void onPageParameter(HashMap<String, String> aParams) {
		mPageParams = aParams;
	}

	@Override
	public void onEvent(String aPageID, HashMap<String, String> aData) {
		mPending.add(record("event", aPageID, aData));
	}

	private JSONObject record(String aType, String aName, HashMap<String, String> aParams) {
		JSONObject lRecord = new JSONObject();
		lRecord.put("type", aType);
		lRecord.put("name", aName);
		lRecord.put("time", System.currentTimeMillis());
		// Both null and empty maps leave out the "params" key altogether.
		if (aParams != null && !aParams.isEmpty()) {
			lRecord.put("params", aParams);
		}
		return lRecord;
	}

	@Override
	public void onStore() {
		if (!mPending.isEmpty()) {
			JSONArray lStored = readStored();
			// The stored array is rewritten whole, with the new records after the old ones. apply
			// updates the in-memory preferences at once, so the next readStored already sees them.
			lStored.addAll(mPending);
			mPending.clear();
			mSP.edit().putString(SP_KEY_RECORDS, lStored.toJSONString()).apply();
		}
	}

	/**
	 * Sends every stored record as one report; they are deleted once the upload succeeds. While
	 * a report is on its way no second one is sent; a send asked for meanwhile follows once that
	 * upload succeeds.
	 */
	@Override
	public void onSend() {
		final JSONArray lStored = readStored();
		if (mListener == null || lStored.isEmpty()) {
			return;
		}
		if (mSending) {
			mSendAgain = true;
			return;
		}
		// The header is built fresh for each send, so it reflects the network at that moment.
		HeaderInfo lHeaderInfo = new HeaderInfo(new DeviceInfo(), new NetworkInfo(mContext));
		lHeaderInfo.setChannelid(SystemUtil.getUmengChannelID());
		lHeaderInfo.setChannelnum(SystemUtil.getUmengChannel());
		JSONObject lReport = new JSONObject();
		lReport.put("appid", mAppId);
		lReport.put("header", JSON.toJSON(lHeaderInfo));
		lReport.put("records", lStored);
		// The flag is set before report because a listener may call back synchronously.
		mSending = true;
		mListener.report(lReport.toJSONString(), new IUpLoadlistener() {
			@Override
			public void onStart() {
				LogUtil.i(TAG, "upload start, records = " + lStored.size());
			}

			@Override
			public void onFailure() {
				// The records stay stored and go out with the next send. A pending mSendAgain
				// stays set.
				mSending = false;
			}

			@Override
			public void onUpLoad() {
			}

			@Override
			public void onSucess() {
				mSending = false;
				JSONArray lNow = readStored();
				// Records stored while the upload ran come after the sent ones, so only the first
				// lStored.size() are dropped. For example, 3 sent and 5 now stored keeps the last
				// 2. If fewer remain than were sent, nothing is kept.
				List<Object> lRest = new ArrayList<>(lNow.subList(Math.min(lStored.size(), lNow.size()), lNow.size()));
				mSP.edit().putString(SP_KEY_RECORDS, new JSONArray(lRest).toJSONString()).apply();
				if (mSendAgain) {
					mSendAgain = false;
					// This sends whatever built up during the upload.
					onSend();
				}
			}

			@Override
			public void onCancell() {
				mSending = false;
			}
		});
	}

	private JSONArray readStored() {
		String lJson = mSP.getString(SP_KEY_RECORDS, null);
		JSONArray lArray = lJson == null ? null : JSON.parseArray(lJson);
		// When no records have been stored yet, an empty array is returned.
		return lArray == null ? new JSONArray() : lArray;
	}
}
