/*
 * Serializable record of an information entry tied to an order id, holding the author's head
 * image, real name, creation time and note, plus integer status and user type codes.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class ConsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String orderId;		//评论订单id
    public String headImg;
    public String createTime;
    public String informationId;
    public String realName;
    public String infomationNote;
    public int infomationStatus;
    public int userType;
}
