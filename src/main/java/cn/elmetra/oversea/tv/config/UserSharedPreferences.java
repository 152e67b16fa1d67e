/*
 * Stores two boolean user switches, automatic login and automatic update, in the "user_preference"
 * shared-preferences file, through one lazily created instance. Each setter commits synchronously,
 * and each getter returns true when its flag has never been written.
 */
package cn.elmetra.oversea.tv.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.elmetra.oversea.tv.utils.MLog;

public class UserSharedPreferences {

	public static final String USER_PREFERENCE = "user_preference";
	public static final String AUTO_LOGIN_FLAG = "auto_login_flag";

	public static final String AUTO_UPDATE_FLAG = "auto_update_flag";

	private UserSharedPreferences() {
	}

	private static UserSharedPreferences instance;

	/**
	 * The default for both getters, so a fresh install reports auto login and auto update as on.
	 */
	private final boolean DEFAULT_AUTO_VALUE = true;

	public void setAutoLogin(Context context, boolean flag) {
		MLog.e("11", "setAcutoLogin++++" + flag);
		SharedPreferences userPreference = context.getSharedPreferences(
				USER_PREFERENCE, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edt = userPreference.edit();
		edt.putBoolean(AUTO_LOGIN_FLAG, flag);
		// commit() writes to storage before returning, unlike apply().
		edt.commit();
	}

	public boolean getAutoLogin(Context context) {

		SharedPreferences preference = context.getSharedPreferences(
				USER_PREFERENCE, Context.MODE_PRIVATE);

		return preference.getBoolean(AUTO_LOGIN_FLAG,
				DEFAULT_AUTO_VALUE);
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static UserSharedPreferences getInstance() {
		if (instance == null)
			instance = new UserSharedPreferences();
		return instance;
	}
	
	public void setAutoUpdate(Context context,boolean flag){
		SharedPreferences userPreference = context.getSharedPreferences(
				USER_PREFERENCE, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edt = userPreference.edit();
		edt.putBoolean(AUTO_UPDATE_FLAG, flag);
		edt.commit();
	}
	
	public boolean getAutoUpdate(Context context){
		SharedPreferences preference = context.getSharedPreferences(
				USER_PREFERENCE, Context.MODE_PRIVATE);

		return preference.getBoolean(AUTO_UPDATE_FLAG,
				DEFAULT_AUTO_VALUE);
	} 
}
