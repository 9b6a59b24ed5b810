package com.taldelor.api;

/**
 * 聊天类型
 */
public enum TaldelorChatTargetType
{
	TaldelorChatTargetTypeUser, ///< 聊天类型为用户/即时聊天
	TaldelorChatTargetTypeRoom, ///< 聊天类型为聊天室
	TaldelorChatTargetTypeGroup, ///< 聊天类型为群组
	TaldelorChatTargetTypeCustomerService, ///< 聊天类型为客服对话
}
