/*
 * Empty serializable base type for events, carrying no fields of its own.
 */
package com.cynolix.ylzswl.base;

import java.io.Serializable;

public class BaseEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public BaseEvent() {

    }


}
