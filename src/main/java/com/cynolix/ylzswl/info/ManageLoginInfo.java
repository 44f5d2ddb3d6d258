/*
 * Public-field holder for a user and a service phone number; writing it serialized needs UserBean
 * to be Serializable.
 */
package com.cynolix.ylzswl.info;

import com.cynolix.ylzswl.bean.UserBean;

import java.io.Serializable;

/**
 * 登录接口的 data：物流员信息与客服电话。
 */
public class ManageLoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public UserBean logistic;
    public String serviceTel;
}
