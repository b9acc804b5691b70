/*
 * Calls a SOAP 1.1 web service method at a fixed URL and returns the response as text. GetResponse
 * copies each name/value pair into a SoapObject, marks the envelope for a .NET service and posts
 * it with the action set to namespace plus method name. It then returns the response's toString(),
 * and any exception becomes a fixed error string instead of propagating.
 */
package com.oblafen.Parking.Untils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public  class WSHelper {
	static final String WSUrl = "http://192.168.2.81:8082/ServiceWeb.asmx"; //定义WebService地址
	private static String namespace = "http://tempuri.org/";

	public static String GetResponse(String methodName,List<BasicNameValuePair> paramlist) {
		String DetailInfo = ""; //返回对象
		try {
			String url = WSUrl;
			SoapObject soapObj = new SoapObject(namespace,methodName); //指定WebService的命名空间和调用的方法名
			// A null paramlist throws at this call and ends in the error string.
			int length = paramlist.size();
			for (int i = 0; i < length; i++) {
				soapObj.addProperty(paramlist.get(i).getName(), paramlist.get(i).getValue());//设置调用WebService接口需要传入的参数
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;// 设置是否调用的是.Net开发的WebService
			envelope.setOutputSoapObject(soapObj);

			AndroidHttpTransport httpTranstation = new AndroidHttpTransport(url);
			httpTranstation.call(namespace + methodName, envelope);// 调用

			// 获取返回的结果
			SoapObject object = (SoapObject) envelope.getResponse();
			// 逐项读取返回结果的第一个属性
			for (int i = 0; i < object.getPropertyCount(); i++) {
				// Each property is cast to SoapObject, so a primitive property throws
				// ClassCastException, which the catch turns into the error string.
				SoapObject ii = (SoapObject)object.getProperty(i);
				String k=ii.getProperty(0).toString();
			}
			DetailInfo = object.toString();
		} catch (Exception ex) {
			// Failures surface only as this text, so callers must compare against it to tell an
			// error from a response.
			DetailInfo = "Error:calling the web services error";
		}
		return DetailInfo;
	}
}
