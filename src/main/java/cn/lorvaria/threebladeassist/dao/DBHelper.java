/*
 * Opens the app's SQLite file, creates its two tables on first use and hands out read or write
 * handles while tracking which kind is in use. getDataBase marks a handle as taken and
 * closeDataBase clears that mark, so each call to the first needs a matching call to the second
 * with the same type. init must run before getInstance, which otherwise returns null.
 */
package cn.lorvaria.threebladeassist.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static DBHelper helper;
	// volatile: a reader waiting under getConnKey sees a writer clear it under closeConnKey.
	private volatile boolean isLockByExec = false;
	/**
	 * Counts the read handles given out and not yet returned.
	 */
	private int isLockByQuery = 0;

	private static final String DBNAME = "tribalconflictssist.db";
	private static final int VERSION = 1;

	public static final int WriteDB = 2;
	public static final int ReadDB = 1;

	private DBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static void init(Context context) {

		if (helper == null) {
			helper = new DBHelper(context);
		}
	}

	public static DBHelper getInstance() {
		return helper;
	}

	/**
	 * Empty arrays used only as lock objects for handing out and returning handles.
	 */
	public byte[] getConnKey = new byte[0];
	public byte[] closeConnKey = new byte[0];

	@Override
	public void onCreate(SQLiteDatabase db) {
		// aid is the primary key of both tables, so each table keeps at most one row per aid.
		db.execSQL("CREATE TABLE IF NOT EXISTS adverdata (aid integer primary key , url varchar(200), litpic varchar(200), name varchar(100), token varchar(100),status integer)");

		db.execSQL("CREATE TABLE IF NOT EXISTS collect (aid integer primary key , title varchar(100), shorttitle varchar(100), desc varchar(100), pubdate varchar(100), litpic varchar(100), arcurl varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDataBase(int dbType) {
		synchronized (getConnKey) {
			SQLiteDatabase database = null;
			switch (dbType) {
			case ReadDB:
				// wait until no write connection is held
				while (isLockByExec) {
					try {
						// The getConnKey lock stays held during the sleep, so other getDataBase
						// calls, writes included, also wait; an interrupt is ignored and the wait
						// goes on.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				}
				isLockByQuery++;
				database = super.getReadableDatabase();
				break;
			case WriteDB:
				isLockByExec = true;
				database = super.getWritableDatabase();
				break;
			// Any other dbType value returns null.
			default:
				break;
			}
			getConnKey.notifyAll();
			return database;
		}

	}

	/**
	 * Only the flags change; the SQLiteDatabase passed in stays open.
	 */
	public void closeDataBase(int dbType, SQLiteDatabase db) {
		synchronized (closeConnKey) {
			switch (dbType) {
			case ReadDB:
				isLockByQuery--;
				break;
			case WriteDB:
				isLockByExec = false;
				break;
			default:
				break;
			}
			closeConnKey.notifyAll();
		}
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
