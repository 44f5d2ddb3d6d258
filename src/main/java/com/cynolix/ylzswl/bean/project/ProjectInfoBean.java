/*
 * Mutable holder for one indicator's id, name, value and value type. Because it extends BaseEvent,
 * it can also be posted on EventBus.
 */
package com.cynolix.ylzswl.bean.project;

import com.cynolix.ylzswl.base.BaseEvent;

/**
 * 检测项目的补充参数（指标）。valueType：1 文字，2 图片（value 为图片地址）。
 */
public class ProjectInfoBean extends BaseEvent {
    private String testItemIndexId;
    private String indexName;
    private String value;
    /**
     * Zero after the no-argument constructor, which matches neither documented type until it is
     * set.
     */
    private int valueType;

    public ProjectInfoBean() {
    }

    /**
     * Complete form, for an indicator known by its id and name.
     */
    public ProjectInfoBean(String testItemIndexId, String indexName, String value, int valueType) {
        this.testItemIndexId = testItemIndexId;
        this.indexName = indexName;
        this.value = value;
        this.valueType = valueType;
    }

    /**
     * Value-only form; testItemIndexId and indexName stay null, as in an image entry built as
     * (path, 2).
     */
    public ProjectInfoBean(String value, int valueType) {
        this.value = value;
        this.valueType = valueType;
    }

    public String getTestItemIndexId() {
        return testItemIndexId;
    }

    public void setTestItemIndexId(String testItemIndexId) {
        this.testItemIndexId = testItemIndexId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
