/*
 * A singleton that checks internet reachability in two stages: first the platform network-state
 * check through NetUtils, then one ping to a fixed public host. checkNetwork stops at the first
 * stage that fails, so no ping runs when the device reports no network. Each ping outcome or
 * exception is written to LogThread.
 */
package com.oblafen.Parking.phone;

import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.utils.NetUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PhoneTool {

    public static PhoneTool getInstance() {
        return PhoneTool.SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final PhoneTool INSTANCE = new PhoneTool();
    }

    private PhoneTool() {
    }

    public boolean checkNetwork() {
        //检查网络状态
        if (!NetUtils.checkNetworkState(MyApp.getInstance())) {
            return false;
        }
        //检查是否能连通外网
        if (!isPingInternet()) {
            return false;
        }
        return true;
    }

    public boolean isPingInternet() {
        Process p = null;
        try {

            String ip = "www.baidu.com";// ping 的地址
            // The -w 1 deadline limits the ping to about one second, so this call blocks its
            // caller for about that long.
            p = Runtime.getRuntime().exec("ping -w 1 " + ip);// ping网址，最长1秒
            //读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is drained before waitFor so the child process cannot stall on a full
            // pipe. The text itself is not used.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            //ping的状态
            int status = p.waitFor();
            // Exit status 0 means a reply arrived. Any other status, or an exception such as exec
            // failing, returns false.
            if (status == 0) {
                LogThread.getInstance().write("isPingInternet:", String.format("ping [%s]successful", ip));
                return true;
            } else {
                LogThread.getInstance().write("isPingInternet:", String.format("failed~ cannot reach the %s address", ip));
                return false;
            }
        } catch (Exception e) {
            String result = e.getLocalizedMessage();
            LogThread.getInstance().write("isPingInternet:", "result = " + result);
            return false;
        } finally {
            // destroy() also closes the process streams, which releases the reader's descriptor.
            if (p != null) {
                p.destroy();
            }
        }
    }
}
