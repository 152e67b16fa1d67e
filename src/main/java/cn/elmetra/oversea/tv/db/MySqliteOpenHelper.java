package cn.elmetra.oversea.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "vstoresubclient.db";
	private static final int curVersion = 1;

	public MySqliteOpenHelper(Context context, int version) {
		super(context, DB_NAME, null, curVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String loginHistorySql = "create table if not exists login_history(_id integer primary key ,name varchar,password varchar,last_login_time timestamp)";
		db.execSQL(loginHistorySql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
