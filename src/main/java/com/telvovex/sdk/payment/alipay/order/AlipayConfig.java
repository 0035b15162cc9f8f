package com.telvovex.sdk.payment.alipay.order;

import com.telvovex.sdk.utils.DeviceUtils;
import com.miralor.client.entity.KSRechargeEntity;

/**
 * <p>
 * 支付宝支付配置参数
 * </p>
 */
public final class AlipayConfig
{
	/**
	 * <p>
	 * 接口名称，固定值
	 * </p>
	 */
	private String service = "mobile.securitypay.pay";

	/**
	 * <p>
	 * 支付宝分配给开发者的合作者身份ID
	 * </p>
	 */
	private String partner = "YOUR_ALIPAY_PARTNER_ID";

	/**
	 * <p>
	 * 服务器异步通知页面路径
	 * </p>
	 */
	private String notifyUrl;

	/**
	 * <p>
	 * 签名方式
	 * </p>
	 */
	private String signType = "RSA";

	/**
	 * <p>
	 * 额外参数，默认为空字符串
	 * </p>
	 */
	private String extra;
	
	/**
	 * <p>
	 * 系统参数
	 * </p>
	 * 格式为{@code "system=android^version=<系统版本>"}，取不到系统版本时为null
	 */
	private String systemInfo;

	/**
	 * <p>
	 * 支付渠道
	 * </p>
	 * 默认为1
	 */
	private String payMethod;

	/**
	 * <p>
	 * 超时时间
	 * </p>
	 */
	private String timeout;

	/**
	 * Null until setEntity is called, as is notifyUrl until setNotifyUrl.
	 */
	private KSRechargeEntity entity;

	public AlipayConfig()
	{
		/*
		 * defalut set systemInfo
		 */
		String version = DeviceUtils.getOsVersion();
		// An empty version is treated like a missing one, so systemInfo is either null or carries
		// a non-empty version, never a bare "version=".
		if (version == null || version.equals(""))
		{
			this.systemInfo = null;
		}
		else
		{
			StringBuilder tempBuilder = new StringBuilder();
			// For example, OS version "4.4" gives "system=android^version=4.4".
			tempBuilder.append("system=").append("android").append("^")
					.append("version=").append(version);
			this.systemInfo = tempBuilder.toString();
		}
		/*
		 * other default configuration
		 */
		this.payMethod = "1";
		// Kept as strings like the other parameters; payMethod "1", timeout "20" and an empty
		// extra are the defaults every new config starts with.
		this.timeout = "20";
		this.extra = "";
	}

	/**
	 * <p>
	 * 设置订单bean
	 * </p>
	 * 
	 * @param entity
	 *            订单bean
	 */
	public final void setEntity(KSRechargeEntity entity)
	{
		this.entity = entity;
	}

	/**
	 * <p>
	 * 获取接口名称
	 * </p>
	 * 
	 * @return 接口名称
	 */
	public final String getService()
	{
		return service;
	}

	/**
	 * <p>
	 * 配置商家服务器端通知地址
	 * </p>
	 * 
	 * @param url
	 *            通知地址
	 */
	public final void setNotifyUrl(String url)
	{
		this.notifyUrl = url;
	}

	/**
	 * <p>
	 * 卖家支付宝账户
	 * </p>
	 */
	private String seller = "seller@vendor.example";

	/**
	 * <p>
	 * 获取合作者身份ID
	 * </p>
	 * 
	 * @return 合作者ID
	 */
	public final String getPartner()
	{
		return partner;
	}

	/**
	 * <p>
	 * 获取签名方式
	 * </p>
	 * 
	 * @return 签名方式
	 */
	public final String getSignType()
	{
		return signType;
	}

	/**
	 * <p>
	 * 获取通知地址
	 * </p>
	 * 
	 * @return 通知地址
	 */
	public final String getNotifyUrl()
	{
		return notifyUrl;
	}

	/**
	 * <p>
	 * 获取额外参数
	 * </p>
	 * 
	 * @return 额外参数
	 */
	public final String getExtra()
	{
		return extra;
	}

	/**
	 * <p>
	 * 获取系统参数
	 * </p>
	 * 
	 * @return 系统参数
	 */
	public final String getSystemInfo()
	{
		return systemInfo;
	}

	/**
	 * <p>
	 * 获取支付渠道
	 * </p>
	 * 
	 * @return 支付渠道
	 */
	public final String getPayMethod()
	{
		return payMethod;
	}

	/**
	 * <p>
	 * 获取卖家支付宝配置
	 * </p>
	 * 
	 * @return 获取卖家支付宝配置
	 */
	public final String getSeller()
	{
		return seller;
	}

	/**
	 * <p>
	 * 获取超时时间
	 * </p>
	 * 默认为20
	 * 
	 * @return 超时时间
	 */
	public final String getTimeout()
	{
		return timeout;
	}

	/**
	 * <p>
	 * 获取订单bean
	 * </p>
	 * 
	 * @return 订单bean
	 */
	public final KSRechargeEntity getEntity()
	{
		return entity;
	}
	
}
