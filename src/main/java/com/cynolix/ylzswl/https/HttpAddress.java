/*
 * Holds every server endpoint address as a string constant. Each one is built by appending a
 * relative path to SERVICE_URL, so changing that base moves every request to a new host at once.
 * The request parameter maps for these endpoints are built separately, in RequestParams. The paths
 * come in two forms: older ones end in ".htm", and the "app/v3/..." ones have no suffix. Each path
 * must match the server exactly.
 */
package com.cynolix.ylzswl.https;

public class HttpAddress {
    /**
     * The trailing slash is required because none of the relative paths below start with one.
     * Without it, concatenation would fuse the host and the first path segment into a single
     * invalid address.
     */
    public static final String SERVICE_URL = "https://app.medcourier.example/";
    //用户
    public static final String SERVICE_REGISTER_CODE = SERVICE_URL + "app/user/sms.htm";//注册验证码
    public static final String SERVICE_LOGIN_URL = SERVICE_URL + "app/user/login/v2.htm";
    public static final String UP_DATA_LOGIN_PWD_URL = SERVICE_URL + "app/user/update/pwd.htm";//修改密码
    public static final String FIND_PWD_URL = SERVICE_URL + "app/user/reset/pwd.htm";//忘记密码
    public static final String UPDATE_PERSONAL_URL = SERVICE_URL + "app/user/logistic/update.htm";//修改个人信息   注册
    public static final String UPDATE_PHONE_URL = SERVICE_URL + "app/user/update/tel.htm";//修改绑定手机号
    public static final String UPDATE_VISON = SERVICE_URL + "app/version.htm";

    //用户
    public static final String HOSPITAL_URL = SERVICE_URL + "app/user/select/hospital.htm";//注册中选择医院

    //----主页-----
    public static final String HOME_URL = SERVICE_URL + "app/v3/courier/getFirstOrderList";//获取主页列表
    /**
     * Like the other "app/v3" entries, this path has no ".htm" suffix. Adding one for consistency
     * with the older entries would change the address the server receives.
     */
    public static final String ORDER_LIST_URL = SERVICE_URL + "app/v3/courier/getHospitalOrderList";//获取订单列表
    //----
    public static final String ORDER_DETAILS_URL = SERVICE_URL + "app/v3/order/getOrderDetail";//获取订单详情
    public static final String ORDER_RECEIVE_URL = SERVICE_URL + "app/order/logistic/receive.htm";//接单
    public static final String ORDER_ITEMS_URL = SERVICE_URL + "app/order/testItem/page/list.htm";//已选择项目
    public static final String HZ_INFO_URL = SERVICE_URL + "app/order/logistic/input.htm";//保存患者信息
    public static final String LAB_LIST = SERVICE_URL + "app/order/lab/list.htm";//获取代办单位

    public static final String UPLOAD_APYIMG_URL = SERVICE_URL + "app/order/upload/apyImg.htm";//上传化验单

    public static final String PAY_LINE = SERVICE_URL + "app/order/logistic/offlinepay.htm";//线下支付

    /**
     * This is the only path that sits directly under the base URL rather than under "app/".
     */
    public static final String GET_PIC_URL = SERVICE_URL + "unscrambleImg/upload.htm";



    //协议
    public static final String AGREEMENT_URL = "https://app.medcourier.example/yszc_ddy_wl.html";
    //反馈
    public static final String FEED_BACK_URL = SERVICE_URL + "app/user/feedBack/insert/v2.htm";

    //个人信息
    public static final String PERSONAL_URL = SERVICE_URL + "app/user/info.htm";


    //消息
    public static final String NOTICE_LIST_URL = SERVICE_URL + "app/v3/notice/getNoticeListByType";//获取消息列表
    public static final String NOTICE_RED_URL = SERVICE_URL + "app/index/user/notice/read.htm";//阅读公告
    //消息
    public static final String NOTICE_HOME_URL = SERVICE_URL + "app/v3/notice/getFirstNoticeList";//获取消息首页列表
    public static final String NOTICE_UPDATARED_URL = SERVICE_URL + "app/v3/notice/readNotice";//标记已读未读

    //预约单
    public static final String CHECK_BNUM = SERVICE_URL+"app/order/bloodNum/check.htm";//检查化验号
    /**
     * The constant name says upload, but the path ends in "read.htm". Match on the path, not the
     * name, when looking up the server handler.
     */
    public static final String UPLOAD_TAB_URL= SERVICE_URL+"app/order/user/read.htm";

    //项目列表管理
    public static final String PROJECT_TYPE_URL = SERVICE_URL + "app/v3/testType/getTestTypeList";//项目分类
    public static final String PROJECT_LIST_URL = SERVICE_URL + "app/v3/testItem/getTestItemList";//项目列表
    public static final String PROJECT_INFO_URL = SERVICE_URL + "app/v3/testItemIndex/getTestItemIndexList";//搜索页面信息
    /**
     * RequestParams.getProjectHistory sends the path of PROJECT_LIST_URL as its interfaceName
     * value. If that list path changes, the literal there must change with it.
     */
    public static final String PROJECT_HISTORY_URL = SERVICE_URL + "app/v3/searchHistory/getSearchHistoryList";//历史搜索列表
    public static final String PROJECT_DETAIL_URL = SERVICE_URL + "app/v3/testItem/getTestItemDetail";//项目详情
    public static final String PROJECT_COLLECT_URL = SERVICE_URL + "app/v3/doctorItemCollect/getCollectList";//项目收藏列表
    public static final String PROJECT_ADD_COLLECT_URL = SERVICE_URL + "app/v3/doctorItemCollect/addCollect";//项目收藏
    public static final String PROJECT_DELETE_COLLECT_URL = SERVICE_URL + "app/v3/doctorItemCollect/deleteCollect";//取消收藏

    //设置接单时间
    public static final String ORDER_SET_URL = SERVICE_URL + "app/v3/courier/configOrderTaken";//设置接单时间
    /**
     * This read endpoint pairs with ORDER_SET_URL, which writes. Both identify the user by
     * logisticId, taken from RequestParams.
     */
    public static final String ORDER_SET_LIST_URL = SERVICE_URL + "app/v3/courier/getConfigList";//获取设置接单时间列表

    //编辑订单
    public static final String EDIT_ORDER_URL = SERVICE_URL + "app/v3/order/editOrderString";//编辑订单
}
