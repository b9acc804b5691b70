package com.oblafen.Parking.activity;

import com.oblafen.Parking.db.DbHelper;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.net.OkGoHelper;
import com.oblafen.Parking.phone.IncomeRingUtil;
import com.oblafen.util.Utils;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.http.PlatformManager;

import java.util.concurrent.ExecutorService;

/**
 * 停车场应用的 Application：在相机模块 App 之上启动日志线程、平台列表、网络和数据库
 */
public class MyApp extends App {

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        LogThread logThread = LogThread.getInstance();
        if (logThread.getState() == Thread.State.NEW) {
            logThread.start();
        }
        PlatformManager.init();
        OkGoHelper.initApplication(this);
        DbHelper.initDb();
        IncomeRingUtil.getInstance().init(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static ExecutorService getThreadPool() {
        return getPool();
    }

    /**
     * 结束进程
     */
    public void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
