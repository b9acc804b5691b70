// Stand-in for the Wi-Fi camera's UDP control port (the device the app reaches at Constant.ip:9801 over its
// hotspot). It runs in-process on 127.0.0.1, answers the frames wificamera/udp builds (status 0x44/0x43, clock
// 0x32/0x31, recognition parameters 0x7C/0x7B) in the reply layout UdpRevResolve reads, keeps what is set and
// answers from it. A frame it cannot take (bad checksum, wrong length, unknown command) gets the refused reply.
package standin.camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Calendar;

public class UdpCamera {
    public static final int PORT = 9801;
    private static final byte REQ = (byte) 0xA5, REPLY = (byte) 0xB5, OK = 0x30, REFUSED = 0x31;

    private final DatagramSocket socket;
    private final Thread thread;
    /** Status (4 bytes) and recognition parameters (13 bytes), as the camera stores them. */
    private byte[] status = new byte[4];
    private byte[] recognize = new byte[13];
    /** The camera clock runs this many milliseconds ahead of the host's. */
    private long clockOffset;

    private UdpCamera() throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        recognize[7] = (byte) 0xC0;  // plate accuracy: high
        thread = new Thread(this::serve, "udp-camera");
        thread.setDaemon(true);
    }

    public static UdpCamera start() throws SocketException {
        UdpCamera c = new UdpCamera();
        c.thread.start();
        return c;
    }

    public void stop() {
        socket.close();
    }

    public synchronized byte[] recognize() {
        return recognize.clone();
    }

    public synchronized byte[] status() {
        return status.clone();
    }

    /** The camera's clock now. */
    public synchronized Calendar clock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        return c;
    }

    /** Sets the camera's clock (as if it had drifted or lost its time). */
    public synchronized void setClock(long millis) {
        clockOffset = millis - System.currentTimeMillis();
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] reply = answer(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()));
                socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                // closed
            }
        }
    }

    synchronized byte[] answer(byte[] f) {
        if (f.length < 5 || f[0] != REQ || f[3] != f[4]) return refused();
        switch (f[3]) {
            case 0x44:
                return f.length == 5 ? data(status) : refused();
            case 0x43:
                if (f.length != 10 || !checked(f, 5, 4)) return refused();
                status = Arrays.copyOfRange(f, 5, 9);
                return ok();
            case 0x7C:
                return f.length == 5 ? data(recognize) : refused();
            case 0x7B:
                if (f.length != 19 || !checked(f, 5, 13)) return refused();
                recognize = Arrays.copyOfRange(f, 5, 18);
                return ok();
            case 0x32:
                return f.length == 5 ? data(bcd(clock())) : refused();
            case 0x31:
                if (f.length != 13 || !checked(f, 5, 7)) return refused();
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(2000 + fromBcd(f[5]), fromBcd(f[6]) - 1, fromBcd(f[7]), fromBcd(f[8]), fromBcd(f[9]), fromBcd(f[10]));
                clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
                return ok();
            default:
                return refused();
        }
    }

    private static boolean checked(byte[] f, int from, int len) {
        byte x = 0;
        for (int i = from; i < from + len; i++) x ^= f[i];
        return x == f[f.length - 1];
    }

    private static byte[] data(byte[] d) {
        byte[] r = new byte[d.length + 4];
        r[0] = REPLY;
        r[1] = OK;
        r[2] = OK;
        System.arraycopy(d, 0, r, 3, d.length);
        byte x = 0;
        for (byte b : d) x ^= b;
        r[r.length - 1] = x;
        return r;
    }

    private static byte[] ok() {
        return new byte[]{REPLY, OK, OK};
    }

    private static byte[] refused() {
        return new byte[]{REPLY, REFUSED, REFUSED};
    }

    private static byte[] bcd(Calendar c) {
        int week = c.get(Calendar.DAY_OF_WEEK);
        return new byte[]{toBcd(c.get(Calendar.YEAR) % 100), toBcd(c.get(Calendar.MONTH) + 1), toBcd(c.get(Calendar.DAY_OF_MONTH)),
                toBcd(c.get(Calendar.HOUR_OF_DAY)), toBcd(c.get(Calendar.MINUTE)), toBcd(c.get(Calendar.SECOND)),
                (byte) (week == 1 ? 7 : week - 1)};
    }

    private static byte toBcd(int v) {
        return (byte) ((v / 10) << 4 | v % 10);
    }

    private static int fromBcd(byte b) {
        return (b >> 4 & 0xF) * 10 + (b & 0xF);
    }
}
