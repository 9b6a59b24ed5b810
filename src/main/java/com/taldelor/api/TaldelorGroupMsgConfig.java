package com.taldelor.api;

/**
 * 群组消息配置类型
 */
public enum TaldelorGroupMsgConfig {

    ShieldingGroupMsg, ///< 屏蔽该群组所有消息
    ReceivingGroupMsg, ///< 接受群组消息但不通知
    NotifyingGroupMsg, ///< 关闭消息通知
    ReceivingGroupMsgAndNotice, ///< 接收消息通知
}
