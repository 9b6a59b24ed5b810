/*
 * Dialog with two wheels for choosing a year and a month. The year list is built in code and the
 * month list comes from a string-array resource; both are fixed in the constructor. show(year,
 * month) picks the starting indexes, onCreate builds the wheels at those indexes, each wheel
 * change updates the chosen text, and the submit button hands the choice to the listener. Any
 * handled click closes the dialog.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentenix.fastpay.ui.wheelview.ArrayWheelAdapter;
import com.fentenix.fastpay.ui.wheelview.OnWheelChangedListener;
import com.fentenix.fastpay.ui.wheelview.WheelView;
import com.fentenix.ui.resource.ResourceLookup;

public class DateDialog extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {

	private Button submitButton;
	
	private WheelView yearWheel;
	private WheelView monthWheel;

	private String[] years;
	private String[] months;

	private int yearIndex = 0;
	private int monthIndex = 0;
	private String selectedYear;
	private String selectedMonth;

	private ArrayWheelAdapter yearAdapter;
	private ArrayWheelAdapter monthAdapter;

	private OnDataSelectedListener selectedListener;
	
	/**
	 * When true each wheel shows 3 rows; otherwise 5.
	 */
	private boolean compact = false;

	public interface OnDataSelectedListener {
		void onSelected(String year, String month);
	}

	public DateDialog(Context context, boolean compact) {
		super(context, ResourceLookup.getStyleId(context, "fentenix_prompt_dialog"));
		this.compact = compact;
		initData();
	}
	
	public DateDialog(Context context, int theme, boolean compact) {
		super(context, theme);
		this.compact = compact;
		initData();
	}

	private void initData() {
		
		// 31 entries, "2014" + i for i from 0 to 30, so "2014" through "2044".
		years = new String[30 +1];
		for (int i = 0; i <= years.length - 1; i++) {
			years[i] = ""+(2014 + i);
		}

		Context context = getContext();
		months = context.getResources().getStringArray(ResourceLookup.getArrayId(context, "fentenix_month"));
		
		// The first chosen values match index 0 of each list, where the wheels start unless
		// show(year, month) moves them.
		selectedYear = years[yearIndex];
		selectedMonth = months[monthIndex];
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel is matched by identity, and the text is read from the adapter that wheel
		// shows, so the value always comes from the same list.
		if (wheel == yearWheel) {
			selectedYear = yearAdapter.getItem(newValue);
		} else if (wheel == monthWheel) {
			selectedMonth = monthAdapter.getItem(newValue);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			if (selectedListener != null) {
				// Values of length 0 or 1 are sent as empty strings; "2015" passes through, while
				// a one-character month entry would become "".
				String year = (TextUtils.isEmpty(selectedYear) || selectedYear.length() <= 1)? "" : selectedYear;
				String month = (TextUtils.isEmpty(selectedMonth) || selectedMonth.length() <= 1)? "" : selectedMonth;
				selectedListener.onSelected(year, month);
			}
		}

		// Runs for every click this dialog handles, after the listener has been called for the
		// submit button.
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ResourceLookup.getLayout(getContext(), "fentenix_oneclickpay_layout_date_view"));

		yearWheel = (WheelView) findViewById(ResourceLookup.getId(getContext(), "v_year"));
		monthWheel = (WheelView) findViewById(ResourceLookup.getId(getContext(), "v_month"));
		submitButton = (Button) findViewById(ResourceLookup.getId(getContext(), "btn_submit"));

		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		submitButton.setOnClickListener(this);

		yearWheel.setCyclic(false);
		monthWheel.setCyclic(false);

		yearAdapter = new ArrayWheelAdapter(years);

		if (compact) {
			yearWheel.setVisibleItems(3);
		} else {
			yearWheel.setVisibleItems(5);
		}

		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCurrentItem(yearIndex);

		monthAdapter = new ArrayWheelAdapter(months);
		if (compact) {
			monthWheel.setVisibleItems(3);
		} else {
			monthWheel.setVisibleItems(5);
		}
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCurrentItem(monthIndex);
	}

	public void setOnDateSelectedListener(
			OnDataSelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	/**
	 * Matching is by substring and the first hit wins: "15" skips "2014" and takes "2015", index
	 * 1. Text that matches nothing keeps the earlier index; empty or null text resets to 0.
	 */
	public void show(String year, String month) {
		if (!TextUtils.isEmpty(year)) {
			for (int k = 0; k < years.length; k++) {
				String y = years[k];
				if (y.indexOf(year) >= 0) {
					yearIndex = k;
					break;
				}
			}
		} else {
			yearIndex = 0;
		}

		if (!TextUtils.isEmpty(month)) {
			for (int k = 0; k < months.length; k++) {
				String m = months[k];
				if (m.indexOf(month) >= 0) {
					monthIndex = k;
					break;
				}
			}
		} else {
			monthIndex = 0;
		}

		// On the first show, onCreate reads the indexes set above to place both wheels.
		show();
	}
}
