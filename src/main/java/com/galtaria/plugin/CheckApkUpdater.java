/*
 * Checks a server for a newer build of the payment plug-in, then downloads and installs it.
 * apkUpdater collects device data and the installed version through getInfo and posts them as a
 * form to downloadURL. When the returned VERSION is above the installed one, it stores url and
 * runs the callback. downloadApk reads that url, so apkUpdater must have succeeded first. Progress
 * reaches the screen through the main-looper handler: download posts messages that show and close
 * a ProgressDialog, and a Timer copies downedSize into the dialog. apkUpdater, downloadApk and
 * download do blocking network I/O and must not run on the main thread.
 */
package com.galtaria.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galtaria.util.LoggerHelper;
import com.galtaria.util.Net;
import com.galtaria.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CheckApkUpdater {
	public static final int MESSAGE_SHOW_UPDATE_DIALOG = 1;

	/** Folder of the downloaded plug-in, in the app's own external files folder, not in shared storage */
	public static String path = "bestpayplugin";

	/**
	 * getInfo refills imsi, model, brand and release before each update check.
	 */
	public String imsi;
	public String imei;
	public String numer;
	public String model;
	public String brand;
	public String release;
	private String isoptional;
	private String forceupgrade;
	/**
	 * serverVersion and url come from the last accepted server reply; downloadApk fetches from
	 * url.
	 */
	public String serverVersion;
	public String url;
	public String clientVersion;
	public boolean b;
	public UrlEncodedFormEntity entity;
	/**
	 * Set from the response's Content-Length, which is -1 when the server sends no length. The
	 * download thread writes downedSize and the Timer thread reads it.
	 */
	public int totalSize = 0;
	public int downedSize = 0;
	/**
	 * The system property "egame.server", when set, replaces the default host, and the fixed path
	 * is appended to its value.
	 */
	public final String downloadURL = System.getProperty("egame.server") == null ? "https://client.galtaria.com.cn/MEPF_INF2/httppost/"
			: System.getProperty("egame.server") + "/galtaria/MEPF_INF2/httppost/";
	public final int MESSAGE_SHOW_DOWNLOAD_PROGRESS = 2;
	public final int MESSAGE_CANCEL_PROGRESS_DIALOG = 3;
	public final int MESSAGE_INTERNET_EXCEPTION = 4;
	public final int MESSAGE_SHOW_UPDATE_DOWLOAD = 5;
	
	

	public ProgressDialog progressDialog;
	public Context context;
	Handler handler = new Handler(Looper.getMainLooper()) { // 必须维护在UI线程里

				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_SHOW_DOWNLOAD_PROGRESS:
						alertProgressDialog();
						break;
					case MESSAGE_CANCEL_PROGRESS_DIALOG:
						if (progressDialog != null) // null when the download failed before its dialog was shown
							progressDialog.cancel();
						break;
					case MESSAGE_INTERNET_EXCEPTION:
						// Also shown when the server answers with an ERRORCODE other than
						// "000000".
						Toast.makeText(context, "获取网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
						break;

					}
					super.handleMessage(msg);
				}

			};

	public CheckApkUpdater(Context context) {
		this.context = context;

	}

	/**
	 * 显示下载进度对话框
	 */
	public void alertProgressDialog() {
		// Each call builds a new dialog and starts a new Timer, and the dialog's maximum is
		// whatever totalSize holds at that moment.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("下载进度");
		progressDialog.setMax(totalSize);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		final Timer timer = new Timer();

		// Runs on the Timer's own thread, first after 200 ms and then every 200 ms.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				progressDialog.setProgress(downedSize);
				// Stops once progress reaches the maximum, or once the cancel message has closed
				// the dialog, which is how an unknown length still ends.
				if (progressDialog.getMax() == progressDialog.getProgress() || !progressDialog.isShowing()) {
					handler.sendEmptyMessage(MESSAGE_CANCEL_PROGRESS_DIALOG);
					timer.cancel();
				}

			}
		}, 200, 200);
	}

	TelephonyManager mTm = null;

	/**
	 * 
	 * apk更新
	 * 
	 * 
	 */
	public boolean apkUpdater(Context context, CallBack callback) {
		// Returns true on every early exit: a non-200 status, a bad ERRORCODE, a missing URL or
		// VERSION, any exception, and after the callback runs. It returns false only when the
		// server version is not above the installed one.
		getInfo(context);
		InputStream is = null;

		X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		// 创建并注册 https/http 模式
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		// https goes to port 443 through Net's socket factory with the browser-compatible host
		// check, and http goes to port 80.
		SSLSocketFactory sslSocketFactory = Net.SSLSocketFactoryEx.getSocketFactory();
		sslSocketFactory.setHostnameVerifier(hostnameVerifier);
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		
		DefaultHttpClient baseClient = (DefaultHttpClient) Net.getNewHttpClient();
		
        // A single-connection manager on this registry reuses baseClient's parameters; both
        // clients are shut down in the finally block.
        SingleClientConnManager mgr = new SingleClientConnManager(baseClient.getParams(), schemeRegistry);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, baseClient.getParams());

		// This sets the process-wide default verifier, so every later HttpsURLConnection in the
		// app uses it too.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("method", "clientupdateAndApplist"));
		parameters.add(new BasicNameValuePair("CHANNELID", "000000"));

		parameters.add(new BasicNameValuePair("TYPE", "08"));
		parameters.add(new BasicNameValuePair("IMSI", imsi));
		// clientVersion is the installed plug-in version, or "0.0.0" when none is found.
		parameters.add(new BasicNameValuePair("CURRENTVERSION", clientVersion));

		parameters.add(new BasicNameValuePair("SYSTEM", "android"));
		parameters.add(new BasicNameValuePair("SYSVERSION", release));

		parameters.add(new BasicNameValuePair("PHONE", model));
		parameters.add(new BasicNameValuePair("PRODUCTNO", ""));
		parameters.add(new BasicNameValuePair("WIDGETVER", ""));
		parameters.add(new BasicNameValuePair("MAXRECORD", ""));

		parameters.add(new BasicNameValuePair("STARTRECORD", ""));
		parameters.add(new BasicNameValuePair("LOCATION", ""));

		try {
			// If UTF-8 is unsupported, entity keeps its previous value, which is null on the first
			// call.
			entity = new UrlEncodedFormEntity(parameters, "UTF-8");
			LoggerHelper.d("geek", parameters + "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpPost httpPost = new HttpPost(downloadURL);

		httpPost.setEntity(entity);
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != 200) {
				return true;
			}

			String returns = EntityUtils.toString(response.getEntity());
			// The reply carries a "returns:" prefix, which is stripped before parsing; a missing
			// ERRORCODE makes getString throw, and this method then returns true.
			returns = returns.replace("returns:", "");
			JSONObject obj = new JSONObject(returns);

			String errorcode = obj.getString("ERRORCODE");

			if (!"000000".equals(errorcode)) {
				handler.sendEmptyMessage(MESSAGE_INTERNET_EXCEPTION);
				return true;
			}

			// isNull is true both for absent keys and for JSON null values.
			if (obj.isNull("URL") || obj.isNull("VERSION")) {
				return true;
			}
			isoptional = obj.getString("ISOPTIONAL");
			forceupgrade = obj.getString("FORCEUPGRADE");
			url = obj.getString("URL");
			serverVersion = obj.getString("VERSION");
			// Example: server "3.10.0" against installed "3.9.0" compares 3 with 3, then 10 with
			// 9, which is positive, so the callback runs.
			if (compareVersion(serverVersion, clientVersion) > 0) {
				callback.execute();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return true;
		} finally {
			try {
				if (is != null)
					is.close();
				baseClient.getConnectionManager().shutdown();
				httpClient.getConnectionManager().shutdown();
			} catch (IOException e) {
			}
		}
		return false;
	}

	public void downloadApk() {
		try {
			// The file is saved as bestpayplugin.apk inside the "bestpayplugin" folder under the
			// app's external files folder. Network or file errors close the dialog through the
			// handler.
			download(url, new File(context.getExternalFilesDir(null), path).getPath(), "bestpayplugin.apk");
		} catch (ClientProtocolException e) {
			handler.sendEmptyMessage(MESSAGE_CANCEL_PROGRESS_DIALOG);

			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(MESSAGE_CANCEL_PROGRESS_DIALOG);

			e.printStackTrace();
		}
	}

	/**
	 * 下载文件的方法
	 * 
	 * @param url
	 *            下载的地址
	 * @param filepath
	 *            下载文件路径
	 * @param filename
	 *            下载文件名
	 * @return File
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public File download(String url, String filepath, String filename) throws ClientProtocolException, IOException {
		File file = null;
		FileOutputStream out = null;
		InputStream in = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entityHttp = response.getEntity();
			// totalSize is assigned before the show message, so alertProgressDialog reads this
			// length when it later runs on the main thread.
			totalSize = (int) entityHttp.getContentLength();
			downedSize = 0;
			// The dialog is shown before the status check, so on a non-200 reply the else branch
			// has to close it.
			handler.sendEmptyMessage(MESSAGE_SHOW_DOWNLOAD_PROGRESS);
			if (response.getStatusLine().getStatusCode() == 200) {
				in = response.getEntity().getContent();
				File dir = new File(filepath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file = new File(filepath, filename);
				if (!file.exists()) {
					file.createNewFile();
				}
				// FileOutputStream truncates an existing file, so a previous download is
				// overwritten.
				out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					// The Timer thread reads this running total into the dialog.
					downedSize += len;
				}
				// Done: the dialog closes here too, as a length the server left unknown never brings progress to max
				handler.sendEmptyMessage(MESSAGE_CANCEL_PROGRESS_DIALOG);
				// The installer is started before the finally block closes the streams and shuts
				// down the client.
				install(file, context);

			} else {
				handler.sendEmptyMessage(MESSAGE_CANCEL_PROGRESS_DIALOG);
			}
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
			client.getConnectionManager().shutdown();
		}
		return file;
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers: "3.10.0" is above "3.9.0" */
	static int compareVersion(String a, String b) {
		// The pattern splits on a literal dot, so "3.9.0" gives ["3", "9", "0"].
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			// Missing parts count as "0", so "3.1" and "3.1.0" compare as equal.
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// BigInteger handles numeric parts of any length; any other pair is compared as
			// strings, for example "beta" against "alpha", which is positive.
			int d = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
			if (d != 0)
				return d;
		}
		return 0;
	}

	public void getInfo(Context context) {
		try {
			mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId needs the phone-state permission and throws SecurityException
			// without it; the catch then sends an empty IMSI.
			imsi = mTm.getSubscriberId();
		} catch (Exception e) {
			imsi = "";
		}
		model = Build.MODEL;
		brand = Build.BRAND;
		release = Build.VERSION.RELEASE;

		try {
			clientVersion = PackageUtils.getPackageVersionName(context.getPackageManager(), "com.chinatelecom.bestpayplugin");
			// A null version means the plug-in is not installed; "0.0.0" makes any higher server
			// version trigger an update.
			if (clientVersion == null)
				clientVersion = "0.0.0";
		} catch (Exception e) {
			e.printStackTrace();
			clientVersion = "0.0.0";

		}

	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 *            安装文件
	 * @param context
	 */
	public static void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file URI and the package-archive MIME type let the system's package installer open
		// the downloaded file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
