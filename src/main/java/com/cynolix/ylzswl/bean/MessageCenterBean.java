/*
 * One message center row: the constructor sets an icon resource id and a title, and message stays
 * null until a MessageBean is assigned to it.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class MessageCenterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int resIcon;
    public String title;
    public MessageBean message;

    public MessageCenterBean(int resIcon, String title) {
        this.resIcon = resIcon;
        this.title = title;
    }
}
