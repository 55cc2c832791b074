/*
 * Bundles one order header with its list of goods lines; the setter keeps the list passed in, not
 * a copy.
 */
package cn.belvatix.be.model.mall;

import java.util.List;

public class OrderRequest {
    private OrderInfo orderInfo;
    private List<OrderGoodsInfo> orderGoodsInfos;

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderGoodsInfos(List<OrderGoodsInfo> orderGoodsInfos) {
        this.orderGoodsInfos = orderGoodsInfos;
    }
}
