/*
 * Handles a pick in the card type dialog by resetting everything tied to the previous card. It
 * reloads the amount list for the new card id, clears both input fields and recomputes the length
 * limits for card number and password. It then closes the dialog and binds the key listeners
 * again.
 */
package com.fentenix.pay.channel.gamepay;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.utils.Logger;


final class CardItemClickListener implements AdapterView.OnItemClickListener {
    final Nocard_pay payView;
    final TextView selectedText;

    CardItemClickListener(Nocard_pay pay, TextView text) {
        super();
        this.payView = pay;
        this.selectedText = text;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.payView.cardTypeIndex = position;
        // The amount index is reset together with the list below, so it points at the first amount
        // of the newly chosen card.
        this.payView.amountIndex = 0;
        this.selectedText.setText((String) this.payView.cardNames.get(position));
        this.payView.amountList.clear();
        // Amounts are looked up by the card id at the same position as the name shown above, so
        // cardIds and cardNames must stay in matching order.
        this.payView.amountList.addAll(this.payView.getAvailableAmounts((String) this.payView.cardIds.get(position)));
        this.payView.resetAmount();
        this.payView.cardNoEdit.setText("");
        this.payView.passwordEdit.setText("");
        // 获取长度上限
        this.payView.cardNoLength = this.payView.getMaxCardNoLength((String) this.payView.cardIds.get(this.payView.cardTypeIndex));
        this.payView.cardPswLength = this.payView.getMaxPasswordLength((String) this.payView.cardIds.get(this.payView.cardTypeIndex));
        Logger.info("卡号最大长度:" + this.payView.cardNoLength);
        Logger.info("卡密最大长度:" + this.payView.cardPswLength);
        // Each filter allows the limit plus a quarter of it, using integer division: a limit of 16
        // gives 16 + 16/4 = 20 characters, and a limit of 10 gives 12.
        this.payView.cardNoEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(this.payView.cardNoLength + this.payView.cardNoLength / 4)
        });
        this.payView.passwordEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(this.payView.cardPswLength + this.payView.cardPswLength / 4)
        });
        this.payView.dialog.dismiss();
        this.payView.bindKeyListeners();
    }
}
