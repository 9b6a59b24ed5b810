/*
 * Handles the button of a dialog raised through ErrorWrapper. It picks a result code, closes the
 * screens through ErrorWrapper.activity, and reports the dialog message to the shared
 * mPayResultCallback, which it then clears.
 */
package com.fentenix.ui.activity;

import android.content.DialogInterface;

import com.fentenix.sdk.main.FenteNix;

final class ErrorWrapperDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ErrorWrapper wrapper;
    final int errorCode;
    final String message;

    ErrorWrapperDialogClickListener(ErrorWrapper wrapper, int errorCode, String message) {
        this.wrapper = wrapper;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Report the error code itself when it is one passed on to the caller, else 3
        int resultCode = 3;
        int[] codes = FenteNix.ERROR_TO_CP;
        int count = codes.length;
        int index = 0;
        // The scan does not stop at a match. Duplicates in ERROR_TO_CP give the same value, and an
        // empty array leaves 3.
        while (index < count) {
            int code = codes[index];
            if (code == errorCode)
                resultCode = code;
            index++;
        }
        ErrorWrapper.activity.finishFullPyaHub();
        FenteNix.mPayResultCallback.onPayResult(resultCode, "", message);
        FenteNix.mPayResultCallback = null;
    }
}
