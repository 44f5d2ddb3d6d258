/*
 * Event carrying a name String through EventBus; the value is fixed at construction.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

public class NameEvent extends BaseEvent {
	private static final long serialVersionUID = 1L;
	private String name;

	public NameEvent(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
