/*
 * Builds the payment confirmation dialog and a spinner progress dialog, each kept in a static
 * field. showDialog fills the pay layout from the given texts and colours. It wires the confirm
 * button, the back icon and the keys to this package's listener classes, which call back into
 * dismissDialog, showProgress and closeProgressDialog. showProgress posts showProgressDialog to
 * the UI thread, and closeProgressDialog dismisses the spinner and clears its field so a later
 * call builds a new one.
 */
package com.fentenix.sms.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.sms.callback.OnPayListener;
import com.fentenix.sms.net.RequestManager;

public class UI {
	/**
	 * The current pay dialog; the package listeners dismiss it through this field, and each
	 * showDialog call with a non-null context replaces it.
	 */
	static Dialog dialog;
	/**
	 * While this is set, showProgressDialog does nothing; null lets the next call build a new
	 * spinner.
	 */
	private static ProgressDialog progressDialog;

	public static void closeProgressDialog() {
		
		Log.d("UI", "closeProgressDialog");
		
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field lets the next showProgressDialog create a fresh spinner.
				progressDialog = null;

			}
			
			Log.d("closeProgressDialog", "  pDialog: "+progressDialog);
			
		} catch (Exception e) {
			// If dismiss throws, the field is still cleared so later spinners are not blocked.
			progressDialog = null;
			Log.d("UI", "UI：005"+e.toString());
		}

	}

	/**
	 * Dismisses only a dialog that exists, is on screen and still has a context; any other is left
	 * alone.
	 */
	static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()&&dialog.getContext() != null) {
			dialog.dismiss();
			
		}
	}

	/**
	 * Returns the built dialog without showing it, so the caller must call show(); with a null
	 * context it returns null and leaves the previous dialog in place.
	 */
	public static Dialog showDialog(Context context, String tips,
			String tab1Title, String tab2Title, String tab1Content,
			String tab2Content, String feeTelPrice, int dialogBackground,
			int textColor, OnPayListener onPayListener) {
		if (context == null) {
			return null;
		}
		// The earlier pay dialog is closed before the field is overwritten, so it does not stay on
		// screen with nothing referring to it.
		dismissDialog(dialog);
		dialog = new Dialog(context, Res.style(context, "sms_dialog"));
		View view = LayoutInflater.from(context).inflate(
				Res.layout(context, "sms_dialog_pay"), null);
		LinearLayout lin_dialogBackground=(LinearLayout)view.findViewById(Res.id(context, "dialogBg"));
		LinearLayout tab1Widget=(LinearLayout)view.findViewById(Res.id(context, "tab1Widget"));
		LinearLayout tab2Widget=(LinearLayout)view.findViewById(Res.id(context, "tab2Widget"));
		TextView txt_title = (TextView) view.findViewById(Res.id(context,
				"title"));
		TextView txt_tab1_title = (TextView) view.findViewById(Res.id(context,
				"tab1"));
		TextView txt_tab1_content = (TextView) view.findViewById(Res.id(context,
				"tab1Content"));
		TextView txt_tab2_title = (TextView) view.findViewById(Res.id(context,
				"tab2"));
		TextView txt_tab2_content = (TextView) view.findViewById(Res.id(context,
				"tab2Content"));
		TextView txt_payMoney_content = (TextView) view.findViewById(Res.id(context,
				"payMoney"));
		TextView txt_payMoney_title = (TextView) view.findViewById(Res.id(context,
				"payMoneyTab"));
		TextView txt_attention = (TextView) view.findViewById(Res.id(context,
				"attention"));
		TextView txt_service = (TextView) view.findViewById(Res.id(context,
				"service"));

		// 背景
		Log.d("dialogBackground", "dialogBackground: " + dialogBackground);
		// dialogBackground and textColor are used directly as colour ints.
		lin_dialogBackground.setBackgroundColor(dialogBackground);
		txt_tab1_title.setTextColor(textColor);
		txt_tab1_content.setTextColor(textColor);
		txt_tab2_title.setTextColor(textColor);
		txt_tab2_content.setTextColor(textColor);
		txt_payMoney_content.setTextColor(textColor);
		txt_payMoney_title.setTextColor(textColor);
		txt_title.setTextColor(textColor);
		txt_attention.setTextColor(textColor);
		txt_service.setTextColor(textColor);

		// A tab row appears only when both its label and its content are non-empty;
		// otherwise the whole row is hidden.
		if (tab1Title != null && tab1Content != null && tab1Title.length() != 0
				&& tab1Content.length() != 0) {
			tab1Widget.setVisibility(View.VISIBLE);
			txt_tab1_title.setText(tab1Title + ":");
			txt_tab1_content.setText(tab1Content);
		} else {
			tab1Widget.setVisibility(View.GONE);
		}

		if (tab2Title != null && tab2Content != null && tab2Title.length() != 0
				&& tab2Content.length() != 0) {
			tab2Widget.setVisibility(View.VISIBLE);
			txt_tab2_title.setText(tab2Title + ":");
			txt_tab2_content.setText(tab2Content);
		} else {
			tab2Widget.setVisibility(View.GONE);
		}

		// The price is shown as given with the yuan sign appended; a null price reads "null元".
		txt_payMoney_content.setText(feeTelPrice + "元");

		ImageView backView = (ImageView) view.findViewById(Res.id(context,
				"back"));
		Button btn_confirm = (Button) view.findViewById(Res.id(context, "ok"));
		TextView sim_slot = (TextView) view.findViewById(Res.id(context,
				"sim_slot"));

		// The SIM slot label is hidden, and its empty click handler makes taps on it do nothing.
		sim_slot.setVisibility(View.GONE);
		sim_slot.setOnClickListener(new EmptyClickListener());

		TextView txt_message = (TextView) view.findViewById(Res.id(context,
				"message"));
		TextView txt_tips = (TextView) view.findViewById(Res.id(context,
				"tips"));
		txt_message.setVisibility(View.GONE);

		// 去掉提示中的 *，两个 * 之间的文字以黑色显示
		CharSequence tipsText = tips;
		// tips must not be null, because contains is called on it directly.
		if (tips.contains("*")) {
			int start = tips.indexOf("*");
			int end = tips.lastIndexOf("*");
			String plainTips = tips.replace("*", "");
			// Example: "ab*cd*e" gives start 2 and end 5, plain text "abcde", and a span over [2,
			// 4), which is "cd". For "**" with nothing between them, end - 1 equals start, and for a
			// single star it lies before start: no span is set.
			if (end - 1 > start) {
				SpannableStringBuilder builder = new SpannableStringBuilder(plainTips);
				tipsText = builder;
				builder.setSpan(new ForegroundColorSpan(Color.BLACK), start,
						end - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} else {
				tipsText = plainTips;
			}
		}
		txt_tips.setText(tipsText);

		dialog.setContentView(view);
		// Back on the dialog cancels the payment, the confirm button sends the current order, and
		// the back icon cancels.
		dialog.setOnKeyListener(new PayDialogKeyListener());
		btn_confirm.setOnClickListener(new ConfirmClickListener(
				onPayListener, context));
		backView.setOnClickListener(new CancelClickListener());

		// Taps outside the dialog are ignored, so it closes only through its own controls, the
		// Back key or code.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Can be called from any thread, because the spinner is built inside runOnUiThread; a null
	 * activity does nothing.
	 */
	public static void showProgress(Activity activity, String msg,
			RequestManager requestManager) {
		if (activity != null) {
			activity.runOnUiThread(new ShowProgressTask(activity, msg,
					requestManager));
		}
	}
	
	public static void showProgressDialog(Context context,
			String msg, RequestManager requestManager) {
		
		Log.d("showProgressDialog", "context: "+context+"  pDialog: "+progressDialog);
		
		
		if (context == null) {
			return;
		}

		try {
			// While a spinner is held, later calls keep it and ignore the new msg and
			// RequestManager.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(new ProgressKeyListener(
						requestManager));
				// If the new dialog lacks a context or window it is not shown, but the field keeps
				// it, so later calls do nothing until closeProgressDialog clears it.
				if (progressDialog.getContext() == null
						|| progressDialog.getWindow() == null) {

					return;
				}

				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}		

		} catch (Exception e) {
			// Failures while building or showing are only logged, not rethrown.
			Log.d("UI", "UI：004"+e.toString());
		}

	}
}
