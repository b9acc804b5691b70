/*
 * Binds a plain DatagramSocket on loopback to act as the camera and points UdpSocket at its port.
 * The camera answers to the address the request came from, so the reply reaches UdpSocket's own
 * socket.
 */
package com.oblafen.wificamera.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** One request, one reply over loopback; silence gives null after the timeout. */
public class UdpSocketTest {

    @Test
    public void sendsToCameraAndReadsItsReply() throws Exception {
        try (DatagramSocket camera = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            UdpSocket socket = new UdpSocket("127.0.0.1", camera.getLocalPort(), 0, 500);
            try {
                assertTrue(socket.sendData(UdpSendChar.getCameraSetting()));
                DatagramPacket in = new DatagramPacket(new byte[64], 64);
                camera.receive(in);
                byte[] reply = {(byte) 0xB5, 0x30, 0x30};
                camera.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                assertArrayEquals(reply, socket.recvData());
                // Nothing else is sent, so this read waits out the timeout and returns null.
                assertNull(socket.recvData());
            } finally {
                // Runs even when an assertion fails, so the socket is never left open.
                socket.closeSocket();
            }
        }
    }
}
