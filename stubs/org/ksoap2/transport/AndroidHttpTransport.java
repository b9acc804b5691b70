// Stand-in for ksoap2-android (org.ksoap2.transport.AndroidHttpTransport): posts a SOAP envelope to the service url
// over HTTP and parses the answer into the envelope.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidHttpTransport {
    private final String url;
    private int timeout = 20000;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        // A plain SoapEnvelope is refused here, whereas the library can send any SoapEnvelope
        // through the envelope's own write method.
        if (!(envelope instanceof SoapSerializationEnvelope)) {
            throw new IllegalArgumentException("only a SoapSerializationEnvelope can be sent");
        }
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.write().getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "ksoap2-android");
            conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream os = conn.getOutputStream();
            os.write(request);
            os.close();

            int code = conn.getResponseCode();
            // A SOAP fault comes with status 500 and an envelope in the error stream.
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (is == null) {
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(is, null);
                env.parse(parser);
            } catch (XmlPullParserException e) {
                if (code >= 400) {
                    throw new IOException("HTTP request failed, HTTP status: " + code);
                }
                throw e;
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
