/*
 * Holds the item list in a public field; being Serializable it can be written by MyCache.
 */
package com.cynolix.ylzswl.info;

import com.cynolix.ylzswl.bean.ChooseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 检测项目分页列表接口的 data。
 */
public class ManageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<ChooseBean> testItemList;
}
