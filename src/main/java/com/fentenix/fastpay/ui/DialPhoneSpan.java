/*
 * A clickable span on VerificationCodeActivity that opens the dialer with the activity's
 * phoneNumber. It draws its text in a blue color looked up by name, with an underline.
 */
package com.fentenix.fastpay.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentenix.ui.resource.ResourceLookup;

final class DialPhoneSpan extends ClickableSpan
{

    DialPhoneSpan(VerificationCodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // ACTION_DIAL only fills in the dialer with phoneNumber after "tel:", so no call starts
        // without the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.phoneNumber));
        // phoneNumber is read at click time, so later changes are picked up; a null number is
        // concatenated as "tel:null".
        activity.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint)
    {
        super.updateDrawState(paint);
        paint.setColor(ResourceLookup.getColor(activity.context, "ipay_oneclick_33b5e5_blue"));
        paint.setUnderlineText(true);
    }

    final VerificationCodeActivity activity;
}
