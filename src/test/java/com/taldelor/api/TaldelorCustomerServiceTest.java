/*
 * Checks TaldelorCustomerService.jsonToCustomerService and the UTF-8 helpers of StringUtil.
 */
package com.taldelor.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaldelorCustomerServiceTest {

	@Test
	public void customerServiceComesFromItsJson() {
		// groupId, csId and nickname fill the matching getters, and type is set to the
		// customer-service target.
		TaldelorCustomerService cs = TaldelorCustomerService
				.jsonToCustomerService("{\"groupId\":42,\"csId\":\"cs7\",\"nickname\":\"小客\"}");
		assertEquals(42, cs.getGroupId());
		assertEquals("cs7", cs.getCSId());
		assertEquals("小客", cs.getNickname());
		assertEquals(TaldelorChatTargetType.TaldelorChatTargetTypeCustomerService, cs.type);
		// Text that is not JSON yields null rather than an exception.
		assertNull(TaldelorCustomerService.jsonToCustomerService("not json"));
	}

	@Test
	public void stringsGoToAndFromUtf8() {
		byte[] bytes = { (byte) 0xe5, (byte) 0xae, (byte) 0xa2, 'a' };
		// The same bytes are checked in both directions, and a null input gives null either way.
		assertArrayEquals(bytes, StringUtil.getBytes("客a"));
		assertEquals("客a", StringUtil.toString(bytes));
		assertNull(StringUtil.toString(null));
		assertNull(StringUtil.getBytes(null));
	}
}
