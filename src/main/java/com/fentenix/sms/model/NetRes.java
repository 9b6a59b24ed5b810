/*
 * Carries one request for HttpRequest: the target URL, the JSON body, the listener for results,
 * the callback code that names the request kind, and whether the body is encrypted. The
 * constructor leaves context, map, data and phone unset.
 */
package com.fentenix.sms.model;

import android.content.Context;
import android.provider.ContactsContract;

import com.fentenix.sms.callback.OnNetListener;

import java.util.Map;

import org.json.JSONObject;

public class NetRes {
	public Context context;
	public Map map;
	public String url;
	public JSONObject jsonObject;
	public OnNetListener onNetListener;
	public int callback;
	public boolean secret;
	public String data;
	public ContactsContract.CommonDataKinds.Phone phone;
	
	public NetRes(String url, JSONObject jsonObject, OnNetListener onNetListener, int callback, boolean secret){
		this.url = url;
		this.jsonObject = jsonObject;
		this.onNetListener = onNetListener;
		this.callback = callback;
		this.secret = secret;
	}
}
