/*
 * Event carrying one String fixed at construction; PushMessageReceiver fills it with the push
 * message body.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

public class OrderIdEvent extends BaseEvent {
	private static final long serialVersionUID = 1L;
	private String orderId;

	public OrderIdEvent(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

}
