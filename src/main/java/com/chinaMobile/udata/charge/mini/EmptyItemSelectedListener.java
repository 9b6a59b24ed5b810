/*
 * Ignores both selection callbacks, so an AdapterView can carry a listener that reacts to neither
 * a new selection nor a cleared one.
 */
package com.chinaMobile.udata.charge.mini;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    EmptyItemSelectedListener() {
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
