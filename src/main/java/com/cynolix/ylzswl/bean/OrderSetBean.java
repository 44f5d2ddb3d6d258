/*
 * Serializable hospital entry with its id, its name and an integer isConfig flag.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class OrderSetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hospitalName;
    public String hospitalId;
    public int isConfig;
}
