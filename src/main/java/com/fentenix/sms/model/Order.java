package com.fentenix.sms.model;

public class Order {
     
	 public String pay_order_id; //支付平台订单号
	 
	 public String user_order_id; //商家订单号
	 
	 public int send_interval; //条发送时间间隔
	 
	 public int send_sms_timeout; //超时时间
	 
	 public int channel_price; //短信计费价格
	 
	 public String confirm_port; //确认短信下发号码
	 
	 public String confirm_content; //确认短信内容
	 
	 public String sign; //签名
	 
	 public String prompt_strategy; //是否需要第三次提示
	 
	 public String confirm_strategy; //是否需要第二次确认
	
	 public String confirm_first; //是否不发送短信，需要直接确认扣费
	 
     public String order_confirm; //格式无效消息
	 
	 public String order_confirm_tip; //校验失败提示信息
	 
	 public String channel_prompt_tip; //计费点对应的信息
	 
	 public String channel_prompt_type; //提示类型
	 
	 public String user_type; //用户手机类型
	 
	 public String cp_prompt_port; //用户点击取消接收短信的 提醒 下发号码
     
	 public String third_prompt_port; //该计费点是否要将提示接口切换到 CP 服务器进行提示
    
	 public String channel_port; //该计费点对应的支付接口
	 
	 public String channel_order; //该计费点对应的顺序
	 
	 public String channel_prompt; //该计费点对应的提示
	 
	 public String channel_type; //该计费点对应的第三方通道
	 
	 public String second_confirmation_signs; //标识当前是否需要自己进行第二次确认
	 
	 public String order_confirm_strategy; //是否要开启格式消息确认
	 
	 public int sms_item; //第几条
	 
	 public boolean confirm_bool = false; //是否需要第二次确认
	 
	 public boolean prompt_bool = false; //是否需要第三次
	 
	 public boolean is_second_confirm = false; //是否需要自己进行第二次确认
	 
	 public String confirm_type; //是否展示界面
	 
	 public String inceptMsg = ""; //要发送的消息
	 
	 public String inceptNum = ""; //要发送的接收方
	 
	 public boolean is_online = true; //是online or offline
}
