/*
 * Serializable full detail of one order held as plain public fields: status, type and kind codes,
 * order numbers, the logistics, sales, doctor and patient contacts with their ids, names and phone
 * numbers, the hospital, blood and identification numbers, the amount, image paths, and the list
 * of test items. Times, patient age and the amount are kept as strings, while sex, status, type
 * and returnType are integer codes.
 */
package com.cynolix.ylzswl.bean;

import com.cynolix.ylzswl.bean.project.ProjectInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;		//订单id
    public int orderStatus;	//订单状态
    public int orderType;		//订单类型
    public String orderSn;		//订单编号
    public String cancelReason;//订单取消理由（订单取消时，不一定有值）
    public String orderNote;
    public String create_time;
    public String receive_time;
    public String sampling_time;
    public String logisticId;	//物流员id
    public String logisticRealname;//物流员姓名
    public String logisticTel;	//物流员联系方式
    public String salesmenId;//销售员id
    public String salesmenRealname;//销售员姓名
    public String salesmenTel;	//销售员联系方式
    public String doctorId;
    public String doctorRealname;
    public String doctorTel;
    public String headImg;
    public String docDepartment;
    public String patientId;	//患者id
    public String patientName; //患者姓名
    public int patientSex;		//患者性别
    public String patientAge;	//患者年龄
    public String patientTel;	//联系方式
    public String patientNote;	//备注
    public String hospitalName;//所属医院
    public int returnType;     //近一年是否中退
    public List<Items> items; //检测项目列表
    public String originalOrderSn;
    public String originalBloodNum;
    public String bloodNum;
    public String identificationCode;
    public int orderKind;	//订单种类
    public String cooperation_name;
    public String cooperation_admin;
    public String cooperation_tags;
    public String relateId;
    public String bedNum;
    public String outTradeNo;
    public String orderAmount;
    public ArrayList<String> appImgArr; //快递送检图片

    /**
     * Non-static inner class, so each instance needs an enclosing OrderDetailBean to be created;
     * each test item carries an id, a name, an integer status code and its list of ProjectInfoBean
     * parameters.
     */
    public class Items implements Serializable{
        private static final long serialVersionUID = 1L;
        public String itemId;
        public String itemName;
        public int itemStatus;
        public List<ProjectInfoBean> indexParamList;
    }
}
