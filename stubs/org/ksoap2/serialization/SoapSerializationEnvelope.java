// Stand-in for ksoap2-android (org.ksoap2.serialization.SoapSerializationEnvelope): writes a SoapObject call as a
// SOAP 1.1 envelope and reads the answer's body back into SoapObject / SoapPrimitive values (or a SoapFault).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** The service is a .NET one: the call's parts go in its namespace as plain (document/literal) elements. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first part of the answer (the method's result), or null when the answer has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first part of the answer comes back. The library returns a Vector of all parts
        // when the answer has more than one.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The envelope as XML text. */
    public String write() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject obj = (SoapObject) bodyOut;
            if (dotNet) {
                sb.append('<').append(obj.getName()).append(" xmlns=\"").append(escape(obj.getNamespace())).append("\">");
                writeProperties(sb, obj);
                sb.append("</").append(obj.getName()).append('>');
            } else {
                sb.append("<n0:").append(obj.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
                        .append(escape(obj.getNamespace())).append("\">");
                writeProperties(sb, obj);
                sb.append("</n0:").append(obj.getName()).append('>');
            }
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject obj) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            String name = obj.getPropertyName(i);
            Object value = obj.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                sb.append('<').append(name);
                if (!dotNet) {
                    sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
                }
                sb.append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
            }
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        return "string";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Reads an answer envelope (a namespace-aware parser before its first tag) into bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        // Header elements are skipped and dropped, whereas the library keeps them in headerIn.
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser); // Header
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return; // empty body
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapObject fault = (SoapObject) readElement(parser, true);
            // Only faultcode and faultstring are kept. The library's SoapFault also holds
            // faultactor and the detail element.
            bodyIn = new SoapFault(valueOf(fault, "faultcode"), valueOf(fault, "faultstring"));
        } else {
            bodyIn = readElement(parser, true);
        }
    }

    private static String valueOf(SoapObject obj, String name) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            if (name.equals(obj.getPropertyName(i))) {
                return String.valueOf(obj.getProperty(i));
            }
        }
        return null;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG: depth++; break;
                case XmlPullParser.END_TAG: depth--; break;
                case XmlPullParser.END_DOCUMENT: throw new XmlPullParserException("unexpected end of document");
            }
        }
    }

    /** An element with child elements becomes a SoapObject, one with text only a SoapPrimitive (nil: null). */
    private static Object readElement(XmlPullParser parser, boolean forceObject) throws IOException, XmlPullParserException {
        String ns = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject obj = new SoapObject(ns, name);
        StringBuilder text = new StringBuilder();
        boolean hasChildren = false;
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                hasChildren = true;
                String childName = parser.getName();
                obj.addProperty(childName, readElement(parser, false));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_TAG) {
                break;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        // A text-only element always becomes a SoapPrimitive holding its text, because xsi:type is
        // never read, so an int stays text. id/href multiRef links are also left unresolved,
        // unlike the library with its default marshals.
        if (hasChildren || forceObject) {
            return obj;
        }
        return nil ? null : new SoapPrimitive(ns, name, text.toString());
    }
}
