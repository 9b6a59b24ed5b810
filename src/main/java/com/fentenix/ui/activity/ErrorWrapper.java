/*
 * Shows an error dialog for a code and message through a static BaseActivity that init sets, so
 * init must run before onWrapper. endsPay checks the code against IPAY_ERROR and
 * FenteNix.ERROR_TO_CP. A match, such as 2020, gives a dialog that cannot be cancelled, whose
 * button hands the code and message to ErrorWrapperDialogClickListener. Any other code gets a
 * plain confirm button.
 */
package com.fentenix.ui.activity;

import com.fentenix.interfaces.activity.BaseActivity;
import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.widget.CommonDialog;

/**
 * 错误提示: 结束支付的错误(见IPAY_ERROR及FenteNix.ERROR_TO_CP)确认后关闭支付界面并回调接入方,
 * 其他错误只提示
 */
public class ErrorWrapper {
	public enum IPAY_ERROR {
		INVALID_DC_EXCEPTION_2010(2010), INVALID_TOKEN_EXCEPTION_2020(2020), ILLEGAL_OP_EXCEPTION_6900(6900);

		private final int code;

		IPAY_ERROR(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	static BaseActivity activity;

	public static ErrorWrapper init(BaseActivity baseActivity) {
		activity = baseActivity;
		return new ErrorWrapper();
	}

	private static boolean endsPay(int code) {
		for (IPAY_ERROR error : IPAY_ERROR.values()) {
			if (error.getCode() == code) {
				return true;
			}
		}
		for (int cpCode : FenteNix.ERROR_TO_CP) {
			if (cpCode == code) {
				return true;
			}
		}
		return false;
	}

	public void onWrapper(int code, String msg) {
		CommonDialog.Builder builder = new CommonDialog.Builder(activity).setTitle("提  示").setMessage(msg);
		if (endsPay(code)) {
			builder.setCancelable(false).setPositiveButton("确  定",
					new ErrorWrapperDialogClickListener(this, code, msg));
		} else {
			builder.setPositiveButton("确  定", null);
		}
		builder.show();
	}
}
