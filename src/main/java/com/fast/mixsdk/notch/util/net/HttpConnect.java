/*
 * Sends HTTP requests and hands the response body, or an error text, to a CallBack as one string.
 * doPost_bigData turns a query-style parameter string into a JSON records envelope and posts it on
 * the caller's thread. The map-based post form-encodes its parameters, and the other fetch methods
 * read the URL without sending a body. The one-argument and map-based post start a new Thread per
 * call, get queues onto a single-thread executor so its requests run one at a time in order, and
 * get_nothread blocks the caller. Response lines are joined with no separator, so line breaks are
 * dropped.
 */
package com.fast.mixsdk.notch.util.net;

import com.fast.mixsdk.utils.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpConnect {
	/**
	 * 返回结果为1时，表示成功，否则失败
	 */
	public static final String RESULT_SUCCESS = "1";
	/**
	 * Not used by the request methods: each collects its response body in a local of the same
	 * name, so requests running at once on one instance keep their own text.
	 */
	private String context = "";// GET返回信息
	/**
	 * Connect timeout in milliseconds, set on every connection these methods open; unlike the read
	 * timeout it is a per-instance field.
	 */
	private int TIMEOUT_CONNECT = 10000;//链接过期时间 单位毫秒
	private static final int TIMEOUT_READ = 10000;//读取过期时间 单位毫秒

	/**
	 * Worker used by get, so requests made through get on one instance are queued and run one
	 * after another, and their callbacks run on this worker thread.
	 */
	private Executor mainExcutor = Executors.newSingleThreadExecutor();
	private Executor otherExcutor = Executors.newSingleThreadExecutor();

	/**
	 * Runs on the calling thread and can block for up to the connect and read timeouts. A 200
	 * response, a non-200 status and a caught exception each produce a callback text starting with
	 * "result:", "ResponseCode is an error code:" or "Exception:".
	 */
	public void doPost_bigData(String url, String params, CallBack callBack) {

		Logger.i("url:" + url);
		Logger.i("param:" + params);

		OutputStreamWriter out = null;
		BufferedReader in = null;
		StringBuilder result = new StringBuilder();
		try {
			// Example: "a=1&b=&c" becomes {"records":[{"value":{"a":"1","b":"","c":""}}]}. A pair
			// with no value maps to an empty string, only the text between the first and second
			// "=" is kept, values are not URL-decoded, and a repeated key keeps its last value.
			String[] part = params.split("&");

			JSONArray jsonArray = new JSONArray();
			JSONObject jTemp = new JSONObject();
			for (String str : part) {
				if(str.split("=").length < 2) {
					jTemp.put(str.split("=")[0], "");
	            }else{
	            	jTemp.put(str.split("=")[0], str.split("=")[1]);
	            }	
			}
			JSONObject json = new JSONObject();
			json.put("value", jTemp);
			jsonArray.put(json);
			JSONObject json1 = new JSONObject();
			json1.put("records", jsonArray);
			// The parameter string is replaced by the JSON text, so the log line below shows the
			// body that is actually sent.
			params = json1.toString();
			
			URL connect = new URL(url);
            System.out.println("url:" + url);
            System.out.println("bigdata param:" + params);
            HttpURLConnection httpurlconnection = (HttpURLConnection)connect.openConnection();
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setDoInput(true);
            httpurlconnection.setConnectTimeout(TIMEOUT_CONNECT);
            httpurlconnection.setReadTimeout(TIMEOUT_READ);
            
            httpurlconnection.setRequestProperty("Content-Type", "application/vnd.kafka.json.v2+json");
            
            // No charset is given to the writer, so the body uses the platform default charset,
            // while the response is read as UTF-8.
            out = new OutputStreamWriter(httpurlconnection.getOutputStream());
            out.write(params);
            out.flush();
            out.close();
            // Only status 200 has its body read; any other status reports just the code, which is
            // fetched again for the message.
            if (200 == httpurlconnection.getResponseCode()) {
            	in = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream(),"UTF-8"));    
                String line = null;    
                while ((line = in.readLine()) != null) {    
                    result.append(line);    
                }
            	callBack.callBack("result:" + result.toString());
            } else {
            	callBack.callBack("ResponseCode is an error code:" + httpurlconnection.getResponseCode());
            }

		} catch (Exception e) {
			e.printStackTrace();
			callBack.callBack("Exception:" + e.toString());
		}finally{
			try {
				if(out != null ) out.close();
				if(in != null ) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Get方法
	 * @param url get请求(新线程)
	 */
	public void post(String url, final CallBack callBack) {
	
		// Each call starts its own thread, so calls run concurrently and the callback runs on that
		// thread. No method or body is set, so for HTTP this is a plain GET of the URL.
		new Thread() {
			public void run() {
				String context = "";
				try {
					URL httpUrl = new URL(url);
					URLConnection connection = httpUrl.openConnection();
					connection.setConnectTimeout(TIMEOUT_CONNECT);
					connection.setReadTimeout(TIMEOUT_READ);
					connection.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
					DataInputStream input = new DataInputStream(
							connection.getInputStream());
					try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
						String line = "";
						while ((line = bufReader.readLine()) != null) {
							context += line;
						}
					}
				} catch (IOException e) {
					context = e.toString();
				}
				// On an IOException the exception text replaces any partial body.
				callBack.callBack(context);
			}
		}.start();
	}

	/**
	 * Post方法 无返回值
	 * @param url post请求
	 * @param parameters 参数
	 *
	 */
	public void post(final String url, final Map<String, Object> parameters, final CallBack callBack) {
		// Body example: entries name="a b" and n=null give "name=a+b&n=null". Keys and values are
		// URL-encoded as UTF-8, values pass through String.valueOf so null becomes "null", and
		// pairs follow the map's iteration order.
		new Thread() {
			public void run() {
				String context = "";
				try {
					URL httpUrl = new URL(url);
					StringBuilder parameter = new StringBuilder();
					for (Map.Entry<String, Object> entry : parameters.entrySet()) {
						if (parameter.length() != 0) {
							parameter.append('&');
						}
						parameter.append(URLEncoder.encode(entry.getKey(),"UTF-8"));
						parameter.append('=');
						parameter.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					byte[] postData = parameter.toString().getBytes("UTF-8");
					HttpURLConnection connection = (HttpURLConnection) httpUrl
							.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(TIMEOUT_CONNECT);
					connection.setReadTimeout(TIMEOUT_READ);
					connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
					// Writing the body sends the request. The response is read with the platform
					// default charset. For an HTTP error status getInputStream throws, so the
					// callback receives the exception text.
					OutputStream os = connection.getOutputStream();
					os.write(postData);
					try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
						String line = "";
						while ((line = bufReader.readLine()) != null) {
							context += line;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					context = e.toString();
				}
				callBack.callBack(context);
			}
		}.start();
	}

	/**
	 * Get方法 不使用多线程
	 * @param url get请求
	 */
	public void get_nothread(String url, CallBack callBack) {

		// Blocks the calling thread. On an IOException the exception text replaces any partial
		// body.
		String context = "";
		try {

			URL httpUrl = new URL(url);
			URLConnection connection = httpUrl.openConnection();
			connection.setConnectTimeout(TIMEOUT_CONNECT);
			connection.setReadTimeout(TIMEOUT_READ);
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			DataInputStream input = new DataInputStream(connection.getInputStream());
			try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
				String line = "";
				while ((line = bufReader.readLine()) != null) {
					context += line;
				}
			}
		} catch (IOException e) {
			context = e.toString();
		}
		callBack.callBack(context);
	}

	/**
	 * Get方法(新线程)
	 * @param url get请求(新线程)
	 */
	public void get(final String url, final Map<String, String> param, final CallBack callBack) {
		mainExcutor.execute(new Runnable() {
			@Override
			public void run() {
				String context = "";
		    	try {
		    		String url1 = url;
		    		String paramStr = "";
		    		for(Map.Entry<String, String> e : param.entrySet()){
		    			paramStr = paramStr+ "&"+ URLEncoder.encode(e.getKey(),"utf-8");
		    			// A null value is sent as the literal text "null" and is not skipped.
		    			if(e.getValue() == null){
		    				paramStr = paramStr+"=null";
		        		}else {
		        			paramStr = paramStr+ "="+ URLEncoder.encode(e.getValue(),"utf-8");
		        		}
		            }
		    		
		    		if(!url1.contains("?")) {
		    			url1 += "?";
		    		}
		    		if(url1.endsWith("?") && !paramStr.isEmpty()) {
		    			paramStr = paramStr.substring(1);
		    		}
		    		System.out.println("url:"+url1 + paramStr);
		    		URL httpUrl = new URL(url1 + paramStr);
		    		URLConnection connection = httpUrl.openConnection();
					connection.setConnectTimeout(TIMEOUT_CONNECT);
					connection.setReadTimeout(TIMEOUT_READ);
					connection.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
					DataInputStream input = new DataInputStream(
					connection.getInputStream());
					try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
						String line = "";
						while ((line = bufReader.readLine()) != null) {
							context += line;
						}
					}
		    	} catch (MalformedURLException e) {
		    		context = e.toString();
		    	} catch (IOException e) {
		    		context = e.toString();
		    	}
		    	callBack.callBack(context);
			}
		});
	}
}
