/*
 * Runs one HTTP POST described by a NetRes on a background thread and reports the outcome to its
 * OnNetListener. startThread resets the attempt counter and runs uploadData. uploadData signs and
 * encrypts the JSON, posts it with 5-second timeouts, then decrypts the reply and checks its
 * digest. An exception, including a non-200 status or a digest mismatch, closes the connection and
 * calls uploadData again while relinkTimes is at most AppData.RETRY_TIMES. After that, onFailed is
 * reported unless the request was canceled. Listener methods run on the worker thread.
 */
package com.fentenix.sms.net;

import android.util.Log;

import com.fentenix.sms.model.AppData;
import com.fentenix.sms.model.NetRes;
import com.fentenix.sms.util.AES;
import com.fentenix.sms.util.MD5;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpRequest implements Runnable{
	private static final String TAG = HttpRequest.class.getSimpleName();
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	/**
	 * Incremented at the start of each uploadData call, so it counts attempts rather than
	 * failures.
	 */
	private int relinkTimes = 0;//判断断网重连次数
	private boolean canceled = false;
	private NetRes netRes;
	
	public HttpRequest(NetRes netRes){
		this.netRes = netRes;
	}
	/**
	 * 断开通信连接
	 */
	private void closeConnection() {
		try {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
			if (null != httpPost) {
				if(!httpPost.isAborted()){
					httpPost.abort();
				}
				httpPost = null;
			}
			
		} catch (Exception e) {
			Log.w(TAG, "HttpRequest：004:" + e.toString());
		}
	}
	
	/**
	 * connectFailed
	 */
	private void notifyFailed(String data) {
		Log.d("callback", "connectFailed中netRes.onNetListener： " + netRes.onNetListener);
		if (netRes.onNetListener != null) {
			netRes.onNetListener.onFailed(netRes.callback, null, data);
		}
	}
	
	public void cancelRequest(){
		canceled = true;
		// Pushing the counter past RETRY_TIMES keeps the catch block from retrying when
		// closeConnection makes the pending execute fail, and canceled then suppresses onFailed.
		relinkTimes = AppData.RETRY_TIMES + 1;
		closeConnection();
	}
	
	/**
	 * 开启线程
	 */
	public void startThread(){
		// Reset here so a reused HttpRequest gets the full number of attempts again.
		relinkTimes = 0;
		new Thread(this).start();
	}
	
	/**
	 * 正式链接
	 */
	public void uploadData() {
 
		Log.d("relinkTimes", relinkTimes+"");
		 if (netRes.callback == RequestManager.SMS_PAY_ORDER) {
			 Log.d("SMS_PAY_ORDER", "发起生成订单请求");
		} else if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
			Log.d("SMS_PAY_ORDER", "确认订单请求");
		} 
		try {
			
			// With RETRY_TIMES = 1, the first attempt makes this 1, so a failure retries. The
			// second makes it 2, so a failure is reported. A request is therefore tried at most
			// twice.
			relinkTimes ++ ;
			Log.d(TAG, "url:"+netRes.url);
			
			String msg = "";
			httpPost = new HttpPost(netRes.url);
			StringEntity reqEntity;
			Log.d(TAG, "json = "+netRes.jsonObject.toString());
			Log.d(TAG, "url:"+netRes.url+" msg = "+netRes.jsonObject.toString());
			
			/*加密json数据*/
			if(netRes.secret && null != netRes.jsonObject){
				String json = netRes.jsonObject.toString();
				StringBuilder sb = new StringBuilder(); 
				sb.append(MD5.encode(json));
				sb.append("#");
				sb.append(json);
				msg = AES.encode(sb.toString());
			}
			Log.d(TAG, "msg = "+msg);
			reqEntity = new StringEntity(msg, "UTF-8");
			httpPost.setEntity(reqEntity);
			
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			
					
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信1");
			}
			HttpResponse response = httpClient.execute(httpPost);
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信1。。。");
			}
			int result = response.getStatusLine().getStatusCode();
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信2，rc： "+result);
			}
			Log.d(TAG, "result = "+result);
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信2，HttpURLConnection.HTTP_OK： "+HttpURLConnection.HTTP_OK);
			}
			// A non-200 status is turned into an exception so it takes the same retry path as a
			// network error.
			if (result != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + result);
			}
			
			HttpEntity entity = response.getEntity();  
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信2，entity： "+entity);
			}
			
			if(entity != null){
				String content = EntityUtils.toString(entity);
				if (netRes.secret) {

					String decode_data = AES.decode(content);
					// 解密失败或格式不符时不回传原始数据
					content = null;
					if (decode_data != null && decode_data.contains("#")) {
						int index = decode_data.indexOf("#");
						String decode_md5 = decode_data.substring(0, index);
						content = decode_data.substring(index + 1,
								decode_data.length());
						String md5 = MD5.encode(content);
						// A digest mismatch throws, and the catch below handles it like a network
						// failure: one retry, then onFailed.
						if (!decode_md5.equals(md5)) {
							throw new Exception("Signature verification failed : "
									+ result);
						}
					}

				}
				if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
					Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信3");
				}
				if (netRes.onNetListener != null) {
					netRes.onNetListener.onSuccess(netRes.callback, content);
				}	
			}else{
				if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
					Log.d("CONFIRM_ORDER", " 确认支付结果：网络通信4，connectFailed");
				}
				notifyFailed(null);
			}
			netRes.jsonObject = null;
			
			
		}catch (Exception e) {
			e.printStackTrace();
			Log.w(TAG, "HttpRequest：003:" + e.toString());
			if (netRes.callback == RequestManager.SMS_PAY_CONFIRM_ORDER) {
				Log.d("CONFIRM_ORDER", "isCanceled: "+canceled+" 确认支付结果：通信异常 "+e.toString()+" \nrelinkTimes <= AppData.RETRY_TIMES: "+(relinkTimes<=AppData.RETRY_TIMES));
			}
			// The retry is a recursive call made inside this catch. The outer finally closes the
			// connection again after it returns, which closeConnection tolerates because it nulls
			// its fields.
			if(relinkTimes <= AppData.RETRY_TIMES){
				closeConnection();
				uploadData();
			}else if(!canceled){
				relinkTimes = 0;
				notifyFailed(e.toString());
			}
		}finally{
			
			// Runs on every path, so the client's connection manager is shut down after each
			// attempt.
			closeConnection();

		}
	}

	@Override
	public void run() {
		uploadData();
	}
}
