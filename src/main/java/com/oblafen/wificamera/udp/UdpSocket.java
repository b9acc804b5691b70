/*
 * Exchanges datagrams with one camera address over a single socket that getSocket creates lazily
 * and recreates after closeSocket, so sends and receives share localPort. sendData resolves ip and
 * sends to remotePort, and recvData blocks up to the timeout for the next datagram. Callers pair a
 * send with a following receive. A null from recvData means nothing arrived in time or an error
 * occurred.
 */
package com.oblafen.wificamera.udp;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 与相机的 UDP 通讯：本地端口收，远端端口发，一问一答
 */
public class UdpSocket {

    private static final String TAG = "UdpSocket";
    private static final int MAX_RECV_LEN = 1024;

    private final String ip;
    private final int remotePort;
    private final int localPort;
    private final int timeout;
    private DatagramSocket socket;

    /**
     * @param ip         相机地址
     * @param remotePort 相机端口
     * @param localPort  本地绑定端口
     * @param timeout    接收超时（毫秒）
     */
    public UdpSocket(String ip, int remotePort, int localPort, int timeout) {
        this.ip = ip;
        this.remotePort = remotePort;
        this.localPort = localPort;
        this.timeout = timeout;
    }

    /**
     * Synchronized so two threads cannot both bind localPort. A socket closed elsewhere is
     * replaced by a new one on the same port.
     */
    private synchronized DatagramSocket getSocket() throws Exception {
        if (socket == null || socket.isClosed()) {
            socket = new DatagramSocket(localPort);
            // A timeout of 0 makes receive wait indefinitely.
            socket.setSoTimeout(timeout);
        }
        return socket;
    }

    /**
     * 发送一帧，成功返回 true
     */
    public boolean sendData(byte[] data) {
        try {
            DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(ip), remotePort);
            getSocket().send(packet);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 等待一帧回复，超时或出错返回 null
     */
    public byte[] recvData() {
        try {
            // A datagram longer than 1024 bytes is cut to the buffer size, and the rest is lost.
            byte[] buffer = new byte[MAX_RECV_LEN];
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            getSocket().receive(packet);
            // Only the received length is copied, so a 12-byte reply yields a 12-byte array, not
            // 1024.
            byte[] data = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), packet.getOffset(), data, 0, packet.getLength());
            return data;
        } catch (SocketTimeoutException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            // Clearing the field makes the next send or receive bind a fresh socket.
            socket = null;
        }
    }

    /**
     * 以十六进制打印一帧
     */
    public void show(byte[] data, String title) {
        if (data == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(title);
        for (byte b : data) {
            // Masking gives 0..255, so each byte is two uppercase digits. Data {0x0A, 0xFF} with
            // title "rx:" logs "rx:0A FF" once trim drops the trailing space.
            sb.append(String.format("%02X ", b & 0xff));
        }
        Log.i(TAG, sb.toString().trim());
    }
}
