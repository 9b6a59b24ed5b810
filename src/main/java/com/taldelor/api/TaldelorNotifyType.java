/*
 * Three notification kinds: group invite, join request and join reply.
 */
package com.taldelor.api;

public enum TaldelorNotifyType {
    GroupInvite,
    JoinGroupRequest,
    JoinGroupReply
}
