/*
 * Serializable payload holding hospitalIds and date, each as a single string.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class OrderSetSubmitBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hospitalIds;
    public String date;
}
