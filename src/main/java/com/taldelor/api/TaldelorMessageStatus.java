/*
 * Six message states covering creation, read state and sending outcome.
 */
package com.taldelor.api;

public enum TaldelorMessageStatus {
	TaldelorMessageStatusCreated,
	TaldelorMessageStatusUnread,
	TaldelorMessageStatusRead,
	TaldelorMessageStatusSending,
	TaldelorMessageStatusSent,
	TaldelorMessageStatusSendingFailed,
}
