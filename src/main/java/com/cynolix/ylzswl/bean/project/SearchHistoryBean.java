/*
 * Mutable wrapper around the text of one search entry.
 */
package com.cynolix.ylzswl.bean.project;

/**
 * 一条搜索历史。
 */
public class SearchHistoryBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
