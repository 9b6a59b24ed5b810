/*
 * Handles the pay button on the amount screen. It records an analytics event picked from the
 * current pay type, then calls the activity's onSubmitClicked.
 */
package com.fentenix.ui.activity;

import android.view.View;

import com.fentenix.utils.Analytics;

final class PayTypeClickListener implements View.OnClickListener{
  /**
   * The activity's paySchema chooses the event, and the same activity receives the submit call.
   */
  final SelectAmountActivity activity;

  PayTypeClickListener(SelectAmountActivity activity){
    this.activity = activity;
  }

  @Override
  public final void onClick(View view){
    // Uses the same pay-type grouping as the back-to-list events. Unlisted types log nothing, but
    // onSubmitClicked still runs.
    switch(activity.paySchema.PayType){
      case 401:
      case 501:
        Analytics.onEvent("recharge_pay_alipay",null);
        break;
      case 402:
      case 502:
        Analytics.onEvent("recharge_pay_tenpay",null);
        break;
      case 4:
        Analytics.onEvent("recharge_pay_cup",null);
        break;
      case 403:
        Analytics.onEvent("recharge_pay_wechatpay",null);
        break;
      case 16:
        Analytics.onEvent("recharge_pay_baidupay",null);
        break;
      case 6:
        Analytics.onEvent("recharge_pay_ifastpay",null);
        break;
    }

    // Logging comes first, so the event is already recorded before onSubmitClicked runs, whatever
    // that call then does.
    activity.onSubmitClicked();
  }
}
