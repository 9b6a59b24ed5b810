/*
 * Checks that BestPayDao.uptOrInsert keeps one account per tid and that getLastAccount returns the
 * account written most recently, with a rewrite of a tid updating its key index.
 */
package com.galtaria.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BestPayDaoTest {

	private static AccountInfo account(String tid, String keyIndex) {
		AccountInfo account = new AccountInfo();
		account.setTid(tid);
		account.setKey_index(keyIndex);
		return account;
	}

	@Test
	public void theLastUsedAccountIsKeptOncePerTid() throws Exception {
		BestPayDao dao = BestPayDao.getInstance(RuntimeEnvironment.getApplication());
		dao.uptOrInsert(account("1", "a"));
		// The sleeps keep consecutive writes apart in time.
		Thread.sleep(5);
		dao.uptOrInsert(account("2", "b"));
		assertEquals("2", dao.getLastAccount().getTid());
		Thread.sleep(5);
		// Writing tid 1 again makes it the last account and carries the new key index "c".
		dao.uptOrInsert(account("1", "c"));
		AccountInfo last = dao.getLastAccount();
		assertEquals("1", last.getTid());
		assertEquals("c", last.getKey_index());
	}
}
