package com.fentenix.sms.model;

public class RequestParams {
	public boolean is_online = false;// 是否为联网购买
	public int unit_price = 0;// 价格
	public int quantity = 0;// 数量
	public String goods_id = null;// 商品id
	public String goods_name = null;// 商品名称
	public String user_order_id = null;// 商家订单号
	public String sign = null;// 签名
	public String tab1 = null;// 商家私有参数
	public String tab2 = null;// 商家私有参数
	public String tab1_content = null;// 商家私有参数值
	public String tab2_content = null;// 商家私有参数值
}
