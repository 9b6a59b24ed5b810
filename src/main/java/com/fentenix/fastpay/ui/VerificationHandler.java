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

/**
 * Handles countdown messages by what and payment step results by arg1. Every message goes through
 * both switches.
 */
final class VerificationHandler extends Handler
{
  final VerificationCodeActivity activity;

  VerificationHandler(VerificationCodeActivity paramVerificationCodeActivity)
  {
    this.activity = paramVerificationCodeActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // 倒计时进行中 / 倒计时结束
    switch (paramMessage.what)
    {
    case VerificationCodeActivity.COUNT_TICK_WHAT:
      // Tick shows the remaining seconds it was sent with (arg2) in the label and keeps resend
      // disabled.
      this.activity.sendCodeButton.setText("重新获取(" + paramMessage.arg2 + ")");
      this.activity.sendCodeButton.setEnabled(false);
      this.activity.sendCodeButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity.context, "fentenix_oneclick_confrim_selector"));
      break;
    case VerificationCodeActivity.COUNT_DONE_WHAT:
      this.activity.sendCodeButton.setText("重新获取");
      this.activity.sendCodeButton.setEnabled(true);
      this.activity.sendCodeButton.setBackgroundResource(ResourceLookup.getDrawable(this.activity.context, "fentenix_oneclick_confrim_selector"));
      // When the countdown ends, resend gets a listener bound to this handler, replacing the one
      // set in onCreate.
      this.activity.sendCodeButton.setOnClickListener(new ResendCodeListener(this));
      break;
    default:
      break;
    }
    // Countdown messages have arg1 0, which matches no case here.
    switch (paramMessage.arg1)
    {
    case 20310:
      PayManager.resumePay(this.activity, this);
      break;
    case 20311:
    {
      CommonDialog.Builder localBuilder2 = new CommonDialog.Builder(this.activity);
      localBuilder2.setTitle("提示");
      localBuilder2.setMessage((String)paramMessage.obj);
      localBuilder2.setNeutralButton("确定", new PayMessageDialogListener(this, paramMessage));
      localBuilder2.show();
      localBuilder2.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      Map<String, String> map4 = new HashMap<String, String>();
      map4.put("msg", "-97");
      map4.put("code", "-1");
      Analytics.onEvent("98", map4);
      break;
    }
    case 20312:
    {
      // 20312 carries a BankCardResult. A non-empty action decides which screen the user returns
      // to.
      BankCardResult localBankCardResult = (BankCardResult)paramMessage.obj;
      if (!TextUtils.isEmpty(localBankCardResult.action))
      {
        if ((!TextUtils.isEmpty(localBankCardResult.action)) && (localBankCardResult.action.equalsIgnoreCase("cardno")))
        {
          Intent localIntent3 = new Intent(this.activity, InputBankCarNoActivity.class);
          // An existing instance is reused and the screens above it are closed.
          localIntent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(localIntent3);
          Toast.makeText(this.activity, localBankCardResult.getError().message, Toast.LENGTH_LONG).show();
          break;
        }
        if ((!TextUtils.isEmpty(localBankCardResult.action)) && (localBankCardResult.action.equalsIgnoreCase("cardinfo")))
        {
          Intent localIntent2 = new Intent(this.activity, InputBankCarMoreInfoActivity.class);
          localIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          this.activity.startActivity(localIntent2);
          Toast.makeText(this.activity, localBankCardResult.getError().message, Toast.LENGTH_LONG).show();
          break;
        }
        if ((!TextUtils.isEmpty(localBankCardResult.action)) && (localBankCardResult.action.equalsIgnoreCase("exit")))
        {
          CommonDialog.Builder localBuilder1 = new CommonDialog.Builder(this.activity);
          localBuilder1.setTitle("提示");
          localBuilder1.setMessage(localBankCardResult.getError().message);
          localBuilder1.setNeutralButton("确定", new PayResultDialogListener(this, localBankCardResult));
          localBuilder1.show();
          localBuilder1.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
          Map<String, String> map3 = new HashMap<String, String>();
          map3.put("msg", "-97");
          map3.put("code", "" + localBankCardResult.getError().code);
          Analytics.onEvent("98", map3);
          break;
        }
        // Any other action shows a generic error and logs code -1.
        PayManager.showError(this.activity, localBankCardResult.getError().message);
        Map<String, String> map2 = new HashMap<String, String>();
        map2.put("msg", "-97");
        map2.put("code", "-1");
        Analytics.onEvent("98", map2);
        break;
      }
      // With no action, error codes 0 to 5 inclusive get a dialog whose button cancels the pay.
      // Other codes get the generic error.
      if ((localBankCardResult.getError().code >= 0) && (localBankCardResult.getError().code <= 5))
      {
        CommonDialog.Builder localBuilder = new CommonDialog.Builder(this.activity);
        localBuilder.setTitle("提示");
        localBuilder.setMessage(localBankCardResult.getError().message);
        localBuilder.setNeutralButton("确定", new PayCancelDialogListener(this));
        localBuilder.show();
        localBuilder.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
        break;
      }
      PayManager.showError(this.activity, localBankCardResult.getError().message);
      Map<String, String> map1 = new HashMap<String, String>();
      map1.put("msg", "-97");
      map1.put("code", "-1");
      Analytics.onEvent("98", map1);
      break;
    }
    case 20410:
    {
      // 20410 closes the one-key flow, calls onPaySuccess and logs event 100 with msg 0.
      this.activity.finishOneKeyPay();
      PayManager.payStepListener.onPaySuccess();
      Map<String, String> localMap = new HashMap<String, String>();
      localMap.put("msg", "0");
      Analytics.onEvent("100", localMap);
      break;
    }
    case 20411:
    {
      CommonDialog.Builder localBuilder4 = new CommonDialog.Builder(this.activity);
      localBuilder4.setTitle("提示");
      localBuilder4.setMessage((String)paramMessage.obj);
      localBuilder4.setNeutralButton("确定", new PayMessageDialogListener(this, paramMessage));
      localBuilder4.show();
      localBuilder4.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      Map<String, String> map6 = new HashMap<String, String>();
      map6.put("msg", "-1");
      Analytics.onEvent("100", map6);
      break;
    }
    case 20412:
    {
      PayManager.showError(this.activity, (String)paramMessage.obj);
      Map<String, String> map5 = new HashMap<String, String>();
      map5.put("msg", "-9");
      Analytics.onEvent("100", map5);
      break;
    }
    case 20413:
    {
      CommonDialog.Builder localBuilder3 = new CommonDialog.Builder(this.activity);
      localBuilder3.setTitle("提示");
      localBuilder3.setMessage((String)paramMessage.obj);
      localBuilder3.setNeutralButton("确定", new PayCancelDialogListener(this));
      localBuilder3.show();
      localBuilder3.setPositiveButton_bg(this.activity, "fentenix_oneclick_confirm_disable");
      break;
    }
    // 20510 means the code was sent. The countdown restarts and a long toast confirms it.
    case 20510:
      this.activity.sendCodeButton.setText("重新获取(" + this.activity.remainingSeconds + ")");
      this.activity.sendCodeButton.setEnabled(false);
      this.activity.startCount();
      Toast.makeText(this.activity, "短信验证码已经下发", Toast.LENGTH_LONG).show();
      break;
    case 20511:
      // Only arg2 1010 resumes the payment. Any other value shows the error and logs code -1.
      if (paramMessage.arg2 != 1010)
      {
        PayManager.showError(this.activity, (String)paramMessage.obj);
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
    // Default Handler processing runs after both switches.
    super.handleMessage(paramMessage);
  }
}
