/*
 * Marker event with no fields; HomeItemFragment reloads its tab when receiving one.
 */
package com.cynolix.ylzswl.event;

import com.cynolix.ylzswl.base.BaseEvent;

import java.io.Serializable;

public class OrderListEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = 1L;

}
