/*
 * Clicks the listed buttons of MainActivity and compares the recorded ReYun calls in order, then
 * checks that the options menu inflates and contains the settings item.
 */
package com.example.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupMenu;

import com.mindblocks.blocks.egame.R;
import com.reyun.sdk.ReYun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachButtonReachesItsReYunCallAndTheMenuInflates() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] ids = { R.id.AppBaseTheme, R.id.DialogTheme, R.id.translucent, R.id.AppTheme,
				R.id.hintTheme, R.id.icon_common_style, R.id.SapiTheme, R.id.hintTheme };
		for (int id : ids) {
			// performClick runs the listeners in array order, which sets the order that the
			// expected list checks.
			activity.findViewById(id).performClick();
		}
		String[] expected = { "initWithKeyAndChannelId[com.mindblocks.blocks.egame, ]",
				"setLoginWithAccountID[222222, 30, xiaoaojianghu]",
				"setRegisterWithAccountID[123456, ANONYMOUS, F, 18, ]",
				"setPayment[liushuihao, paymentType, currencyType, 100.0, 100.0, name, 100, 18]",
				"setQuest[1, a, 1, 0]", "setEconomy[复活币, 10, 200.0, 16]", "setEvent[aaa, null]", "exitSdk[]" };
		// the last click, after exitSdk, is not taken
		assertEquals(Arrays.asList(expected), ReYun.getCalls());
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; the true
		// result means the menu is to be shown.
		PopupMenu popup = new PopupMenu(activity, activity.getWindow().getDecorView());
		assertTrue(activity.onCreateOptionsMenu(popup.getMenu()));
		assertNotNull(popup.getMenu().findItem(R.id.action_settings));
	}
}
