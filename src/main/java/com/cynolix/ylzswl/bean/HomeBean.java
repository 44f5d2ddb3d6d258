/*
 * Serializable group pairing one hospital's id and name with that hospital's list of orders.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hospitalId;
    public String hospitalName;
    public List<OrderListBean> orderList;//订单列表
}
