package com.ixvivel.commonlib.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but the file is dirPath + dbName, outside the app's own database folder.
 * Several helpers may share one file with different versions: any stored version other than this
 * helper's, higher ones included, goes to onUpgrade(old, new), and the file then takes this
 * helper's version.
 */
public abstract class CreateDBToSDCardSQLiteOpenHelper {

	private final String mDirPath;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	/**
	 * dirPath is joined to dbName with no separator, so it must end with one, e.g. "/sdcard/app/"
	 * + "a.db".
	 */
	public CreateDBToSDCardSQLiteOpenHelper(String dirPath, String dbName,
			SQLiteDatabase.CursorFactory factory, int version) {
		mDirPath = dirPath;
		mName = dbName;
		mFactory = factory;
		mNewVersion = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// The open database is reused and only reopened after it has been closed.
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		new File(mDirPath).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(mDirPath + mName, mFactory);
		int version = db.getVersion();
		if (version != mNewVersion) {
			db.beginTransaction();
			try {
				// Stored version 0 means a new file, so onCreate runs. Any other mismatch runs
				// onUpgrade.
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mNewVersion);
				}
				// The version is set inside the transaction. If onCreate or onUpgrade throws, the
				// old version stays and the next call tries again.
				db.setVersion(mNewVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		mDatabase = db;
		return db;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
