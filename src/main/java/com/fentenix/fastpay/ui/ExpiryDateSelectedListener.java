/*
 * Receives the year and month picked in DateDialog and stores them on
 * InputBankCarMoreInfoActivity. It writes them into the expiry field as month, slash and the
 * year's last two characters, then refreshes the next step button.
 */
package com.fentenix.fastpay.ui;

import android.text.TextUtils;

import com.fentenix.utils.Logger;

final class ExpiryDateSelectedListener
    implements DateDialog.OnDataSelectedListener
{

    ExpiryDateSelectedListener(InputBankCarMoreInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSelected(String year, String month)
    {
        Logger.debug("year:" + year);
        Logger.debug("month:" + month);
        // A year that is not four characters long is ignored entirely. A month that is not two
        // characters long keeps the previous expireMonth, so the field may show an older month.
        if (year != null && year.length() == 4)
        {
            activity.expireYear = year;
            if (month != null && month.length() == 2)
            {
                activity.expireMonth = month;
            }
            // shown as MM/YY
            if (!TextUtils.isEmpty(activity.expireYear.substring(2)) && !TextUtils.isEmpty(activity.expireMonth))
            {
                activity.expiryView.getEditTextInput().setText(activity.expireMonth + "/" + activity.expireYear.substring(2));
            }
            activity.refreshNextStepButton();
        }
    }

    final InputBankCarMoreInfoActivity activity;
}
