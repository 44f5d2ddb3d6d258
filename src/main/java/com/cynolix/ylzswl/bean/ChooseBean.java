/*
 * Serializable holder for one chosen project item, with its type name, id, name, type and price
 * all kept as strings.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class ChooseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String typeName;
    public String itemId;
    public String itemName;
    public String itemType;
    public String itemPrice;
}
