/*
 * Serializable logistics staff account with id, password, real name, sex, birthday, phone,
 * creation time and a del field, all stored as strings.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String logisticId;
    public String logisticDel;
    public String logisticPwd;
    public String createTime;
    public String logisticBirthday;
    public String logisticRealname;
    public String logisticSex;
    public String logisticTel;
}
