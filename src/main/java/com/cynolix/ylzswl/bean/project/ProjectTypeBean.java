/*
 * Category holder with an id and a display name that can also be posted as an EventBus event.
 */
package com.cynolix.ylzswl.bean.project;

import com.cynolix.ylzswl.base.BaseEvent;

/**
 * 检测项目分类。"收藏" 这一伪分类没有 typeId。
 */
public class ProjectTypeBean extends BaseEvent {
    private String typeId;
    private String typeName;

    public ProjectTypeBean() {
    }

    /**
     * Name-only form; typeId stays null until set, which is the case for the collection
     * pseudo-category.
     */
    public ProjectTypeBean(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
