/*
 * Keeps a table of past logins, one row per account name, holding a PBKDF2 digest of the password
 * and the time of the last login. recordHistory chooses between update and insert by scanning
 * listHistory. listHistory returns rows newest first, and getNearestLoginHistory takes the head of
 * that list. Each method opens the database through MySqliteOpenHelper and closes it before
 * returning.
 */
package cn.elmetra.oversea.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginHistorySqliteHelper {
	private MySqliteOpenHelper mSqliteOpenHelper;
	/**
	 * The fixed-width fields run from year down to second, so sorting last_login_time as text
	 * gives chronological order.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public LoginHistorySqliteHelper(Context context) {
		mSqliteOpenHelper = new MySqliteOpenHelper(context, 1);
	}

	/**
	 * Keeps one row per name: a known name gets a new digest and time, and an unknown name gets a
	 * new row. A null name always inserts, because contains returns false for null.
	 */
	public void recordHistory(String name, String pwd) {
		
		if (contains(name)) {
			updateHistory(name,pwd);
		} else {
			insertHistory(name, pwd);
		}

	}

	public void insertHistory(String name, String pwd) {
		SQLiteDatabase database = mSqliteOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", name);
		contentValues.put("password", digest(name, pwd));
		contentValues.put("last_login_time", mDateFormat.format(new Date()));

		// The nullColumnHack argument only matters for empty ContentValues, and these always hold
		// three columns.
		database.insert("login_history", "", contentValues);
		database.close();

	}

	/** The stored form of a password: PBKDF2 salted with the account name, never the password itself. */
	public static String digest(String name, String pwd) {
		try {
			// Uses 10000 iterations and 256 bits of output, which is 32 bytes and 44 Base64
			// characters. The same name and password always give the same digest, which lets
			// updateHistory and onUpgrade write matching values.
			PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), name.getBytes(StandardCharsets.UTF_8), 10000, 256);
			return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<Map<String, String>> listHistory() {
		List<Map<String, String>> historys = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = mSqliteOpenHelper.getReadableDatabase();
		// Sorted by last_login_time descending, so index 0 is the most recent login.
		Cursor cursor = database.query("login_history", new String[] { "name",
				"password" }, null, null, null, null,
				"last_login_time desc");
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", cursor.getString(0));
			map.put("password", cursor.getString(1));
			historys.add(map);
		}
		database.close();
		cursor.close();
		return historys;
	}

	public boolean contains(String name) {
		boolean flag = false;
		if (name != null) {
			// Reads the whole table on every call and compares names exactly, with case counting.
			List<Map<String, String>> data = listHistory();
			for (Map<String, String> map : data) {
				String tempName = map.get("name");
				if (name.equals(tempName)) {
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	public void updateHistory(String name, String pwd) {
		SQLiteDatabase database = mSqliteOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("password", digest(name, pwd));
		contentValues.put("last_login_time", mDateFormat.format(new Date()));
		// Matches on name, so every row with that name is updated.
		database.update("login_history", contentValues, "name=?",
				new String[] { name });
		database.close();

	}

	/**
	 * Returns {name, stored digest} for the most recent login, or null when the table is empty or
	 * either column is null. The second element is the digest, not the typed password.
	 */
	public String[] getNearestLoginHistory() {

		String[] nearestLoginArrs = null;
		List<Map<String, String>> arrs;
		arrs = listHistory();
		if (arrs != null && arrs.size() > 0) {

			Map<String, String> history = arrs.get(0);
			if (history != null) {

				String account = history.get("name");
				String password = history.get("password");

				if (account != null && password != null) {
					nearestLoginArrs = new String[2];
					nearestLoginArrs[0] = account;
					nearestLoginArrs[1] = password;
				}

			}

		}
		return nearestLoginArrs;
	}

	/**
	 * Returns the number of rows removed, or 0 when no row has that name.
	 */
	public int deleteHistory(String name) {
		SQLiteDatabase database = mSqliteOpenHelper.getWritableDatabase();
		int i = database.delete("login_history", "name=?",
				new String[] { name });
		database.close();
		return i;
	}

	public int deleteAllHistory() {
		SQLiteDatabase database = mSqliteOpenHelper.getWritableDatabase();
		// A null where clause deletes every row; the count of removed rows is returned.
		int i = database.delete("login_history", null, null);
		database.close();
		return i;
	}
}
