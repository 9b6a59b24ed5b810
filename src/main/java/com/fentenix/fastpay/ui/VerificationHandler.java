/*
 * Turns messages into UI changes on VerificationCodeActivity, on the Looper it was created on.
 * Each message passes through two switches in turn. msg.what drives the resend button countdown,
 * and msg.arg1 carries a payment-step result that may resume the payment, show an error or a
 * dialog, return to an earlier screen with CLEAR_TOP, finish with success, or restart the
 * countdown after an SMS is sent. Most failure branches log analytics event 98 or 100 with a msg
 * code.
 */
package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.core.PayManager;
import com.fentenix.core.protocol.response.BankCardResult;
import com.fentenix.ui.resource.ResourceLookup;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.utils.Analytics;

import java.util.HashMap;
import java.util.Map;

final class VerificationHandler extends Handler
{
  final VerificationCodeActivity activity;

  VerificationHandler(VerificationCodeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // 倒计时进行中 / 倒计时结束
    switch (msg.what)
    {
    case VerificationCodeActivity.COUNT_TICK_WHAT:
      // Tick shows the remaining seconds it was sent with (arg2) in the label and keeps resend
      // disabled.
      this.activity.sendCodeButton.setText("重新获取(" + msg.arg2 + ")");
      this.activity.sendCodeButton.setEnabled(false);
      this.activity.sendCodeButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity.context, "fentenix_oneclick_confrim_selector"));
      break;
    // Done re-enables resend and replaces the button's click listener with a ResendCodeListener
    // built on this handler.
    case VerificationCodeActivity.COUNT_DONE_WHAT:
      this.activity.sendCodeButton.setText("重新获取");
      this.activity.sendCodeButton.setEnabled(true);
      this.activity.sendCodeButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity.context, "fentenix_oneclick_confrim_selector"));
      this.activity.sendCodeButton.setOnClickListener(new ResendCodeListener(this));
      break;
    default:
      break;
    }
    // Countdown messages have arg1 0, which matches no case here.
    switch (msg.arg1)
    {
    // 20310 hands control back to PayManager.resumePay together with this handler.
    case 20310:
      PayManager.resumePay(this.activity, this);
      break;
    // msg.obj must be a String here; the dialog's listener keeps the whole msg.
    case 20311:
    {
      CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
      builder.setTitle("提示");
      builder.setMessage((String)msg.obj);
      builder.setNeutralButton("确定", new PayMessageDialogListener(this, msg));
      builder.show();
      builder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      Map<String, String> map = new HashMap<String, String>();
      map.put("msg", "-97");
      map.put("code", "-1");
      Analytics.onEvent("98", map);
      break;
    }
    case 20312:
    {
      // msg.obj must be a BankCardResult. A non-empty action is matched ignoring case: cardno
      // returns to the card number screen, cardinfo to the card info screen, exit shows a dialog,
      // and any other action shows a plain error.
      BankCardResult result = (BankCardResult)msg.obj;
      if (!TextUtils.isEmpty(result.action))
      {
        if (result.action.equalsIgnoreCase("cardno"))
        {
          Intent intent = new Intent(this.activity, InputBankCarNoActivity.class);
          // An existing instance is reused and the screens above it are closed.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(intent);
          Toast.makeText(this.activity, result.getError().message, Toast.LENGTH_LONG).show();
          break;
        }
        if (result.action.equalsIgnoreCase("cardinfo"))
        {
          Intent intent = new Intent(this.activity, InputBankCarMoreInfoActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(intent);
          Toast.makeText(this.activity, result.getError().message, Toast.LENGTH_LONG).show();
          break;
        }
        if (result.action.equalsIgnoreCase("exit"))
        {
          CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
          builder.setTitle("提示");
          builder.setMessage(result.getError().message);
          builder.setNeutralButton("确定", new PayResultDialogListener(this, result));
          builder.show();
          builder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
          Map<String, String> map = new HashMap<String, String>();
          map.put("msg", "-97");
          // Only the exit branch logs the real error code; the other branches log -1.
          map.put("code", "" + result.getError().code);
          Analytics.onEvent("98", map);
          break;
        }
        PayManager.showError(this.activity, result.getError().message);
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", "-97");
        map.put("code", "-1");
        Analytics.onEvent("98", map);
        break;
      }
      // With no action, codes 0 to 5 inclusive, such as 3, get a dialog whose button goes to
      // PayCancelDialogListener and log nothing; any other code, such as 6 or -1, shows a plain
      // error and logs event 98.
      if ((result.getError().code >= 0) && (result.getError().code <= 5))
      {
        CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
        builder.setTitle("提示");
        builder.setMessage(result.getError().message);
        builder.setNeutralButton("确定", new PayCancelDialogListener(this));
        builder.show();
        builder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
        break;
      }
      PayManager.showError(this.activity, result.getError().message);
      Map<String, String> map = new HashMap<String, String>();
      map.put("msg", "-97");
      map.put("code", "-1");
      Analytics.onEvent("98", map);
      break;
    }
    case 20410:
    {
      // 20410 closes the one-key flow, calls onPaySuccess and logs event 100 with msg 0.
      this.activity.finishOneKeyPay();
      PayManager.payStepListener.onPaySuccess();
      Map<String, String> map = new HashMap<String, String>();
      map.put("msg", "0");
      Analytics.onEvent("100", map);
      break;
    }
    // 20411 shows msg.obj in a dialog and logs event 100 with msg -1.
    case 20411:
    {
      CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
      builder.setTitle("提示");
      builder.setMessage((String)msg.obj);
      builder.setNeutralButton("确定", new PayMessageDialogListener(this, msg));
      builder.show();
      builder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      Map<String, String> map = new HashMap<String, String>();
      map.put("msg", "-1");
      Analytics.onEvent("100", map);
      break;
    }
    // 20412 shows msg.obj as a plain error and logs event 100 with msg -9.
    case 20412:
    {
      PayManager.showError(this.activity, (String)msg.obj);
      Map<String, String> map = new HashMap<String, String>();
      map.put("msg", "-9");
      Analytics.onEvent("100", map);
      break;
    }
    // 20413 shows the same cancel dialog as the 0 to 5 branch of 20312, without analytics.
    case 20413:
    {
      CommonDialog.Builder builder = new CommonDialog.Builder(this.activity);
      builder.setTitle("提示");
      builder.setMessage((String)msg.obj);
      builder.setNeutralButton("确定", new PayCancelDialogListener(this));
      builder.show();
      builder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      break;
    }
    // 20510 writes remainingSeconds as it stands before startCount resets it to countdownSeconds,
    // then restarts the countdown and shows a toast saying the SMS code has been sent.
    case 20510:
      this.activity.sendCodeButton.setText("重新获取(" + this.activity.remainingSeconds + ")");
      this.activity.sendCodeButton.setEnabled(false);
      this.activity.startCount();
      Toast.makeText(this.activity, "短信验证码已经下发", Toast.LENGTH_LONG).show();
      break;
    // For 20511, arg2 of 1010 resumes the payment instead of reporting the error; any other arg2
    // shows msg.obj as an error and logs event 98.
    case 20511:
      if (msg.arg2 != 1010)
      {
        PayManager.showError(this.activity, (String)msg.obj);
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", "-97");
        map.put("code", "-1");
        Analytics.onEvent("98", map);
        break;
      }
      PayManager.resumePay(this.activity, this);
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
