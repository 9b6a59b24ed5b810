/*
 * Four media states: default, downloading, downloaded and download failed.
 */
package com.taldelor.api;

public enum TaldelorMediaStatus {
	MEDIA_STATUS_DEFAULT,
	MEDIA_STATUS_DOWNLOADING,
	MEDIA_STATUS_DOWNLOADED,
	MEDIA_STATUS_DOWNLOAD_FAILED,
}
