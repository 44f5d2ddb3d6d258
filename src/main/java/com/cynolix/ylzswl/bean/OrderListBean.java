/*
 * Serializable summary of one order for list screens: ids of the order and of the doctor, salesman
 * and logistics staff, order and interpretation status codes, patient and hospital names, time
 * strings, patient and logistics read flags, and separate integer month, week and day fields.
 */
package com.cynolix.ylzswl.bean;

import java.io.Serializable;

public class OrderListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;		//订单id
    public int orderStatus;	//订单状态
    public int unscrambleStatus;	//报告解读订单状态
    public String patientName;//患者姓名
    public String hospitalName;
    public String createTime;
    public String samplingTime;
    public String doctorRealname;
    public String salesmenId;
    public String logisticId;
    public String doctorId;
    public int patientRead; //患者签收是否已读
    public int logisticRead; //快递员签收是否已读
    public int createMonth;
    public int createWeek;
    public int createDay;
}
