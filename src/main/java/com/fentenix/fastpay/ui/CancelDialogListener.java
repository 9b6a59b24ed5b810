package com.fentenix.fastpay.ui;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the screen and the pay flow carry on.
 */
final class CancelDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelDialogListener(InputBankCarMoreInfoActivity inputbankcarmoreinfoactivity)
    {
        activity = inputbankcarmoreinfoactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final InputBankCarMoreInfoActivity activity;
}
