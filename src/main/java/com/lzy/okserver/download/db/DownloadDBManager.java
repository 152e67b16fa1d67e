/*
 * Persists DownloadInfo records in a SQLite table keyed by taskKey, so DownloadManager can reload
 * them with getAll when it is built. Every public method goes through db(), which opens the helper
 * lazily and reopens it whenever the process's current application changes. update writes a whole
 * row with replace, and getAll rebuilds one record per row. The data and request columns hold
 * Java-serialized bytes; a value that can't be serialized or read back is logged and becomes null.
 */
package com.lzy.okserver.download.db;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved download records, one row per package in the app's SQLite database; the model and
 * the request are stored serialized. Reached without a Context, it uses the process's
 * application.
 */
public enum DownloadDBManager {
    INSTANCE;

    private static final String TABLE = "download";
    private Application application;
    private SQLiteOpenHelper helper;

    /**
     * Synchronized so two threads can't build two helpers at once. When the application changes,
     * the old helper is closed before the new one is made.
     */
    private synchronized SQLiteDatabase db() {
        Application app = ActivityThread.currentApplication();
        if (helper == null || application != app) {
            if (helper != null) {
                helper.close();
            }
            application = app;
            // The database is at version 1 and onUpgrade is empty, so the table is only created on
            // a fresh database and never altered.
            helper = new SQLiteOpenHelper(app, "okserver_download.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (taskKey TEXT PRIMARY KEY, state INTEGER, targetPath TEXT,"
                            + " totalLength INTEGER, downloadLength INTEGER, progress REAL, data BLOB, request BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // On first open, getWritableDatabase runs onCreate, which makes the table.
        return helper.getWritableDatabase();
    }

    /** Saves the record, replacing the saved one of the same key. */
    public void update(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("taskKey", info.getTaskKey());
        values.put("state", info.getState());
        values.put("targetPath", info.getTargetPath());
        values.put("totalLength", info.getTotalLength());
        values.put("downloadLength", info.getDownloadLength());
        values.put("progress", info.getProgress());
        values.put("data", toBytes(info.getData()));
        values.put("request", toBytes(info.getRequest()));
        // replace removes any row with the same taskKey primary key and inserts this one, so
        // update both adds and overwrites.
        db().replace(TABLE, null, values);
    }

    public void delete(String taskKey) {
        // Deleting a key that has no row removes nothing.
        db().delete(TABLE, "taskKey = ?", new String[]{taskKey});
    }

    public List<DownloadInfo> getAll() {
        List<DownloadInfo> list = new ArrayList<>();
        // Selects all columns of all rows; try-with-resources closes the cursor.
        try (Cursor c = db().query(TABLE, null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                DownloadInfo info = new DownloadInfo(c.getString(c.getColumnIndexOrThrow("taskKey")));
                info.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                info.setTargetPath(c.getString(c.getColumnIndexOrThrow("targetPath")));
                info.setTotalLength(c.getLong(c.getColumnIndexOrThrow("totalLength")));
                info.setDownloadLength(c.getLong(c.getColumnIndexOrThrow("downloadLength")));
                info.setProgress(c.getFloat(c.getColumnIndexOrThrow("progress")));
                info.setData(fromBytes(c.getBlob(c.getColumnIndexOrThrow("data"))));
                // A null request blob, or one that can't be read, gives a null request.
                info.setRequest((GetRequest) fromBytes(c.getBlob(c.getColumnIndexOrThrow("request"))));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Null stays null, so the column is stored as SQL NULL. An object that can't be serialized
     * lands in the catch, is logged, and is also stored as null.
     */
    private static byte[] toBytes(Object o) {
        if (o == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        } catch (Exception e) {
            Log.e("DownloadDBManager", "can't save " + o.getClass() + ": " + e);
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Bytes that don't deserialize are logged and give null, so one bad row doesn't make getAll
     * fail.
     */
    private static Object fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e("DownloadDBManager", "can't read a saved object: " + e);
            return null;
        }
    }
}
