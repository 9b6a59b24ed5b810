/*
 * Dialog button handler for requesting the dynamic password again. Users with status "T" have the
 * pay hub closed, and others re-enter leadRegister with the cached SMS code. The dialog closes in
 * both cases.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.interfaces.bean.ViewInfoCache;
import com.fentenix.sdk.main.FenteNix;

/** 重新获取动态密码 */
final class SmsResendClickListener
  implements DialogInterface.OnClickListener{
  final PayBaseActivity activity;
  /**
   * Passed unchanged as the first argument to leadRegister.
   */
  final int mode;

  SmsResendClickListener(PayBaseActivity activity, int mode){
    this.activity = activity;
    this.mode = mode;
  }

  @Override
  public final void onClick(DialogInterface di ,int which){
    if(FenteNix.mSDKMain.getUserStatus().equals("T")){
      activity.finishFullPyaHub();
    }else{
      activity.leadRegister(mode,"",ViewInfoCache.getInstance().getSmsCode(),false,true);
    }
    di.dismiss();
    di.cancel();
  }
}
