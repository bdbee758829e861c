/*
 * Synchronous form POST helper that RequestTask calls off the main thread.
 */
package com.sylera.method;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向服务器发送请求
 */
public class RequestUrl {

	/**
	 * 以 application/x-www-form-urlencoded（UTF-8）POST 参数，返回服务器的数据；
	 * 网络异常或状态码不是 200 时返回 null。
	 */
	public static String sendData(String url, Map<String, Object> data, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder params = new StringBuilder();
			// Each pair is URL-encoded in map iteration order, and a null value becomes empty:
			// {customerId=null, passWord="a b"} yields customerId=&passWord=a+b, in whatever order
			// the map returns them.
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				if (params.length() > 0) {
					params.append('&');
				}
				Object value = entry.getValue();
				params.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read limits are 5 and 10 seconds; hitting either throws an IOException,
			// which returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.toString().getBytes("UTF-8"));
			out.close();
			// Any status but 200 is treated like a network error, so the server's own message in
			// such a reply is never read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every path, including the early null return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
