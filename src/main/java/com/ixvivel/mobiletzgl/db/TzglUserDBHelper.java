/*
 * Singleton helper for the user database XMXT_user.db, placed in the directory given by
 * FileUtil.getDBpath() through its superclass. open() lazily fetches and caches a writable handle,
 * but only when TzglApplication.mVerEnum is VerEnum.MobileTZGL. onCreate builds six tables: user,
 * company, project and the three tzgl_ tables whose columns mirror DrawingClassify, the drawing
 * records and Mid. onUpgrade is empty, so the schema stays at version 1.
 */
package com.ixvivel.mobiletzgl.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.db.CreateDBToSDCardSQLiteOpenHelper;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.mobiletzgl.TzglApplication;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

/**
 * @Description: 用户库
 *
 */
public class TzglUserDBHelper extends CreateDBToSDCardSQLiteOpenHelper{
	private static final String DATABASE_NAME = "XMXT_user.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Created lazily on the first getInstance() call and shared from then on.
	 */
	private static TzglUserDBHelper mInstance = null;
	/**
	 * Cached handle that open() reuses while it is still open.
	 */
	private SQLiteDatabase db;

	public TzglUserDBHelper() {
		super(FileUtil.getDBpath(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static TzglUserDBHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TzglUserDBHelper();
		}
		return mInstance;
	}

	public SQLiteDatabase open() throws SQLException {
		// A new handle is fetched only when none is cached or the cached one is closed, and only
		// in the MobileTZGL variant. In any other variant a first call returns null, and later
		// calls return whatever handle was cached.
		if ((db == null || !db.isOpen()) && VerEnum.MobileTZGL == TzglApplication.mVerEnum) {
			// On the first call for a new file, getWritableDatabase runs onCreate before
			// returning.
			db = getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer user_db = new StringBuffer();
		user_db.append("create table user (");
		user_db.append("  _id TEXT not null PRIMARY KEY,");
		user_db.append("  user_name TEXT ,");
		user_db.append("  pass_world TEXT ,");
		user_db.append("  login_date TEXT,");
		user_db.append("  project_id TEXT,");
		user_db.append("  user_type INTEGER DEFAULT 0");
		user_db.append("  )");
		db.execSQL(user_db.toString());
		
		StringBuffer company_db = new StringBuffer();
		company_db.append("create table company (");
		company_db.append("  _id TEXT,");
		company_db.append("  parent_id TEXT ,");
		company_db.append("  user_id TEXT ,");
		company_db.append("  company_name TEXT,");
		company_db.append("  my_order INTEGER DEFAULT 0,");
		company_db.append("  my_version INTEGER DEFAULT -1");
		company_db.append("  )");
		db.execSQL(company_db.toString());
		
		StringBuffer project_db = new StringBuffer();
		project_db.append("create table project (");
		project_db.append("  _id TEXT ,");
		project_db.append("  parent_id TEXT ,");
		project_db.append("  company_id TEXT,");
		project_db.append("  ItemType TEXT,");
		project_db.append("  DepPrj TEXT,");
		project_db.append("  ConstructMed TEXT,");
		project_db.append("  user_id TEXT,");
		project_db.append("  area_id Integer default 0,");
		project_db.append("  project_name TEXT,");
		project_db.append("  project_type INTEGER DEFAULT 0,");
		project_db.append("  structure_type TEXT,");
		project_db.append("  uploaded INTEGER DEFAULT 0,");
		project_db.append("  my_order INTEGER DEFAULT 0,");
		project_db.append("  my_version INTEGER DEFAULT -1,");
		project_db.append("  from_net INTEGER DEFAULT 0,");
		project_db.append("  project_state INTEGER DEFAULT -1,");
		project_db.append("  is_delete INTEGER DEFAULT 0,");
		project_db.append("  DepProID TEXT,");
		// The default here is 1, while the Project bean starts currentChecked at 0.
		project_db.append("  current_checked INTEGER DEFAULT 1");
		project_db.append("  )");
		db.execSQL(project_db.toString());
		
		// Column names match DrawingClassify fields one for one, except that the bean has extra
		// fields with no column here.
		String drawing_classify = "create table tzgl_drawing_classify (" +
				"  _id TEXT PRIMARY KEY," +
				"  unit_pro_id TEXT ," +
				"  pid TEXT ," +
				"  classify_name TEXT ," +
				"  drawing_number INTEGER," +
				"  change_number INTEGER," +
				"  isLocal INTEGER DEFAULT 0," +
				"  uploaded INTEGER DEFAULT 0" +
				"  )";
		db.execSQL(drawing_classify);
		
		// classify_id is plain TEXT with no constraint tying it to tzgl_drawing_classify._id.
		String drawings = "create table tzgl_drawings (" +
				"  _id TEXT PRIMARY KEY," +
				"  classify_id TEXT," +
				"  name TEXT ," +
				"  path TEXT," +
				"  unitProjectId TEXT," +
				"  type INTEGER DEFAULT 0," +
				"  isLocal INTEGER DEFAULT 0," +
				"  uploaded INTEGER DEFAULT 0 " +
				"  )";
		db.execSQL(drawings);
		
		// Its three columns match Mid's _id, drawing_id and gl_drawing_id; Mid's unit_pro_id has
		// no column here.
		String mid = " create table tzgl_mid (" +
				"  _id TEXT PRIMARY KEY," +
				"  drawing_id TEXT," +
				"  gl_drawing_id TEXT" +
				"  )";
		db.execSQL(mid);
		
	}

	/**
	 * With DATABASE_VERSION at 1 this never runs; raising the version without adding statements
	 * here leaves existing tables exactly as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	
}
