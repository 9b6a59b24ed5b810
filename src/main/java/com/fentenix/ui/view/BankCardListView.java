/*
 * Builds a vertical list with one text row per bound card, showing the bank name, card type and
 * last number in parentheses, with the icon from BankIconHelper. Tapping a row stores its position
 * as fastPayIndex on the SDK's current pay type and finishes the activity. An empty list gives an
 * empty layout.
 */
package com.fentenix.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.sdk.main.FenteNix;
import com.fentenix.ui.bank.BankCardItem;
import com.fentenix.ui.bank.BankIconHelper;

import java.util.List;

/**
 * 已绑定银行卡列表; 点一张卡即选用它并返回
 */
public class BankCardListView {
	private final Activity activity;
	private final List<BankCardItem> items;

	public BankCardListView(Activity activity, List<BankCardItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public View initLayout() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < items.size(); i++) {
			BankCardItem item = items.get(i);
			TextView row = new TextView(activity);
			row.setPadding(20, 20, 20, 20);
			row.setCompoundDrawablesWithIntrinsicBounds(BankIconHelper.getBankIcon(activity, item.getBankName()), 0, 0,
					0);
			row.setText(item.getBankName() + " " + item.getCardType() + " (" + item.getLastNo() + ")");
			// The loop index is copied into a final local because the click listener must capture
			// a value that does not change.
			final int index = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FenteNix.mSDKMain.getmCurrPayType().fastPayIndex = index;
					activity.finish();
				}
			});
			layout.addView(row);
		}
		return layout;
	}
}
