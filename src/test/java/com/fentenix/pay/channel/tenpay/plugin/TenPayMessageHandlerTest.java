/*
 * Drives TenPayMessageHandler directly with message code 100 and six answer strings, then checks
 * which host callback each answer reaches and the dialog that one answer leaves behind. The
 * plugin's callback, activity, order and payInfo are set before the handler is built around it,
 * since the expected reports carry the order ID O1 from payInfo.
 */
package com.fentenix.pay.channel.tenpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.fentenix.interfaces.bean.OrderBean;
import com.fentenix.interfaces.bean.PayInfoBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import testutil.Async;
import testutil.PayFlow;

@RunWith(RobolectricTestRunner.class)
public class TenPayMessageHandlerTest {
	@Test
	public void theServicesAnswerMapsToTheOutcome() {
		PayFlow flow = new PayFlow();
		TenPayPluginHandler plugin = new TenPayPluginHandler();
		plugin.payCallback = flow.channelCallback;
		plugin.activity = Robolectric.buildActivity(Activity.class).setup().get();
		plugin.orderBean = new OrderBean(new Paytype_Schema(), "order-1001", "F1", 600, "order-1001", false);
		plugin.payInfo = new PayInfoBean();
		plugin.payInfo.setOrderID("O1");
		TenPayMessageHandler handler = new TenPayMessageHandler(plugin);
		// Two answers share statusCode 66200003 yet end differently: with info '操作已取消' it is a
		// cancel, with '超时' a failure carrying -101. Code 88 is a third case, an empty status with
		// a result is a fourth, and the last answer is not JSON at all.
		String[] answers = { "{statusCode:'0', info:'', result:''}", "{statusCode:'66200003', info:'操作已取消', result:''}",
				"{statusCode:'66200003', info:'超时', result:''}", "{statusCode:'88', info:'余额不足', result:''}",
				"{statusCode:'', info:'', result:'未知'}", "not json" };
		for (String answer : answers) {
			handler.handleMessage(handler.obtainMessage(100, answer));
		}
		// Entries line up one to one with the answers; code 88 reports a cancel with -101 yet
		// keeps its info text for the dialog checked below, and the non-JSON answer fails with
		// -112.
		assertEquals(Arrays.asList("onPaySuccess O1", "onPayCancel -101", "onPayFail O1 -101 取消支付", "onPayCancel -101",
				"onPayFail O1 -100 未知", "onPayFail O1 -112"), flow.reported);
		// Only the latest dialog is inspected, so the dialog from the code 88 answer has to be the
		// last one shown.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Async.findText(dialog, "提示"));
		assertNotNull(Async.findText(dialog, "余额不足"));
	}
}
