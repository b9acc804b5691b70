/*
 * Runs one background logging thread: write wraps a name and message in a WriteLog and posts it to
 * a Handler on this thread's Looper, which echoes a timestamped line through L.i and appends it to
 * a per-day file under Constants.LogFile, pruning old or oddly named files. The thread must be
 * started first; end stops the looper, waits for the thread and clears the singleton.
 */
package com.oblafen.Parking.log;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.litesuits.common.io.FileUtils;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.utils.L;
import com.oblafen.wificamera.util.TimeConvertUtils;

import java.io.BufferedReader;
import java.io.File;

public class LogThread extends Thread {
  public  static final String MsgConn = "log";
  /**
   * Volatile so the double-checked lock in getInstance publishes a fully built thread; end resets
   * it so the next getInstance creates a new one.
   */
  private static volatile LogThread mInstance = null;
  private        volatile Handler   mHandler  = null;
  private final int MSG_LOG = 1;    //日志
  /**
   * With 1, only files dated today pass checkStorageDaysLog.
   */
  private static int keepDays = 1;    //最多保留文件天数
  private LogThread() {
  }

  public static LogThread getInstance() {
    if (mInstance == null) {
      synchronized (LogThread.class) {
        if (mInstance == null) {
          mInstance = new LogThread();
        }
      }
    }
    return mInstance;
  }

  public void write(String className, String msg) {
    sendWriteLog(className, msg, MSG_LOG);
  }

  private void sendWriteLog(String className, String msg, int msgtype) {
    // Null until run has prepared the looper, so messages sent earlier are dropped.
    if (mHandler == null)
      return;
    Message message = mHandler.obtainMessage();
    message.obj = new WriteLog(className, msg);
    message.what = msgtype;
    mHandler.sendMessage(message);
  }

  public class WriteLog {
    public String function;
    public String text;

    public WriteLog(String function, String text) {
      this.function = function;
      this.text = text;
    }
  }

  private BufferedReader bufferedReader = null;

  @Override
  public void run() {
    super.run();
    // Looper.prepare must come before the Handler is created so the handler binds to this thread's
    // queue.
    Looper.prepare();
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
          WriteLog writeLog = (WriteLog) msg.obj;
          if (msg.what == MSG_LOG) {

            writeLogTxtContent(writeLog.function, writeLog.text, MsgConn, true);
          }
        } catch (Exception e) {
          // Failures are logged by posting another message to this same queue.
          LogThread.getInstance().write("", "Exception e" + e.getLocalizedMessage());
        }
      }
    };
    Looper.loop();
    LogThread.getInstance().write("", "mHandler exitsytem_icon  Looper.loop()");
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void end() {
    // Queued before quitSafely, so it is still written, because quitSafely delivers messages
    // already due before the loop ends.
    LogThread.getInstance().write("LogThread end", "auto close LogThread thread");
    if (mHandler != null) {
      mHandler.getLooper().quitSafely();
    }
    try {
      this.join();
    } catch (Exception e) {
      e.printStackTrace();
    }
    mInstance = null;
  }

  private static void writeLogTxtContent(String functionName, String content, String logFileName, boolean isWriteFile) {
    try {
      String rootpath = Constants.LogFile;
      if (TextUtils.isEmpty(content)) return;
      String wholeTime = TimeConvertUtils.longToString(System.currentTimeMillis());
      // Takes the yyyy-MM-dd prefix of the formatted time as the date; the rest is the time of
      // day.
      String logFile_date = wholeTime.substring(0, "yyyy-MM-dd".length());
      String logFlie_time = wholeTime.substring("yyyy-MM-dd".length());
      String msg = String.format("[%s] [%s] %s \n", wholeTime, functionName, content);
      L.i(msg);
      if (!isWriteFile) return;

      File mLogDir = new File(rootpath);
      // Pruning runs only on writes whose time part ends in "00", not on every write.
      if (logFlie_time.endsWith("00")) {
        File[] files = mLogDir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
          String[] fileNames = files[i].getName().split("-");
          // Names like yyyy-MM-dd-log.txt split into four parts; any other file is deleted
          // outright.
          if (fileNames.length != 4) {
            FileUtils.deleteQuietly(files[i]);
          } else {
            String[] times = logFile_date.split("-");
            if (!checkStorageDaysLog(fileNames, times, LogThread.keepDays)) {
              FileUtils.deleteQuietly(files[i]);
            }
          }
        }
      }
      // One file per day, appended to by every write on that date.
      File file = new File(rootpath, logFile_date + "-" + logFileName + ".txt");
      if (!mLogDir.exists()) {
        mLogDir.mkdir();
      }
      FileUtils.write(file, msg, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static boolean checkStorageDaysLog(String[] fileNames, String[] times, int keepDays) {
    String spliteTme = fileNames[0] + fileNames[1] + fileNames[2];
    String nowTime = times[0] + times[1] + times[2];
    long oldDate = TimeConvertUtils.stringToLong("yyyyMMdd", spliteTme);
    long nowDate = TimeConvertUtils.stringToLong("yyyyMMdd", nowTime);
    // Millisecond values become whole day counts; with keepDays 1, a file one day old gives 1 < 1,
    // false, and is deleted, today's gives 0 and is kept, and a future date is negative and
    // deleted.
    int beforeDay = (int) (oldDate / 1000 / 60 / 60 / 24);
    int nowDay = (int) (nowDate / 1000 / 60 / 60 / 24);
    boolean rsLegal = (nowDay - beforeDay) < keepDays;//计算离当前时间 保留日志天数内的日志文件保留，否则删除
    boolean rsForuture = (nowDay - beforeDay) >= 0;//判断文件日期不晚于当前日期，晚于当前日期的文件也删除
    return rsLegal && rsForuture;
  }

  /**
   * Removes a directory's direct children and a plain file itself; the directory stays, and
   * non-empty subdirectories stay because File.delete removes only empty ones.
   */
  public static void deleteFile(String filepath) {
    if (TextUtils.isEmpty(filepath)) return;
    File file = new File(filepath);
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      for (File f : files) {
        f.delete();
      }
    }
    if (file.isFile() && file.exists()) {
      file.delete();
    }
  }


}
