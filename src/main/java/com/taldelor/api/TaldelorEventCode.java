package com.taldelor.api;

enum TaldelorEventCode {
    TaldelorEventCodeLogin, // 登录
    TaldelorEventCodeLogout, // 注销
    TaldelorEventCodeGetProfile, // 获取个人信息
    TaldelorEventCodeGetUserInfo, // 获取用户信息
    TaldelorEventCodeModifyUserInfo, // 修改个人信息
    TaldelorEventCodeGetFriendList, // 获取好友列表
    TaldelorEventCodeGetBlockedList, // 获取黑名单列表
    TaldelorEventCodeSearchUserList, // 查询用户
    TaldelorEventCodeAddFriend, // 添加好友
    TaldelorEventCodeAddBlocked, // 添加黑名单
    TaldelorEventCodeRemoveFriend, // 删除好友
    TaldelorEventCodeRemoveBlocked, // 删除黑名单
    TaldelorEventCodeGetRoomList, // 获取房间列表
    TaldelorEventCodeEnterRoom, // 进入房间
    TaldelorEventCodeLeaveRoom, // 离开房间
    TaldelorEventCodeGetUserList, // 获取用户列表
    TaldelorEventCodeGetHistoryMessageList, // 获取消息历史列表
    TaldelorEventCodeSearchGroup, // 查询群组信息
    TaldelorEventCodeCreateGroup, // 创建群组
    TaldelorEventCodeJoinGroup, // 加入群组
    TaldelorEventCodeLeaveGroup, // 离开群组
    TaldelorEventCodeDismissGroup, // 解散群组
    TaldelorEventCodeKickoutUser,// 踢人
    TaldelorEventCodeChangeGroupOwner,// 转让群主
    TaldelorEventCodeUserJoinGroup, // 用户加入群组
    TaldelorEventCodeUserLeaveGroup, // 用户离开群组
    TaldelorEventCodeUserDismissGroup,// 群组解散
    TaldelorEventCodeUserKickedFromGroup, // 被踢离开群组
    TaldelorEventCodeGetGroupList, // 获取我的群组列表
    TaldelorEventCodeGetGroupInfo, // 获取群组信息
    TaldelorEventCodeModifyGroupInfo,// 修改群组信息
    TaldelorEventCodeGetGroupUserList, // 获取群组用户列表
    TaldelorEventCodeReceiveNotify, // 收到一条通知
    TaldelorEventCodeGetOfflineMessageList, // 获取离线消息列表
    TaldelorEventCodeSendMessage, // 发送一条消息
    TaldelorEventCodeReceiveMessage, // 接收到一条消息
    TaldelorEventCodeDownloadMessage, // 下载消息附带的多媒体文件
    TaldelorEventCodeStartTalk, // 开始语音输入
    TaldelorEventCodeStopTalk, // 结束语音输入
    TaldelorEventCodeDownloadMedia, // 下载媒体文件
    TaldelorEventCodePlayStart, // 开始播放音频
    TaldelorEventCodeRealPlayStart, // 开始真正播放音频(供观察者使用)
    TaldelorEventCodePlaying, // 正在播放音频
    TaldelorEventCodePlayStop, // 播放音频结束
    TaldelorEventCodeReport, // 上报登录信息
    TaldelorEventCodeDecodeFinished, // 解码完成
    TaldelorEventCodeSendNotify, // 发送通知
    TaldelorEventCodeReconnecting, // 网络恢复时自动进行重连
    TaldelorEventCodeCustomerService, // 客服登录
    TaldelorEventCodeSetGroupMsgConfig, // 设置群组消息配置
    TaldelorEventCodeGetGroupMsgConfig, // 获取群组消息配置
    TaldelorEventCodeGetOfflineMessages, // 获取离线消息列表
    TaldelorEventCodeGetHistoryMessages, // 获取消息历史列表
    TaldelorEventCodeOutputAudioData,     // 推出数据
    TaldelorEventCodeSendPraise,          // 发送点赞
    TaldelorEventCodeGetPraise,           // 获取点赞
    TaldelorEventCodePraise,              // 点赞通知
    TaldelorEventCodeEnterLiveRoom,        // 直播相关
    TaldelorEventCodeGetChannelInfo,       
    TaldelorEventCodeSetChannel,
    TaldelorEventCodeCloseChannel,
    TaldelorEventCodeUpdateChannelInfo,
    TaldelorEventCodeGetRoomOnlineNum,
}
