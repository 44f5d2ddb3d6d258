/*
 * Flat holder for the patient and order data sent on submission, filled in one go by its
 * constructor. items carries the chosen ProjectAddBean entries. Public fields let a JSON
 * serializer read it directly, and Serializable lets it travel between screens.
 */
package com.cynolix.ylzswl.bean.project;

import java.io.Serializable;
import java.util.List;

/**
 * 录入患者信息提交体（jsonOrder）。字段名即 JSON 键名，与订单详情 OrderDetailBean 的字段名一致。
 */
public class ProjectCreateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userType;
    public String doctorId;
    public String bedNum;
    public String docDepartment;
    public List<ProjectAddBean> items;
    public String orderId;
    public String orderKind;
    public String orderType;
    public String patientAge;
    public String patientName;
    public String patientNote;
    public String patientSex;
    public String patientTel;
    public String samplingTime;
    public String relateId;
    public String bloodNum;
    public String orderAmount;
    public String originalOrderSn;

    /**
     * All arguments except items are Strings and are positional, so two swapped values still
     * compile. The order of the parameters matches the field list exactly, and none of them is
     * checked or trimmed.
     */
    public ProjectCreateBean(String userId, String userType, String doctorId, String bedNum, String docDepartment,
                             List<ProjectAddBean> items, String orderId, String orderKind, String orderType,
                             String patientAge, String patientName, String patientNote, String patientSex,
                             String patientTel, String samplingTime, String relateId, String bloodNum,
                             String orderAmount, String originalOrderSn) {
        this.userId = userId;
        this.userType = userType;
        this.doctorId = doctorId;
        this.bedNum = bedNum;
        this.docDepartment = docDepartment;
        // The list reference is stored as passed, so later changes to the caller's list show up
        // here and in what is serialized.
        this.items = items;
        this.orderId = orderId;
        this.orderKind = orderKind;
        this.orderType = orderType;
        this.patientAge = patientAge;
        this.patientName = patientName;
        this.patientNote = patientNote;
        this.patientSex = patientSex;
        this.patientTel = patientTel;
        this.samplingTime = samplingTime;
        this.relateId = relateId;
        this.bloodNum = bloodNum;
        this.orderAmount = orderAmount;
        this.originalOrderSn = originalOrderSn;
    }
}
