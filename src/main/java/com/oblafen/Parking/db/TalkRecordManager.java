/*
 * Wraps TalkRecord database access in a lazily created singleton. It stores call records and
 * counts one account's records with status 0.
 */
package com.oblafen.Parking.db;

import com.oblafen.Parking.bean.TalkRecord;
import com.oblafen.Parking.bean.TalkRecordDao;

/**
 * 通话记录的数据库操作封装
 */

public class TalkRecordManager {
    private static TalkRecordManager mInstance;

    public static TalkRecordManager getInstance(){
        if (mInstance == null) {
            synchronized (TalkRecordManager.class){
                if (mInstance == null) {
                    mInstance = new TalkRecordManager();
                }
            }
        }
        return mInstance;
    }

    private TalkRecordManager(){

    }

    public void insertData(TalkRecord data){
        // The table has no primary key or unique column, so INSERT OR REPLACE has nothing to
        // conflict on and each call adds a new row.
        DbHelper.getTalkRecordDao().insertOrReplace(data);
    }

    /**
     * Counts rows that match both status 0 and the account; the long count is cast to int.
     */
    public int getUnAnswerCallCountByAccount(String account) {
        return (int) DbHelper.getTalkRecordDao().queryBuilder()
                .where(TalkRecordDao.Properties.Status.eq(0), TalkRecordDao.Properties.Account.eq(account))
                .count();
    }
}
