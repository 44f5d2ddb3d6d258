/*
 * Event carrying an amount, kept as text and not parsed, to EventBus subscribers.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

public class MoneyEvent extends BaseEvent {
	private static final long serialVersionUID = 1L;
	private String money;

	public MoneyEvent(String money) {
		super();
		this.money = money;
	}

	public String getMoney() {
		return money;
	}

}
