package com.chinaMobile.udata.charge.mini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FeedbackServer;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

	@Test
	public void submitSendsTheChosenValuesAndAnEmptyTextOnlyShowsTheToast() throws Exception {
		StandInServer.start();
		// Later assertions compare against this count rather than against zero.
		int before = FeedbackServer.received().size();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FeedbackDialog dialog = new FeedbackDialog(activity);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());

		dialog = new FeedbackDialog(activity);
		dialog.show();
		dialog.feedbackInput.setText("画面很好");
		dialog.ageSpinner.setSelection(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sending happens off the test thread, so this polls every 50 ms for up to about five
		// seconds (100 tries) until a new record arrives.
		for (int i = 0; i < 100 && FeedbackServer.received().size() == before; i++) {
			Thread.sleep(50);
		}
		assertEquals(before + 1, FeedbackServer.received().size());
		// The expected record pairs spinner position 2 with the label "18-24岁" and leaves the
		// untouched gender empty.
		assertEquals("{app=com.mindblocks.blocks.egame, age=18-24岁, gender=, message=画面很好}",
				FeedbackServer.received().get(before).toString());
	}
}
