/*
 * Handles taps on the cashier menu in a ListActionWidget. The user status from the SDK main
 * object, compared case-insensitively with "R" or "T", picks which menu the tapped index belongs
 * to. Each matched index logs an analytics event first, then calls a PayHubActivity action. The
 * widget is dismissed after every tap, even when the status or index matches nothing.
 */
package com.fentenix.ui.activity.normalpay;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.widget.ListActionWidget;
import com.fentenix.utils.Analytics;

/**
 * 菜单选项点击事件
 */
final class PayHubItemClickListener implements AdapterView.OnItemClickListener {

    PayHubItemClickListener(PayHubActivity activity, ListActionWidget widget) {
        this.activity = activity;
        this.widget = widget;
    }

    final PayHubActivity activity;
    final ListActionWidget widget;

    @Override
    public final void onItemClick(AdapterView adapter, View view, int index,
                                  long id) {
        if ((FenteNix.mSDKMain.getUserStatus()).equalsIgnoreCase("R")) {
            // The "R" menu has three entries: 0 calls setPassword, 1 calls acount(true, false),
            // and 2 opens the service center.
            switch (index) {
                case 0:
                    Analytics.onEvent("cashier_click_paypassword", null);
                    activity.setPassword();
                    break;

                case 1:
                    Analytics.onEvent("cashier_click_accountchange", null);
                    activity.acount(true, false);
                    break;

                case 2:
                    Analytics.onEvent("cashier_click_ipayhelp", null);
                    activity.serviceCenter();
                    break;

                default:
                    break;
            }
        }
        else if ((FenteNix.mSDKMain.getUserStatus()).equalsIgnoreCase("T")) {

            // The "T" menu has four entries. Index 1 calls modifyValues, which moves the account
            // entry to 2 and the service center to 3, so index 2 differs between the two menus.
            switch (index) {
                case 0:
                    Analytics.onEvent("cashier_click_paypassword", null);
                    activity.modifyPassword();
                    break;

                case 1:
                    Analytics.onEvent("cashier_click_smallvalue", null);
                    activity.modifyValues();
                    break;

                case 2:
                    Analytics.onEvent("cashier_click_accountchange", null);
                    activity.acount(true, false);
                    break;
                case 3:
                    Analytics.onEvent("cashier_click_ipayhelp", null);
                    activity.serviceCenter();
                    break;

                default:
                    break;
            }
        }

        // Runs for both statuses and for unmatched indexes, so the menu never stays open after a
        // tap.
        widget.dismiss();
    }

}
