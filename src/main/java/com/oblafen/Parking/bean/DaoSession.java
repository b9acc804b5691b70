/*
 * Builds the greenDAO session that owns the TalkRecordDao. The session gives the DAO its own copy
 * of the shared table configuration and registers it, so session-level calls on TalkRecord objects
 * reach that DAO.
 */
package com.oblafen.Parking.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig talkRecordDaoConfig;

    private final TalkRecordDao talkRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone, not to other sessions built from the same map.
        talkRecordDaoConfig = daoConfigMap.get(TalkRecordDao.class).clone();
        talkRecordDaoConfig.initIdentityScope(type);

        talkRecordDao = new TalkRecordDao(talkRecordDaoConfig, this);

        registerDao(TalkRecord.class, talkRecordDao);
    }
    
    /**
     * Drops cached TalkRecord instances, so later queries build fresh objects from the database.
     */
    public void clear() {
        talkRecordDaoConfig.clearIdentityScope();
    }

    public TalkRecordDao getTalkRecordDao() {
        return talkRecordDao;
    }

}
