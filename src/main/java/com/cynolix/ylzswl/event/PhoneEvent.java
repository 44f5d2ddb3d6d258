/*
 * Event carrying a phone String set once at construction.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

public class PhoneEvent extends BaseEvent {
	private static final long serialVersionUID = 1L;
	private String phone;

	public PhoneEvent(String phone) {
		super();
		this.phone = phone;
	}

}
