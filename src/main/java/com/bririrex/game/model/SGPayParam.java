/*
 * Carries one purchase request from the game to a channel adapter: price, item, count, pay type,
 * callback data and the result callback. The constructor fills every field except orderId and
 * otherInfo, then derives desc from the item name and count. LinYouChargerAdapter.payFixed later
 * reads these fields, including orderId, so the caller must call setOrderId before paying.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.utils.SGMoneyUtils;

/**
 * 支付参数
 * 
 * 
 */
public class SGPayParam {
	private SGMoneyUtils money;

	private String callbackInfo;

	private String callbackUrl;// 回调 地址
	private String itemId;// 商品
	private String itemName;
	private String desc;
	private SGPayCallBackInf payCallback;// 支付完成回调
	private String orderId;
	private int itemCount;
	private int payType; // 支付方式
	
	private String otherInfo;

	/**
	 * The setters run in this order so that setDesc, which reads itemName and itemCount, is called
	 * only after both have been set.
	 */
	public SGPayParam(final SGMoneyUtils money, final String callbackInfo, final String callbackUrl, final String itemId,
			final String itemName, final int itemCount, final int payType, final SGPayCallBackInf paycallback) {
		this.setCallbackInfo(callbackInfo);
		this.setMoney(money);
		this.setPayCallback(paycallback);
		this.setItemName(itemName);
		this.setCallbackUrl(callbackUrl);
		this.setItemId(itemId);
		this.setItemCount(itemCount);
		this.setPayType(payType);
		this.setDesc();
	}
	
	public String getCallbackInfo() {
		return this.callbackInfo;
	}

	public String getCallbackUrl() {
		return this.callbackUrl;
	}

	public String getDesc() {
		return this.desc;
	}

	public int getItemCount() {
		return this.itemCount;
	}

	public String getItemId() {
		return this.itemId;
	}

	public String getItemName() {
		return this.itemName;
	}

	public SGMoneyUtils getMoney() {
		return this.money;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public SGPayCallBackInf getPayCallback() {
		return this.payCallback;
	}

	public int getPayType() {
		return this.payType;
	}
	
	public void setCallbackInfo(final String _param_callback_info) {
		this.callbackInfo = _param_callback_info;
	}

	public void setCallbackUrl(final String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	/**
	 * Builds desc as the name, a multiplication sign, then the count. For example, item Gem with
	 * count 10 gives Gem × 10, and a null name gives null × 10. Calling setItemName or
	 * setItemCount later does not refresh desc until setDesc is called again.
	 */
	public void setDesc() {
		this.desc = this.itemName + " × " + this.itemCount;
	}

	public void setItemCount(final int itemCount) {
		this.itemCount = itemCount;
	}

	public void setItemId(final String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(final String itemName) {
		this.itemName = itemName;
	}

	public void setMoney(final SGMoneyUtils money) {
		this.money = money;
	}

	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	
	
	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public void setPayCallback(final SGPayCallBackInf payCallback) {
		this.payCallback = payCallback;
	}

	public void setPayType(final int payType) {
		this.payType = payType;
	}

	/**
	 * Lists every field, including otherInfo, and shows payCallback through its own toString.
	 */
	@Override
	public String toString() {
		return "SGPayParam [money=" + this.money + ", callbackInfo=" + this.callbackInfo + ", callbackUrl=" + this.callbackUrl + ", itemId=" + this.itemId
				+ ", itemName=" + this.itemName + ", desc=" + this.desc + ", payCallback=" + this.payCallback + ", orderId=" + this.orderId + ", itemCount="
				+ this.itemCount + ", payType=" + this.payType
				+", otherInfo=" + otherInfo+ "]";
	}
	
}
