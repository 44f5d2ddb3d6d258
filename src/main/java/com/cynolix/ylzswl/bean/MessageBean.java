/*
 * Serializable notice record with its id, integer type and status codes, related order id, content
 * text and creation time string.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String noticeId;
    public int noticeType;
    public String orderId;
    public int noticeStatus;
    public String noticeContent;
    public String createTime;
}
