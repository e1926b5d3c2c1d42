/* Stand-in for the LinYou channel SDK's payment: the goods and the amount in fen. */
package com.linyou.sdk.model;

public class LinYouPayInfo {
    private String goodsId;
    private String goodsName;
    private int count;
    private int money;
    private String orderId;
    private String callbackUrl;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
