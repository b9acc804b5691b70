/*
 * Opens the app's SQLite database through greenDAO and hands out one lazily created DaoSession and
 * its TalkRecordDao through static methods. The database file is named after the app's package.
 * Schema upgrades migrate the TALK_RECORD table, while downgrades only log.
 */
package com.oblafen.Parking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.bean.DaoMaster;
import com.oblafen.Parking.bean.DaoSession;
import com.oblafen.Parking.bean.TalkRecordDao;

/**
 * 数据库的大部分数据的操作
 */
public class DbHelper extends DaoMaster.OpenHelper {
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Migrates TALK_RECORD on every upgrade, whatever the values of oldVersion and newVersion.
        MigrationHelper.migrate(db, TalkRecordDao.class);
        Log.d(DbHelper.class.getCanonicalName(), "onUpgrade oldVersion:" + oldVersion + "   newVersion:" + newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(DbHelper.class.getCanonicalName(), "onDowngrade oldVersion:" + oldVersion + "   newVersion:" + newVersion);
    }

    private static SQLiteDatabase sqLiteDatabase;
    private static DaoSession daoSession;

    /**
     * 得到DaoSession 做一次数据库的初始化对数据常用操作
     */
    public static String initDb() {
        try {
            getDaoSession();
        } catch (Exception ex) {
            return ex.getLocalizedMessage();
        }
        return null;
    }

    /**
     * 得到DaoSession
     *
     * @return DaoSession
     */
    public static synchronized DaoSession getDaoSession() {
        // The session is built once under the class lock; for example, package com.example.app
        // opens the file com.example.app.db.
        if (daoSession == null) {
            Log.d(DbHelper.class.getCanonicalName(), "getDaoSession");
            String dbName = MyApp.getInstance().getPackageName() + ".db";
            DbHelper helper = new DbHelper(MyApp.getInstance(), dbName, null);
            DaoMaster mDaoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = mDaoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Lazily opens a writable database with a helper of its own, separate from the helper behind
     * getDaoSession.
     */
    public static SQLiteDatabase getDatabase() {
        if (sqLiteDatabase == null) {
            String dbName = MyApp.getInstance().getPackageName() + ".db";
            DbHelper helper = new DbHelper(MyApp.getInstance(), dbName, null);
            sqLiteDatabase = helper.getWritableDatabase();
        }
        return sqLiteDatabase;
    }
    /**
     * 通话记录
     */

    public static TalkRecordDao getTalkRecordDao() {
        return getDaoSession().getTalkRecordDao();
    }

}
