/*
 * Gson target for the lab list response, of which only data is mapped. Fields have no setters
 * because Gson fills them by reflection. Lab entries are Serializable, so they can be put into an
 * Intent or Bundle extra.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 实验室列表接口的完整返回：{status, msg, data:{labList:[{id, name}]}}，由 Gson 解析。
 */
public class ChooseLabListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<LabListBean> labList;

        public List<LabListBean> getLabList() {
            // Null when the response carries no labList key.
            return labList;
        }

        public static class LabListBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;

            /**
             * Both values are exactly as received, and null when absent.
             */
            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
