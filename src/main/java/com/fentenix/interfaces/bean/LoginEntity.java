/*
 * Serializable bundle of flags and credentials describing a login or registration request passed
 * to IDSDKInterface; every field has a plain getter and setter and starts as false, zero or null.
 */
package com.fentenix.interfaces.bean;

import java.io.Serializable;

/**
 * 登录或注册的参数
 */
public class LoginEntity implements Serializable {
	/**
	 * The flags are carried as given; this class applies no checks or defaults beyond the Java
	 * ones.
	 */
	private boolean login;
	/**
	 * The int values are defined by callers; this class only stores them.
	 */
	private int regType;
	private boolean accountSw;
	private boolean showReg;
	private boolean phoneOccupied;
	private boolean canBack;
	private boolean paySuccess;
	private String userName;
	private String password;
	private String smsCode;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public boolean isAccountSw() {
		return accountSw;
	}

	/**
	 * The setter for accountSw is named setIsAccountSw, so callers must use that name.
	 */
	public void setIsAccountSw(boolean accountSw) {
		this.accountSw = accountSw;
	}

	public boolean isShowReg() {
		return showReg;
	}

	public void setShowReg(boolean showReg) {
		this.showReg = showReg;
	}

	public boolean isPhoneOccupied() {
		return phoneOccupied;
	}

	public void setPhoneOccupied(boolean phoneOccupied) {
		this.phoneOccupied = phoneOccupied;
	}

	public boolean isCanBack() {
		return canBack;
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	public boolean isPaySuccess() {
		return paySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		this.paySuccess = paySuccess;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
}
