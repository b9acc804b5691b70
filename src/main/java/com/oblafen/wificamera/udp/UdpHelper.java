/*
 * Runs camera commands asynchronously over one shared UDP socket. Each public method posts a task
 * to the app pool that builds a request with UdpSendChar and hands it to cmd, which sends it,
 * waits for a reply, checks its header with UdpRevResolve and routes the outcome to the caller's
 * UdpCallBack. Getter methods also pass a parser that decodes the payload; setter methods pass
 * none, so success reports null. Callbacks therefore run on a pool thread, not the caller's.
 */
package com.oblafen.wificamera.udp;

import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.udp.entity.CameraRecognizeParam;
import com.oblafen.wificamera.udp.entity.CameraStatusInfo;
import com.oblafen.wificamera.udp.entity.GeneralDate;

import java.util.Calendar;

public class UdpHelper {

    /**
     * Created on first use by getSocket and shared by every command; cmd serialises its use.
     */
    private static UdpSocket udpSocket;

    /**
     * Lazy creation is synchronized: two pool threads starting at once would each build a socket,
     * and the one left unused would keep the local port bound.
     */
    private static synchronized UdpSocket getSocket(){
        if (udpSocket==null){
            udpSocket = new UdpSocket(Constant.ip, Constant.UDP_SEND_PORT, Constant.UDP_REV_PORT, 5000);
        }
        return udpSocket;
    }

    private static void disConnect(){
        if (udpSocket!=null){
            udpSocket.closeSocket();
        }
    }

    /**
     * Reads the camera status; on a positive reply the 8-byte response is decoded into a
     * CameraStatusInfo, and a wrong length or checksum is reported as ABNORMAL_DATA.
     */
    public static void getCameraSetting(final UdpCallBack callBack){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.getCameraSetting();
                cmd(sendData, callBack,new ParseCallBack() {
                    @Override
                    public void parse(byte[] data) {
                        CameraStatusInfo statusInfo = UdpRevResolve.resolveCameraSetting(data);
                        if (statusInfo==null){
                            callBack.onError(UdpCallBack.ABNORMAL_DATA);
                        }else {
                            callBack.onSucceeded(statusInfo);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the status held in info; success is reported as onSucceeded(null) since nothing is
     * parsed.
     */
    public static void setCameraSetting(final UdpCallBack callBack, final CameraStatusInfo info){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.setCameraSetting(info);
                cmd(sendData, callBack,null);
            }
        });
    }

    /**
     * Reads the camera clock; the 11-byte reply is decoded into a GeneralDate, or ABNORMAL_DATA on
     * a bad length or checksum.
     */
    public static void getCameraTime(final UdpCallBack callBack){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.getCameraTime();
                cmd(sendData, callBack, new ParseCallBack() {
                    @Override
                    public void parse(byte[] data) {
                        GeneralDate dateNoWeek = UdpRevResolve.resoloveDateWeek(data);
                        if (dateNoWeek==null){
                            callBack.onError(UdpCallBack.ABNORMAL_DATA);
                        }else {
                            callBack.onSucceeded(dateNoWeek);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the calendar's date, time and weekday to the camera as BCD; no payload comes back.
     */
    public static void setCameraTime(final UdpCallBack callBack, final Calendar calendar){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.setCameraTime(calendar);
                cmd(sendData, callBack,null);
            }
        });
    }

    /**
     * Writes the 13 detection bytes held in param.
     */
    public static void setRecognizeParam(final UdpCallBack callBack, final CameraRecognizeParam param){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.setRecognizeParam(param);
                cmd(sendData, callBack,null);
            }
        });
    }

    /**
     * Reads the detection settings; the 17-byte reply is decoded into a CameraRecognizeParam.
     */
    public static void getRecognizeParam(final UdpCallBack callBack){
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                byte[] sendData = UdpSendChar.getRecognizeParam();
                cmd(sendData, callBack, new ParseCallBack() {
                    @Override
                    public void parse(byte[] data) {
                        CameraRecognizeParam param = UdpRevResolve.resolveRecognizeParam(data);
                        if (param==null){
                            callBack.onError(UdpCallBack.ABNORMAL_DATA);
                        }else {
                            callBack.onSucceeded(param);
                        }
                    }
                });
            }
        });
    }


    /**
     * Decodes a positive reply's bytes and must itself call the callback.
     */
    private interface ParseCallBack {
        void parse(byte[] data);
    }

    /**
     * Synchronized so only one send and its reply run at a time on the shared socket; otherwise a
     * reply could reach the wrong caller.
     */
    private static synchronized void cmd(byte[] sendData, UdpCallBack callBack, ParseCallBack parser) {
        getSocket().show(sendData, "udpsocket send ");
        try {
            // A failed send ends here with SEND_ERROR and no receive attempt.
            if (!getSocket().sendData(sendData)) {
                callBack.onError(UdpCallBack.SEND_ERROR);
            } else {
                // A null receive is reported as NO_RESPON.
                byte[] recvData = getSocket().recvData();
                if (recvData != null) {
                    getSocket().show(recvData, "udpsocket recv ");
                    // analyzeHeader yields only 0, 1 or -1, so every header result reaches a
                    // callback.
                    switch (UdpRevResolve.analyzeHeader(recvData)) {
                        case 0:
                            if (parser != null) {
                                parser.parse(recvData);
                            } else {
                                callBack.onSucceeded(null);
                            }
                            break;
                        case 1:
                            // A refused reply carries no reason, so null is passed.
                            callBack.onNegative(null);
                            break;
                        case -1:
                            callBack.onError(UdpCallBack.ABNORMAL_DATA);
                            break;
                    }

                } else {
                    callBack.onError(UdpCallBack.NO_RESPON);
                }
            }
        } catch (Exception e) {
            // An exception is only printed; the callback gets no call for this request.
            e.printStackTrace();
        }
    }

}
