/*
 * Builds the form-parameter maps for the server endpoints. Each method creates a new HashMap,
 * fills in the keys that one endpoint expects and returns it, so callers can add keys to the
 * result freely. The user id is read once, in the constructor, from shared preferences. Methods
 * then send it under whichever key an endpoint needs: userId, logisticId or doctorId. The static
 * pageSize and userType strings are shared by every instance. Integers are converted to decimal
 * strings before being stored, because every map is String to String.
 */
package com.cynolix.ylzswl.https;

import android.content.Context;

import com.aldenex.frame.generalutils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public String TAG = "RequestParams";
    public String userId = "";
    //分页
    public static String pageSize = "10";
    /**
     * No builder in this class reads maxPageSize. The methods that take a page-size argument leave
     * the choice of size to the caller.
     */
    public static String maxPageSize = "100";
    public String token;
    private Context context;
    /**
     * This is a public, mutable static. Reassigning it changes the userType sent by every later
     * map from every instance, not just one.
     */
    public static String userType = "3";
    public static String merchantCode = "10000";

    public RequestParams(Context context) {
        // userId is captured only at construction and only when the is_login flag is true.
        // Otherwise it stays "". An instance created before login therefore keeps sending an empty
        // id, so build a new instance after the login state changes.
        if (SharedPreferencesUtil.getBoolean(context, "is_login", false)) {
            userId = SharedPreferencesUtil.getString(context, "user_id");
        }
    }

    /*
    只需要用户id的接口
     */
    public Map<String, String> getParams() {
        // A new map is returned on each call. That is why getMessageListParams and the other
        // builders that start from this result can add keys without affecting one another.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        return params;
    }

    public Map<String, String> getNoticeRedParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userType", userType);

        return params;
    }

    /*
    登陆接口
     */
    public Map<String, String> getLoginParams(String tel, String pwd) {
        // No userId is sent here, because before login the constructor leaves it empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", tel);
        params.put("pwd", pwd);
        params.put("userType", userType);
        return params;
    }

    public Map<String, String> getCodeParams(String tel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", tel);
        return params;
    }

    /*
      找回密码
       */
    public Map<String, String> getForgetPswParams(String tvChangePswNumble, String edNewPsw, String edVerifyCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", tvChangePswNumble);
        // The server key names differ from the argument names: the verification code goes under
        // "captcha" and the new password under "newPwd".
        params.put("captcha", edVerifyCode);
        params.put("newPwd", edNewPsw);
        params.put("userType", userType);
        return params;
    }

    public Map<String, String> getConsParams(String orderId, int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // This endpoint pages with "limit" while others use "pageSize", so copy the key name from
        // the builder for the same endpoint. For example, pageIndex 2 gives limit "10" and
        // pageIndex "2".
        params.put("limit", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        return params;
    }

    public Map<String, String> getOrderListParams(String tabType, String hospitalId, int pageIndex,String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("tabType", tabType);
        params.put("hospitalId", hospitalId);
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        // A null name is stored as a null value, since HashMap allows null values. The "keyword"
        // key is still present in that case.
        params.put("keyword", name);
        return params;
    }

    public Map<String, String> getHomeParams(int tabType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // The int becomes its decimal string, so tabType 1 is sent as "1".
        params.put("tabType", tabType + "");
        return params;
    }

    //订单详情
    public Map<String, String> getOrderDetailParams(String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("userType", userType);
        return params;
    }

    //修改个人信息
    public Map<String, String> getUpdatePersonalParams(String tvRegisterName, String tvRegisterBirth, String logisticSex) {
        Map<String, String> params = new HashMap<String, String>();
        // The same stored id is sent as "logisticId" here and in the other order and settings
        // builders, instead of "userId".
        params.put("logisticId", userId);
        params.put("logisticRealname", tvRegisterName);
        params.put("logisticBirthday", tvRegisterBirth);
        params.put("logisticSex", logisticSex);
        return params;
    }

    //修改登陆密码
    public Map<String, String> getUpdatePwdParams(String oldpwd, String newpwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("oldPwd", oldpwd);
        params.put("newPwd", newpwd);
        params.put("userType", userType);
        return params;
    }

    //修改绑定手机号
    public Map<String, String> getUpdatePhoneParams(String PhoneNumble, String yanzhengma) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("tel", PhoneNumble);
        params.put("captcha", yanzhengma);
        params.put("userType", userType);
        return params;
    }

    //反馈
    public Map<String, String> getUserFeedParams(String tel, String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("tel", tel);
        params.put("content", content);
        params.put("userType", userType);
        return params;
    }

    /**
     * @param type
     * @param pageIndex
     * @return 获取消息列表
     */
    public Map<String, String> getMessageListParams(int type, int pageIndex) {
        // This starts from getParams, so userId is already present. For example, type 2 and
        // pageIndex 1 give userId, noticeType "2", pageSize "10", pageIndex "1" and userType "3".
        Map<String, String> params = getParams();
        params.put("noticeType", type + "");
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex + "");
        params.put("userType", userType);
        return params;
    }

    //消息接口
    public Map<String, String> getMessageHomeParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userType", userType);
        return params;
    }


    //标记已读未读
    public Map<String, String> getMessageUpdataParams(String nid,boolean all) {
        Map<String, String> params = getParams();
        params.put("noticeId", nid);
        params.put("userType",userType);
        // The boolean is encoded as "1" or "0". noticeId is put in either case, even when all is
        // true.
        params.put("readAll", all?"1":"0");
        return params;
    }

    //接口接单
    public Map<String, String> getReceiveOrderParams(String orderId, String orderNote) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logisticId", userId);
        params.put("orderId", orderId);
        params.put("orderNote", orderNote);
        return params;
    }

    public Map<String, String> getOrderItemParams(String itemName, int pageIndex) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("itemName", itemName);
        params.put("limit", pageSize + "");
        params.put("pageIndex", pageIndex+"");
        return params;
    }


    /**
     * All four values are passed through unchanged as strings. Amount formatting is left to the
     * caller.
     */
    public Map<String, String> getHzInfoParams(String orderId, String bloodNum, String hzPhone, String orderAmount) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("bloodNum", bloodNum);
        params.put("patientTel", hzPhone);
        params.put("orderAmount", orderAmount);
        return params;
    }



    public Map<String, String> getUploadApyImgParams(String orderId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        return params;
    }

    public Map<String, String> getUploadTabParams(int tabType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userType", userType);
        params.put("tabType", tabType+"");
        return params;
    }

    public Map<String, String> getBloodParams(String bloodNum) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("bloodNum", bloodNum);
        return params;
    }

    public Map<String, String> getUpdateVersionParams(String appType,String version) {
        Map<String, String> params = new HashMap<String, String>();
        // versionType is fixed at "0" for every call. Only appType and version come from the
        // caller.
        params.put("versionType", "0");
        params.put("appType", appType);
        params.put("version", version);
        return params;
    }

    public Map<String, String> getPersonalParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("userType", userType);
        return params;
    }

    public Map<String, String> getPayLineParams(String orderId, String payNote, String labId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("logisticId", this.userId);
        params.put("payNote", payNote);
        params.put("labId", labId);
        return params;
    }

    /**
     * The only identifying value sent is the search key, with no user id. Paging uses "limit" set
     * to pageSize plus the given page number.
     */
    public Map<String, String> getHospitalParams(String key,int page) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("limit", pageSize + "");
        params.put("pageIndex",page+"");

        return params;

    }

    /**
     * 获取项目 ,历史 公用
     *
     * @param itemName
     * @param pageIndex
     * @param pageSize
     */
    public Map<String, String> getProjectItem(String itemName, String projectType, int queryType
            , int pageIndex, String pageSize) {

        // Inside this method the parameter pageSize shadows the static field, so the caller's
        // value is what gets sent. queryType and pageIndex are converted with String.valueOf, for
        // example 0 becomes "0".
        Map<String, String> params = getParams();
        params.put("itemName", itemName);
        params.put("typeId", projectType);
        params.put("queryType", String.valueOf(queryType));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", pageSize);

        return params;
    }

    public Map<String, String> getProjectCollectList(String itemName, int pageIndex,
                                                     String pageSize) {

        // The user id goes under "doctorId" here. As in getProjectItem, the pageSize argument
        // overrides the shared default.
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorId", userId);
        params.put("keyword", itemName);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", pageSize);

        return params;
    }

    public Map<String, String> getProjectHistory() {

        Map<String, String> params = getParams();
        // This literal must equal the path part of HttpAddress.PROJECT_LIST_URL.
        params.put("interfaceName", "app/v3/testItem/getTestItemList");

        return params;
    }

    public Map<String, String> getProjectDetail(String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("itemId", id);

        return params;
    }

    public Map<String, String> addProjectCollect(String id, String name) {

        Map<String, String> params = new HashMap<String, String>();
        // Adding and removing a favourite (deleteProjectCollect) both key on doctorId plus
        // testItemId, so the two builders must stay consistent.
        params.put("doctorId", userId);
        params.put("testItemId", id);
        params.put("testItemName", name);

        return params;
    }

    public Map<String, String> deleteProjectCollect(String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorId", userId);
        params.put("testItemId", id);

        return params;
    }

    public Map<String, String> getCreateOrderParams(String jsonString) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole order travels as one pre-serialised JSON string under "jsonOrder". Building
        // that string is the caller's job.
        params.put("jsonOrder", jsonString);
        return params;
    }

    //获取接单时间
    public Map<String, String> getOrderSetParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logisticId", userId);
        return params;
    }

    //设置接单时间
    public Map<String, String> orderSetParams(String setList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logisticId", userId);
        // The settings list goes as a single string under "config". Its format is decided by the
        // caller.
        params.put("config", setList);
        return params;
    }
}
