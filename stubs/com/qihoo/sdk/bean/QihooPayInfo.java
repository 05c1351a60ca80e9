// Stand-in for the 360 game SDK's pay information bean.
package com.qihoo.sdk.bean;

public class QihooPayInfo {

	private String moneyAmount;
	private String exchangeRate;
	private String productName;
	private String productId;
	private String notifyUri;
	private String appName;
	private String appUserName;
	private String appUserId;

	public String getMoneyAmount() { return moneyAmount; }
	public void setMoneyAmount(String moneyAmount) { this.moneyAmount = moneyAmount; }
	public String getExchangeRate() { return exchangeRate; }
	public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppUserName() { return appUserName; }
	public void setAppUserName(String appUserName) { this.appUserName = appUserName; }
	public String getAppUserId() { return appUserId; }
	public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
}
