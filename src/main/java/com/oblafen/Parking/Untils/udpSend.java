package com.oblafen.Parking.Untils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * @类名: udpSend
 * @包名: com.oblafen.Parking.Untils
 * @描述:  udp发送
 */
public class udpSend {
    public static String SERVERIP = "192.168.2.102"; // 地址
    public static final int SERVERPORT = 9801;//端口
    public static final int LOCALPORT = 9802; //本地端口

    private static DatagramSocket socket;

    /**
     * The constructor overwrites the shared static address, so every later send() goes to the most
     * recent IP passed in.
     */
    public udpSend(String sip){SERVERIP=sip;}

    //udp推送
    public static void send( byte[] byteval) throws Exception{
        try {
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);
            // The socket binds the fixed local port 9802, so a second concurrent send fails to
            // bind and throws.
            socket = new DatagramSocket(LOCALPORT);
            DatagramPacket packet = new DatagramPacket(byteval, byteval.length, serverAddr, SERVERPORT);
            socket.send(packet);
            //create a wait; caller will be blocked here until
            //packet is received or timeout is reached//5s的等待
            byte[] recbuf = new byte[255];
            DatagramPacket recpacket = new DatagramPacket(recbuf, recbuf.length);
            // The timeout is set after the send, so it applies only to waiting for the reply, at
            // most 5000 ms.
            socket.setSoTimeout(5000);

            // Any reply is read into a 255-byte buffer and not returned; a timeout is rethrown by
            // the catch block.
            socket.receive(recpacket);

            byte[] data = recpacket.getData();
            socket.close();
        } catch (Exception e) {
            // Closing here releases the local port for the next call; errors are then rethrown
            // to the caller.
            if (socket != null) {
                socket.close();
            }
            throw e;
        }
    };
}
