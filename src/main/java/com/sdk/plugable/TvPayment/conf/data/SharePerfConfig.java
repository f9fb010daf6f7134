/*
 * Stores SDK settings in one private SharedPreferences file named by SESSION: an HTTP header
 * string, user id, screen orientation, init flag, app key, update-reminder state and version,
 * forced-upgrade flag and a device id. Each setter opens that file, writes a single key through an
 * editor and commits it. Each getter reads a single key with a fixed fallback. A null Context
 * makes setters do nothing and makes getters return the same fallback as a key that was never
 * written. No call order is required: reading a key before it is set just gives the fallback.
 */
package com.sdk.plugable.TvPayment.conf.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

/**
 * Has only static members, so every caller in the process shares the same file handle and keys.
 */
public class SharePerfConfig {

	/**
	 * Name of the preferences file; every method passes it with MODE_PRIVATE, so all keys below
	 * live in the same file.
	 */
	private static final String SESSION = "tvpay";

	private static final String HTTP_HEAD = "httpHead";

	private static final String USERID = "userid";

	private static final String SCREEN_ORIENTATION = "screen_orientation";

	private static final String ISINIT = "isinit";

	private static final String APP_KEY = "appkey";

	private static final String UPDATE_REMIDER_STATE = "remiderState";

	private static final String CURRENT_UPDATE_VERSION = "currentUpdateVersion";

	private static final String ISFORCEUPGRADE = "isForceUpgrade";
	
	private static final String SAVE_DEVICEID_UNIQUE = "uniqueId";

	/**
	 * Reassigned on every call to the file for SESSION; no method reads a value left by an earlier
	 * call, because each one fetches the file again first.
	 */
	private static SharedPreferences sharePreferences;

	public static String getHttpHead(Context mContext) {
		if (mContext == null) {
			return "";
		}
		sharePreferences = mContext.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getString(HTTP_HEAD, "");
	}

	public static void setHttpHead(Context mContext, String head) {
		if (mContext != null) {
			sharePreferences = mContext.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(HTTP_HEAD, head);
			// commit() writes on the calling thread and returns a success flag, which is dropped
			// here; the same pattern is repeated in every setter below.
			editor.commit();
		}
	}

	public static String getUserId(Context mContext) {
		if (mContext == null) {
			return "";
		}
		sharePreferences = mContext.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getString(USERID, "");
	}

	public static void setUserId(Context mContext, String userid) {
		if (mContext != null) {
			sharePreferences = mContext.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(USERID, userid);
			editor.commit();
		}
	}

	public static int getOrientation(Context mContext) {
		if (mContext == null) {
			// Without a Context, portrait is reported, which is also the fallback when the key is
			// missing.
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		sharePreferences = mContext.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getInt(SCREEN_ORIENTATION,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static void setOrientation(Context mContext, int orientation) {
		if (mContext != null) {
			sharePreferences = mContext.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putInt(SCREEN_ORIENTATION, orientation);
			editor.commit();
		}
	}

	public static boolean getIsInit(Context mContext) {
		if (mContext == null) {
			// False both for a missing Context and for a key never written.
			return false;
		}
		sharePreferences = mContext.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getBoolean(ISINIT, false);
	}

	public static void setIsInit(Context mContext, boolean isinit) {
		if (mContext != null) {
			sharePreferences = mContext.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putBoolean(ISINIT, isinit);
			editor.commit();
		}
	}

	public static void saveAppkey(Context mContext, String appkey) {
		if (mContext != null) {
			sharePreferences = mContext.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(APP_KEY, appkey);
			editor.commit();
		}
	}

	/**
	 * Reads the value stored by saveAppkey under APP_KEY, or "" when it is absent.
	 */
	public static String getAppeky(Context mContext) {
		if (mContext == null) {
			return "";
		}
		sharePreferences = mContext.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getString(APP_KEY, "");
	}

	public static void setUpdateRemiderState(Context context, boolean state) {
		if (context != null) {
			sharePreferences = context.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putBoolean(UPDATE_REMIDER_STATE, state);
			editor.commit();
		}
	}

	/**
	 * Unlike the other boolean getters, this one falls back to true, so the reminder counts as on
	 * until setUpdateRemiderState stores false.
	 */
	public static boolean getUpdateRemiderState(Context context) {
		if (context != null) {
			sharePreferences = context.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			return sharePreferences.getBoolean(UPDATE_REMIDER_STATE, true);
		}
		// A null Context gives the same true fallback as a missing key.
		return true;
	}

	public static void setUpdateRemiderVersion(Context context,
			String currentUpdateVersion) {
		if (context != null) {
			sharePreferences = context.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(CURRENT_UPDATE_VERSION, currentUpdateVersion);
			editor.commit();
		}
	}

	/**
	 * Returns "" when no version has been stored, so callers cannot tell an unset version from an
	 * empty one.
	 */
	public static String getUpdateRemiderVersion(Context context) {
		if (context == null) {
			return "";
		}
		sharePreferences = context.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getString(CURRENT_UPDATE_VERSION, "");
	}

	/**
	 * Falls back to false, so a forced upgrade is reported only after setIsNeedDynamicForceUpgrade
	 * stores true.
	 */
	public static boolean getIsNeedDynamicForceUpgrade(Context context) {
		if (context == null) {
			return false;
		}
		sharePreferences = context.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getBoolean(ISFORCEUPGRADE, false);
	}

	public static void setIsNeedDynamicForceUpgrade(Context context,
			boolean isNeed) {
		if (context != null) {
			sharePreferences = context.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putBoolean(ISFORCEUPGRADE, isNeed);
			editor.commit();
		}
	}

	/**
	 * Any later call replaces the stored id under SAVE_DEVICEID_UNIQUE, and getDeviceId returns
	 * the latest value.
	 */
	public static void setDeviceId(Context context, String device) {
		if (context != null) {
			sharePreferences = context.getSharedPreferences(SESSION,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(SAVE_DEVICEID_UNIQUE, device);
			editor.commit();
		}
	}

	/**
	 * Returns "" when no id has been saved or the Context is null.
	 */
	public static String getDeviceId(Context context) {
		if (context == null) {
			return "";
		}
		sharePreferences = context.getSharedPreferences(SESSION,
				Context.MODE_PRIVATE);
		return sharePreferences.getString(SAVE_DEVICEID_UNIQUE, "");
	}

}
