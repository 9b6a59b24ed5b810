/*
 * Points the app's package info at a temporary three-byte file and checks that
 * ApkMd5.computeApkMd5 digests that file's bytes into a fixed 32-character lowercase hex string.
 */
package com.chinaMobile.udata.charge.mini.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkMd5Test {

	@Test
	public void digestsThePackageFile() throws Exception {
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		FileOutputStream out = new FileOutputStream(apk);
		out.write("abc".getBytes("UTF-8"));
		out.close();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's shadow package manager exposes a mutable PackageInfo, so setting sourceDir
		// changes where the code under test reads the package file.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
				apk.getPath();
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ApkMd5.computeApkMd5(app));
	}
}
