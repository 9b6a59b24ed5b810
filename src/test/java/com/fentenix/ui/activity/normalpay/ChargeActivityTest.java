/*
 * Opens the cashier, presses its top-up button and checks ChargeActivity: the title, the four
 * charge types in their expected order, the UnionPay row's icon drawable, and that the title bar's
 * left area finishes the screen. StandInServer is started first so that the cashier can open.
 */
package com.fentenix.ui.activity.normalpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mindblocks.blocks.egame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;
import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
	@Test
	public void theCashiersTopUpButtonListsTheServersChargeTypesWithIconsAndTheTitleBarLeaves() throws Exception {
		StandInServer.start();
		Activity hub = new PayFlow().openCashier();
		hub.findViewById(R.id.btn_charge).performClick();
		ChargeActivity topUp = Async.next(hub);
		assertEquals("充值游戏币", ((TextView) topUp.findViewById(R.id.tv_left_activity_title)).getText().toString());
		// The pay type rows sit two levels down, inside the first child of the first child of
		// ll_charge_listview.
		ViewGroup list = (ViewGroup) ((ViewGroup) topUp.findViewById(R.id.ll_charge_listview)).getChildAt(0);
		list = (ViewGroup) list.getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_pay_type_name)).getText().toString());
		}
		assertEquals("[银行卡快捷支付, 手机充值卡, 游戏点卡, 银联支付]", names.toString());
		// Index 3 is the fourth row, 银联支付, so its icon background must come from the unionpay
		// drawable.
		View icon = list.getChildAt(3).findViewById(R.id.iv_pay_type_icon);
		assertEquals(R.drawable.ipay_icon_paytype_unionpay, shadowOf(icon.getBackground()).getCreatedFromResId());

		// Clicking the left area of the title bar finishes the top-up screen.
		topUp.findViewById(R.id.rl_left_activity).performClick();
		assertTrue(topUp.isFinishing());
	}
}
