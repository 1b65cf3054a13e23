/*
 * Declares an HTTP transport. conn sends a parameter table to a URL and reports through an
 * IConnectRequestCallback. The getters expose the connection, its response code, body, stream and
 * Set-Cookie value.
 */
package com.ralmenix.vdoortr.interfaces;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * @类名: IProtocol
 * @描述: Http传输协议接口
 */
public interface IProtocol {

	void conn(Hashtable<String, String> param, String url, IConnectRequestCallback callback);

	boolean disconnect();

	String getContent();

	InputStream getInputStream();

	URLConnection getProtocol();

	int getResponseCode();

	String getSetCookie();
}
