/*
 * This is the entry point for account login and registration. userAuth and userRegister store the
 * registration type and the caller's callback in static fields. They then install a new
 * ApiResultHandler in LoginSession so that results reach that callback, set LoginSession.backMode,
 * and open a screen. If the entity's phone is not occupied, both go straight to RegSetPwdActivity
 * with the username and SMS code. Otherwise they open LoginActivity or RegistActivity with the
 * entity itself. clearUserDC removes the cached entry for LoginManager's current userDc.
 */
package com.fentenix.openid.channel.ipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.fentenix.interfaces.IDSDKInterface;
import com.fentenix.interfaces.authentactor.AccountCacheHelper;
import com.fentenix.interfaces.bean.LoginEntity;
import com.fentenix.interfaces.callback.IAuthCallback;
import com.fentenix.openid.channel.ipay.login.LoginManager;
import com.fentenix.openid.channel.ipay.ui.RegSetPwdActivity;

public class IpayOpenidApi implements IDSDKInterface
{
	public static final String TAG = IpayOpenidApi.class.getSimpleName();
	
	/**
	 * This static state is shared across the package. mAccountCallback is read by
	 * ApiResultHandler, and mRegType defaults to 1 until an entity supplies its type.
	 */
	public  static String mToken = "";
	public  static String mUserName;
	public  static String mUserID = "";
	
	public static IAuthCallback mAccountCallback;
	public static int mRegType = 1;

	private IpayOpenidApi()
	{
	}

	// Handler，login与regist返回信息
	private Handler getHandler()
	{
		// The handler is built through Handler's no-argument constructor, so it binds to the
		// calling thread's Looper and results arrive on that thread.
		return new ApiResultHandler(this);
	}

	/**
	 * 显示登陆view
	 * */
	private void login_show_view(Activity activity, LoginEntity entity)
	{
		Intent intent = new Intent();
		// An unoccupied phone skips the form and goes to setting a password. Username and SMS code
		// go both into the extras and into the options bundle.
		if (!entity.isPhoneOccupied())
		{
			Bundle bundle = new Bundle();
			bundle.putString("REQUEST_STRING_USERNAME", entity.getUserName());
			bundle.putString("REQUEST_STRING_SMSCODE", entity.getSmsCode());
			bundle.putBoolean("REQUEST_STRING_ISPHONE_OCCUPID", false);
			intent.setClass(activity,
					RegSetPwdActivity.class);
			intent.putExtras(bundle);
			// The three-argument startActivityForResult, which takes an options Bundle, needs API
			// 16, the first level above ICE_CREAM_SANDWICH_MR1.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
	    		activity.startActivityForResult(intent, 100, bundle);
            } else
            {
            	activity.startActivityForResult(intent, 100);
            }
		} else
		{
			// For an occupied phone, the whole entity travels as an extra under the TAG key.
			intent.putExtra(TAG, entity);
			intent.setClass(activity,
					com.fentenix.openid.channel.ipay.ui.LoginActivity.class);
			activity.startActivity(intent);
		}
	}


	/**
	 * 显示注册view
	 * */
	private void regist_show_view(Activity activity, LoginEntity entity)
	{
		Intent intent = new Intent();
		if (!entity.isPhoneOccupied())
		{
			Bundle bundle = new Bundle();
			bundle.putString("REQUEST_STRING_USERNAME", entity.getUserName());
			bundle.putBoolean("REQUEST_STRING_ISPHONE_OCCUPID", false);
			bundle.putString("REQUEST_STRING_SMSCODE", entity.getSmsCode());
            intent.setClass(activity,
                    RegSetPwdActivity.class);
            intent.putExtras(bundle);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
            	activity.startActivityForResult(intent, 100, bundle);
            } else
            {
            	activity.startActivityForResult(intent, 100);
            }
		} else
		{
			intent.putExtra(TAG, entity);
			intent.setClass(activity,
					com.fentenix.openid.channel.ipay.ui.RegistActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
    public void userAuth(Activity context, LoginEntity entity, IAuthCallback callback)
	{
		// With a null entity nothing happens, and the callback is not stored.
		if(entity != null)
		{
			mRegType = entity.getRegType();
			mAccountCallback = callback;
			
			LoginSession.getInstance().setHandler(getHandler());
			
			if(entity.isCanBack())
			{
				// backMode is only set to 2 here, never cleared, so it keeps any value from an
				// earlier call.
				LoginSession.backMode = 2;
			}
			login_show_view(context,entity);
		}
	}

	@Override
    public void userRegister(Activity context, LoginEntity entity, IAuthCallback callback)
	{
		mRegType=entity.getRegType();
		mAccountCallback = callback;
		
		LoginSession.getInstance().setHandler(getHandler());
		
		// Forcing login off makes LoginView build its phone and SMS-code layout.
		entity.setLogin(false);
		
		if(!entity.isCanBack())
		{
			// backMode 1 makes LoginView hide the back icon and ignore back taps for every
			// registration type except 4.
			LoginSession.backMode = 1;
		}
		regist_show_view(context,entity);
	}

	@Override
    public void clearUserDC(Activity activity)
	{
		// The entry to remove is looked up by the userDc that LoginManager currently holds.
		AccountCacheHelper.getInstance().removeUserDc(
				activity,
				LoginManager.getInstance().userDc);
	}
}
