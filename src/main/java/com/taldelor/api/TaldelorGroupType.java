package com.taldelor.api;

/**
 * 群组类型
 */

public enum TaldelorGroupType
{
	TaldelorGroupTypePublic, ///< 公开且无需审核
	TaldelorGroupTypePrivate, ///< 公开且需审核
}
