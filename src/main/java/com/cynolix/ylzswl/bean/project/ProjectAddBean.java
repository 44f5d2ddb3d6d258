/*
 * Carries an item id together with its list of ProjectInfoBean parameters as a BaseEvent subclass,
 * built through one of three constructors or filled by setters. The no-argument and id-only forms
 * leave the parameter list null until setIndexParamList is called.
 */
package com.cynolix.ylzswl.bean.project;

import com.cynolix.ylzswl.base.BaseEvent;

import java.util.List;

public class ProjectAddBean extends BaseEvent {
    private String itemId;
    private List<ProjectInfoBean> indexParamList;

    public ProjectAddBean() {
    }

    public ProjectAddBean(String itemId){
        this.itemId = itemId;
    }

    public ProjectAddBean(String itemId, List<ProjectInfoBean> indexParamList) {
        this.itemId = itemId;
        this.indexParamList = indexParamList;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public List<ProjectInfoBean> getIndexParamList() {
        return indexParamList;
    }

    public void setIndexParamList(List<ProjectInfoBean> indexParamList) {
        this.indexParamList = indexParamList;
    }
}
