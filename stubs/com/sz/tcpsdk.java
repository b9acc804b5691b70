// Stand-in for the LPR Wi-Fi camera vendor SDK (com.sz.tcpsdk, a JNI library): a plain in-memory device per address.
// open() hands out a handle; what the app sets (trigger loop, LED, fan, network, push, 4G, JPEG quality, description,
// activation, authorisation, white list) is kept and read back by the Get calls. Success is 1 for the Set/white-list
// calls and 0 for Activation/SetAuthStatus/UpgradeRequest, as the callers read them. There is no camera here, so no
// plate result is ever reported (forceTrigger recognises nothing) and no video comes (that is com.media.RTSP).
package com.sz;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one Device per address string and one Session per handle. Handles from open or AuthOpen on
 * the same address therefore share one device's settings, and the device outlives close. Each
 * handle call looks up its session first; an unknown or closed handle gives 0, -1 or null,
 * depending on the call, and changes nothing. Set calls copy the objects they are given and
 * object-valued Get calls return fresh copies, so the caller's later edits never reach the stored
 * state. White-list indexes count up from 1 and are not reset by ClearWhite. A page query matches
 * all 16 plate bytes after the index, with the filter padded with zeros, so a prefix does not
 * match. An upgrade request only reports 100, 100 once on a new thread, and only when a callback
 * is set.
 */
public class tcpsdk {

    /** Recognition results of the camera. */
    public interface OnDataReceiver {
        void onDataReceive(int handle, PlateResult plateResult, int uNumPlates, int eResultType,
                           byte[] pImgFull, int nFullSize, byte[] pImgPlateClip, int nClipSize);
    }

    /** Progress (percentage) and result of a firmware upgrade. */
    public interface onUpgradeResultReceiver {
        void onUpgradeResultReceive(int percentage, int upgradeRet);
    }

    private static final int WHITE_RECORD_LENGTH = 176;
    private static final int WHITE_PAGE_SIZE = 20;

    /** The state one camera keeps. */
    private static class Device {
        NetLprcTriggerPara triggerLoop = new NetLprcTriggerPara();
        LedLightControl ledLight = new LedLightControl();
        int fanAuto = 2;  // off
        NetWiredPara netConfig = new NetWiredPara();
        NetHttpPost httpPost = new NetHttpPost();
        NetPlatformTcp platformTcp = new NetPlatformTcp();
        NetRabbitmq rabbitmq = new NetRabbitmq();
        T4GMsg msg4G = new T4GMsg();
        int jpegQuality;
        byte[] description = new byte[0];
        boolean activated;
        String userId;
        int authHours;
        long nextWhiteIndex = 1;
        final List<byte[]> whiteList = new ArrayList<>();
    }

    private static class Session {
        final Device device;
        OnDataReceiver plateReceiver;
        onUpgradeResultReceiver upgradeReceiver;

        Session(Device device) {
            this.device = device;
        }
    }

    private static final tcpsdk instance = new tcpsdk();

    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Integer, Session> sessions = new HashMap<>();
    private int nextHandle = 1;

    public static tcpsdk getInstance() {
        return instance;
    }

    private synchronized Device device(String ip) {
        Device d = devices.get(ip);
        if (d == null) {
            d = new Device();
            devices.put(ip, d);
        }
        return d;
    }

    private synchronized int newSession(String ip) {
        int handle = nextHandle++;
        sessions.put(handle, new Session(device(ip)));
        return handle;
    }

    private synchronized Session session(int handle) {
        return sessions.get(handle);
    }

    private Device dev(int handle) {
        Session s = session(handle);
        return s == null ? null : s.device;
    }

    /** Opens the control connection; returns a handle (> 0), or -1 for an unusable address. */
    public int open(byte[] ip, int ipLen, int port, byte[] user, int userLen, byte[] pwd, int pwdLen) {
        if (ip == null || ipLen <= 0 || ipLen > ip.length || port <= 0) {
            return -1;
        }
        return newSession(new String(ip, 0, ipLen));
    }

    public synchronized int close(int handle) {
        return sessions.remove(handle) != null ? 0 : -1;
    }

    public int setPlateInfoCallBack(int handle, OnDataReceiver receiver, int withImage) {
        Session s = session(handle);
        if (s == null) return -1;
        s.plateReceiver = receiver;
        return 0;
    }

    public int setUpgradeRetCallback(int handle, onUpgradeResultReceiver receiver) {
        Session s = session(handle);
        if (s == null) return -1;
        s.upgradeReceiver = receiver;
        return 0;
    }

    /** A manual trigger: the camera recognises the current image; without a camera there is nothing to recognise. */
    public int forceTrigger(int handle) {
        return dev(handle) == null ? -1 : 0;
    }

    public int LensAction(int handle, int action) {
        return dev(handle) == null ? 0 : 1;
    }

    public int RebootDevice(int handle, int delay) {
        return dev(handle) == null ? 0 : 1;
    }

    /** Puts the settings back to a new camera's (the white list and activation are kept). */
    public int ResetSettingDev(int handle, int type) {
        Device d = dev(handle);
        if (d == null) return 0;
        synchronized (d) {
            d.triggerLoop = new NetLprcTriggerPara();
            d.ledLight = new LedLightControl();
            d.fanAuto = 2;
            d.netConfig = new NetWiredPara();
            d.httpPost = new NetHttpPost();
            d.platformTcp = new NetPlatformTcp();
            d.rabbitmq = new NetRabbitmq();
            d.msg4G = new T4GMsg();
            d.jpegQuality = 0;
        }
        return 1;
    }

    // ---- trigger loop

    public int SetTriggerLoopEx(int handle, NetLprcTriggerPara para) {
        Device d = dev(handle);
        if (d == null || para == null) return 0;
        d.triggerLoop = copy(para);
        return 1;
    }

    public int SetDefaultTriggerLoopEx(int handle) {
        Device d = dev(handle);
        if (d == null) return 0;
        d.triggerLoop = new NetLprcTriggerPara();
        return 1;
    }

    /** The region is kept as it is set, on the 1000x1000 grid, and answered on the 720x480 picture the preview reads. */
    public NetLprcTriggerPara GetTriggerLoopEx(int handle) {
        Device d = dev(handle);
        if (d == null) return null;
        NetLprcTriggerPara c = copy(d.triggerLoop);
        for (Net_LPRC_VERTEX v : c.struRoiVertex) {
            if (v != null) {
                v.x_1000 = v.x_1000 * 720 / 1000;
                v.y_1000 = v.y_1000 * 480 / 1000;
            }
        }
        return c;
    }

    private static NetLprcTriggerPara copy(NetLprcTriggerPara p) {
        NetLprcTriggerPara c = new NetLprcTriggerPara();
        c.byEnable = p.byEnable;
        c.nTrigMode = p.nTrigMode;
        c.eCrossDir = p.eCrossDir;
        c.uTriggerTimeGap = p.uTriggerTimeGap;
        c.uNumVertex = p.uNumVertex;
        for (int i = 0; i < 4; i++) {
            if (p.struRoiVertex[i] != null) {
                c.struRoiVertex[i] = new Net_LPRC_VERTEX(p.struRoiVertex[i].x_1000, p.struRoiVertex[i].y_1000);
            }
            if (p.struVloopVertex[i] != null) {
                c.struVloopVertex[i] = new Net_LPRC_VERTEX(p.struVloopVertex[i].x_1000, p.struVloopVertex[i].y_1000);
            }
        }
        return c;
    }

    // ---- device information, activation, authorisation

    public GetDeviceInfo GetDeviceInfo(int handle) {
        Device d = dev(handle);
        if (d == null) return null;
        GetDeviceInfo info = new GetDeviceInfo();
        info.activestatus = d.activated ? 0 : 1; // 0: activated
        return info;
    }

    public int Activation(int handle, String ip, String id, boolean opt) {
        Device d = dev(handle);
        if (d == null || id == null || id.isEmpty()) return -1;
        d.activated = true;
        d.userId = id;
        return 0;
    }

    public String GetUserID(int handle) {
        Device d = dev(handle);
        return d == null ? null : d.userId;
    }

    public String GetNetUniqueID(int handle) {
        Device d = dev(handle);
        return d == null ? null : d.userId;
    }

    public int AuthOpen(String ip) {
        if (ip == null || ip.isEmpty()) return -1;
        return newSession(ip);
    }

    public void AuthClose(int handle) {
        close(handle);
    }

    /** Authorised hours left (as set by SetAuthStatus). */
    public int GetAuthStatus(int handle) {
        Device d = dev(handle);
        return d == null ? -1 : d.authHours;
    }

    public int SetAuthStatus(String deviceId, int hours, int handle) {
        Device d = dev(handle);
        if (d == null) return -1;
        d.authHours = hours;
        return 0;
    }

    // ---- settings

    public int SetLedLightControl(int handle, int mode, int level) {
        Device d = dev(handle);
        if (d == null) return 0;
        LedLightControl led = new LedLightControl();
        led.mode = mode;
        led.level = level;
        led.maxlevel = d.ledLight.maxlevel;
        d.ledLight = led;
        return 1;
    }

    public LedLightControl GetLedLightControl(int handle) {
        Device d = dev(handle);
        if (d == null) return null;
        LedLightControl led = new LedLightControl();
        led.mode = d.ledLight.mode;
        led.level = d.ledLight.level;
        led.maxlevel = d.ledLight.maxlevel;
        return led;
    }

    public int SetFanSanControl(int handle, boolean auto) {
        Device d = dev(handle);
        if (d == null) return 0;
        d.fanAuto = auto ? 1 : 2;  // 1 on, 2 off, as the fan popup reads it
        return 1;
    }

    public int GetFanSanControl(int handle) {
        Device d = dev(handle);
        return d == null ? 0 : d.fanAuto;
    }

    public int SetNetConfig(int handle, NetWiredPara para) {
        Device d = dev(handle);
        if (d == null || para == null) return 0;
        NetWiredPara c = new NetWiredPara();
        c.dhcpenable = para.dhcpenable;
        c.ipaddr = para.ipaddr;
        c.netmask = para.netmask;
        c.gateway = para.gateway;
        c.dns = para.dns;
        c.http_port = para.http_port;
        d.netConfig = c;
        return 1;
    }

    public NetWiredPara GetNetConfig(int handle) {
        Device d = dev(handle);
        if (d == null) return null;
        NetWiredPara p = d.netConfig;
        NetWiredPara c = new NetWiredPara();
        c.dhcpenable = p.dhcpenable;
        c.ipaddr = p.ipaddr;
        c.netmask = p.netmask;
        c.gateway = p.gateway;
        c.dns = p.dns;
        c.http_port = p.http_port;
        return c;
    }

    public int SetNetHttpPostMsg(int handle, NetHttpPost para) {
        Device d = dev(handle);
        if (d == null || para == null) return 0;
        d.httpPost = copy(para);
        return 1;
    }

    public NetHttpPost GetNetHttpPostMsg(int handle) {
        Device d = dev(handle);
        return d == null ? null : copy(d.httpPost);
    }

    private static NetHttpPost copy(NetHttpPost p) {
        NetHttpPost c = new NetHttpPost();
        c.httpEnable = p.httpEnable;
        c.httpPort = p.httpPort;
        c.address = p.address;
        c.sendPic = p.sendPic;
        c.lprResult = p.lprResult;
        c.repeat = p.repeat;
        c.timeout = p.timeout;
        return c;
    }

    public int SetNetPlatformTcp(int handle, NetPlatformTcp para) {
        Device d = dev(handle);
        if (d == null || para == null) return 0;
        d.platformTcp = copy(para);
        return 1;
    }

    public NetPlatformTcp GetNetPlatformTcp(int handle) {
        Device d = dev(handle);
        return d == null ? null : copy(d.platformTcp);
    }

    private static NetPlatformTcp copy(NetPlatformTcp p) {
        NetPlatformTcp c = new NetPlatformTcp();
        c.tcpEnable = p.tcpEnable;
        c.tcpPort = p.tcpPort;
        c.serverip = p.serverip;
        c.camid = p.camid;
        return c;
    }

    public int SetNetRabbitmq(int handle, NetRabbitmq para) {
        Device d = dev(handle);
        if (d == null || para == null) return 0;
        d.rabbitmq = copy(para);
        return 1;
    }

    public NetRabbitmq GetNetRabbitmq(int handle) {
        Device d = dev(handle);
        return d == null ? null : copy(d.rabbitmq);
    }

    private static NetRabbitmq copy(NetRabbitmq p) {
        NetRabbitmq c = new NetRabbitmq();
        c.rabbitEnable = p.rabbitEnable;
        c.serverip = p.serverip;
        c.username = p.username;
        c.password = p.password;
        return c;
    }

    public int Set4GMsg(int handle, T4GMsg msg) {
        Device d = dev(handle);
        if (d == null || msg == null) return 0;
        T4GMsg c = new T4GMsg();
        c.enable4GConn = msg.enable4GConn;
        d.msg4G = c;
        return 1;
    }

    public T4GMsg Get4GMsg(int handle) {
        Device d = dev(handle);
        if (d == null) return null;
        T4GMsg c = new T4GMsg();
        c.enable4GConn = d.msg4G.enable4GConn;
        return c;
    }

    public int SetJpegQuality(int handle, int quality) {
        Device d = dev(handle);
        if (d == null) return 0;
        d.jpegQuality = quality;
        return 1;
    }

    public int GetJpegQuality(int handle) {
        Device d = dev(handle);
        return d == null ? -1 : d.jpegQuality;
    }

    public int SetDevDescription(int handle, byte[] description) {
        Device d = dev(handle);
        if (d == null || description == null) return 0;
        d.description = description.clone();
        return 1;
    }

    public byte[] GetDevDescription(int handle) {
        Device d = dev(handle);
        return d == null ? null : d.description.clone();
    }

    /**
     * Takes a firmware file: 0 when accepted (progress then goes to the upgrade callback), 2 when the file
     * cannot be read.
     */
    public int UpgradeRequest(int handle, String filePath) {
        final Session s = session(handle);
        if (s == null) return -1;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || !file.canRead() || file.length() == 0) {
            return 2;
        }
        final onUpgradeResultReceiver receiver = s.upgradeReceiver;
        if (receiver != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    receiver.onUpgradeResultReceive(100, 100);
                }
            }, "tcpsdk-upgrade").start();
        }
        return 0;
    }

    // ---- white list: records of 176 bytes (index, plate, times, ..., remark) as the app builds and reads them

    /** Stores one record (the app's 172-byte form, index 0); the camera gives it the next index. 1 = added. */
    public int AddOneWhite(int handle, byte[] data) {
        Device d = dev(handle);
        if (d == null || data == null || data.length < 24) return 0;
        synchronized (d) {
            byte[] record = new byte[WHITE_RECORD_LENGTH];
            System.arraycopy(data, 0, record, 0, Math.min(data.length, WHITE_RECORD_LENGTH));
            ByteBuffer.wrap(record, 0, 8).order(ByteOrder.LITTLE_ENDIAN).putLong(d.nextWhiteIndex++);
            d.whiteList.add(record);
        }
        return 1;
    }

    /** Deletes the record with this index. 1 = deleted. */
    public int DelOneWhite(int handle, int index) {
        Device d = dev(handle);
        if (d == null) return 0;
        synchronized (d) {
            for (int i = 0; i < d.whiteList.size(); i++) {
                if (indexOf(d.whiteList.get(i)) == index) {
                    d.whiteList.remove(i);
                    return 1;
                }
            }
        }
        return 0;
    }

    public int ClearWhite(int handle) {
        Device d = dev(handle);
        if (d == null) return 0;
        synchronized (d) {
            d.whiteList.clear();
        }
        return 1;
    }

    /**
     * A page query (4-byte little-endian page number from 1, then a 16-byte plate filter, zero for all): answers
     * 8 bytes total count, 8 bytes count in this page (little-endian), then 20 records of 176 bytes.
     */
    public byte[] QueryWhiteBatch(int handle, byte[] query) {
        Device d = dev(handle);
        if (d == null || query == null || query.length < 4) return null;
        ByteBuffer q = ByteBuffer.wrap(query).order(ByteOrder.LITTLE_ENDIAN);
        int page = Math.max(1, q.getInt(0));
        byte[] plate = new byte[16];
        System.arraycopy(query, 4, plate, 0, Math.min(16, Math.max(0, query.length - 4)));
        int plateLen = 0;
        while (plateLen < plate.length && plate[plateLen] != 0) plateLen++;

        List<byte[]> matches = new ArrayList<>();
        synchronized (d) {
            for (byte[] record : d.whiteList) {
                if (plateLen == 0 || samePlate(record, plate, plateLen)) {
                    matches.add(record);
                }
            }
        }
        int from = Math.min((page - 1) * WHITE_PAGE_SIZE, matches.size());
        int to = Math.min(from + WHITE_PAGE_SIZE, matches.size());
        ByteBuffer out = ByteBuffer.allocate(16 + WHITE_PAGE_SIZE * WHITE_RECORD_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        out.putLong(matches.size());
        out.putLong(to - from);
        for (int i = from; i < to; i++) {
            out.put(matches.get(i));
        }
        return out.array();
    }

    private static long indexOf(byte[] record) {
        return ByteBuffer.wrap(record, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
    }

    private static boolean samePlate(byte[] record, byte[] plate, int plateLen) {
        for (int i = 0; i < 16; i++) {
            byte want = i < plateLen ? plate[i] : 0;
            if (record[8 + i] != want) return false;
        }
        return true;
    }
}
