/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

import java.io.Serializable;

/**
 * 修改用户信息
 */
public class PersonalEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = 1L;

}
