/*
 * Opens the app's SQLite database. It creates the login_history table on first use and, on
 * upgrade, replaces each stored password with its digest from LoginHistorySqliteHelper.digest.
 */
package cn.elmetra.oversea.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "vstoresubclient.db";
	private static final int curVersion = 2;

	public MySqliteOpenHelper(Context context, int version) {
		// The version argument is not passed on; the database version is always curVersion, 2.
		super(context, DB_NAME, null, curVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String loginHistorySql = "create table if not exists login_history(_id integer primary key ,name varchar,password varchar,last_login_time timestamp)";
		db.execSQL(loginHistorySql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 kept the passwords themselves; version 2 keeps their digests.
		Cursor cursor = db.query("login_history", new String[] { "name", "password" }, null, null, null, null, null);
		// Each row's name serves both as the PBKDF2 salt and as the selector for the update. When
		// two rows share a name, both end up with the digest of the last one read.
		while (cursor.moveToNext()) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("password", LoginHistorySqliteHelper.digest(cursor.getString(0), cursor.getString(1)));
			db.update("login_history", contentValues, "name=?", new String[] { cursor.getString(0) });
		}
		cursor.close();
	}

}
