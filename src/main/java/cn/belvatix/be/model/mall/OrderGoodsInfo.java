/*
 * Holds one order line, a goods id and a count, through setters only.
 */
package cn.belvatix.be.model.mall;

public class OrderGoodsInfo {
    private int goodsInfoId;
    private int amount;

    public void setGoodsInfoId(int goodsInfoId) {
        this.goodsInfoId = goodsInfoId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
