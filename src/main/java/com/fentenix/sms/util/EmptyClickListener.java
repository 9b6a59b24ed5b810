/*
 * Click handler with an empty body; a view given it takes clicks but does nothing.
 */
package com.fentenix.sms.util;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {

	}

}
