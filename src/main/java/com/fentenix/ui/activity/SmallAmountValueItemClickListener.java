/*
 * Handles a list click by recording the chosen position as selectedIndex. It then rewrites
 * tipsText from fixed text, the unit from PayConfigHelper and the amount label at the same
 * position.
 */
package com.fentenix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fentenix.interfaces.bean.PayConfigHelper;

final class SmallAmountValueItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AccountSmallAmountValueActivty activity;

    SmallAmountValueItemClickListener(AccountSmallAmountValueActivty activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectedIndex = position;
        // The label is looked up by the clicked row's position, so amountLabels is read in the
        // list's order.
        String tip = (new StringBuilder("\u4F7F\u7528\u84DD\u6865\u5FEB\u4ED8\u548C")).append(PayConfigHelper.getInstance().getUnit()).append("\u65E5\u7D2F\u8BA1\u6D88\u8D39\u91D1\u989D\u5C0F\u4E8E").append(activity.amountLabels.get(position)).append("\uFF0C\u65E0\u9700\u8F93\u5165\u652F\u4ED8\u5BC6\u7801").toString();
        activity.tipsText.setText(tip);
    }
}
