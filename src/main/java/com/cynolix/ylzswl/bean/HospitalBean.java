/*
 * Serializable hospital id and name, plus an isSelect UI flag that fastjson leaves out when
 * writing JSON.
 */
package com.cynolix.ylzswl.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HospitalBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hospitalId;
    public String hospitalName;
    @JSONField(serialize = false)
    public boolean isSelect;
}
