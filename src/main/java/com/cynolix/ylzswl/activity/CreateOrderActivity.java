/*
 * Edits an existing order. The screen prefills patient fields and test items from the
 * OrderDetailBean passed under "BEAN", then lets the user change them and submits the whole order
 * again. Items come from ProjectActivity through a request code, and each item's index parameters
 * are edited in a DialogInfo, which can add images through Matisse, Luban compression and an
 * upload. Network replies share onSuccess and are told apart by flag: 1 for the submit and 2 for
 * an item's index list. mChoseList drives the adapter, the total in setTotal and the submitted
 * item list.
 */
package com.cynolix.ylzswl.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.project.ProjectActivity;
import com.cynolix.ylzswl.adapter.ImagePickAdapter;
import com.cynolix.ylzswl.adapter.project.ProjectAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.OrderDetailBean;
import com.cynolix.ylzswl.bean.project.ProjectAddBean;
import com.cynolix.ylzswl.bean.project.ProjectCreateBean;
import com.cynolix.ylzswl.bean.project.ProjectInfoBean;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;
import com.cynolix.ylzswl.dialog.BaseDialog;
import com.cynolix.ylzswl.dialog.DialogInfo;
import com.cynolix.ylzswl.event.OrderEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.utils.DataTool;
import com.cynolix.ylzswl.views.Glide4Engine;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {

    @BindView(R.id.et_bar_code)
    EditText mEtBarCode;
    @BindView(R.id.btn_add)
    Button mBtnAdd;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_bed_code)
    EditText mEtBedCode;
    @BindView(R.id.rv_project)
    RecyclerView mRvProject;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.iv_bar_code)
    ImageView mIvBarCode;
    @BindView(R.id.et_age)
    EditText mEtAge;
    @BindView(R.id.s_sex_type)
    NiceSpinner mSSex;

    /**
     * The caller supplies this bean under "BEAN". It is read both to prefill the form and to fill
     * the ids, kinds and times of the submitted order.
     */
    private OrderDetailBean orderDetailsBean;
    private ProjectAdapter mAdapter;

    /**
     * Holds the current items. setTotal sums it, post() converts it, and it is replaced wholesale
     * when ProjectActivity returns.
     */
    private List<ProjectItemBean> mChoseList;
    private final static int REQUEST_CODE_PIC = 1;
    private static final int REQUEST_CODE_PROJECT = 2;
    /**
     * Records which row's dialog is open, so that confirming the dialog writes the parameters back
     * to that item.
     */
    private int selectPosition;
    private DialogInfo dialog;

    /**
     * These permissions cover camera capture and gallery reads and writes for selectPic.
     */
    String[] permissionList = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        back();
        setTitle("录入患者信息");
    }

    @Override
    public void initView() {
        orderDetailsBean = (OrderDetailBean) getIntent().getSerializableExtra("BEAN");
        mIvBarCode.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mRvProject.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ProjectAdapter();
        mRvProject.setAdapter(mAdapter);
        // iv_delete removes the row and recomputes the total. tv_info opens the parameter dialog
        // for that row.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                if (view.getId() == R.id.iv_delete) {
                    mAdapter.remove(position);
                    setTotal();
                } else if (view.getId() == R.id.tv_info) {
                    selectPosition = position;
                    // Cached parameters, from the order or from an earlier confirm, are reused.
                    // Otherwise a flag-2 request fetches them, and onSuccess opens the dialog.
                    if (mChoseList.get(position).getIndexParamList() != null) {
                        showInfoDialog(mChoseList.get(position).getIndexParamList());
                    } else {
                        getProjectInfo(mAdapter.getItem(position).getItemId());
                    }
                }
            }
        });

        setData();
    }

    private void setData() {
        mEtName.setText(orderDetailsBean.patientName);
        mEtPhone.setText(orderDetailsBean.patientTel);
        mEtAge.setText(orderDetailsBean.patientAge);
        // The bean stores sex starting at 1, while the spinner index starts at 0. For example, 2
        // selects index 1. A value of 0 or less leaves the spinner at its default, and post() adds
        // 1 back.
        if(orderDetailsBean.patientSex>0){
            mSSex.setSelectedIndex(orderDetailsBean.patientSex - 1);
        }
        mEtBedCode.setText(orderDetailsBean.bedNum);
        mEtBarCode.setText(orderDetailsBean.bloodNum);
        mEtRemark.setText(orderDetailsBean.patientNote);

        mChoseList = new ArrayList<>();
        // Each order item keeps only its id, name and index parameter list. Prices are not copied
        // here, so setTotal sees whatever ProjectItemBean holds by default.
        for (OrderDetailBean.Items items : orderDetailsBean.items) {
            mChoseList.add(new ProjectItemBean(items.itemId, items.itemName, items.indexParamList));
        }
        mAdapter.setNewData(mChoseList);
        setTotal();
    }

    private void showInfoDialog(List<ProjectInfoBean> list) {
        // The dialog field is replaced on each call. The image callbacks and the upload results
        // act on whichever dialog was opened most recently.
        dialog = new DialogInfo(mContext, list, true, R.style.MyDialogStyle, new BaseDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        // Storing getData on the item lets the next tap on this row reopen the
                        // dialog without a request.
                        mChoseList.get(selectPosition).setIndexParamList(dialog.getData());
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.imagePickAdapter.setOnItemClickListener(new ImagePickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A position equal to the image count is the slot just past the last image, which
                // is the add slot. The remaining room is passed as the pick limit; for example, a
                // maxSize of 9 with 3 images allows 6 more.
                if (dialog.mImgList.size() == position) {
                    selectPic(dialog.maxSize - dialog.mImgList.size());
                } else {
                    Intent intent = new Intent(mContext, PlusImageActivity.class);
                    intent.putExtra("uri", dialog.mImgList.get(position));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Matisse opens only after every listed permission is granted. The picked paths come back in
     * onActivityResult under REQUEST_CODE_PIC.
     */
    private void selectPic(int maxCount) {//万能权限处理，一步到位
        AndPermission.with(mContext)
                .runtime()
                .permission(permissionList)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Matisse.from(CreateOrderActivity.this)
                                .choose(MimeType.ofImage())
                                .showSingleMediaType(true)
                                .countable(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.cynolix.ylzswl.fileprovider"))
                                .maxSelectable(maxCount)
                                .thumbnailScale(0.8f)
                                .imageEngine(new Glide4Engine())
                                .forResult(REQUEST_CODE_PIC);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast(CreateOrderActivity.this, "请手动开启拍照权限");
                    }
                })
                .start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bar_code:
                //扫描条形码
                QrManager.getInstance().startScan(CreateOrderActivity.this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(ScanResult mScanResult) {
                        // The scanned content overwrites anything typed in the bar code field.
                        mEtBarCode.setText(mScanResult.getContent());
                    }
                });
                break;
            case R.id.btn_add:
                Intent intent = new Intent(mContext, ProjectActivity.class);
                // The current selection is sent so ProjectActivity can start from it. The result
                // comes back under the same "LIST" key.
                intent.putExtra("LIST", (Serializable) mChoseList);
                startActivityForResult(intent, REQUEST_CODE_PROJECT);
                break;
            case R.id.tv_commit:
                post();
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops, so nothing is sent
     * until every required field passes.
     */
    private void post() {

        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, "请输入患者姓名");
            return;
        }
        // Counts characters, so a name of 7 characters is rejected.
        if (name.length() > 6) {
            ToastUtil.showToast(mContext, "患者姓名不能超过6个字！");
            return;
        }
        String patient_tel = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(patient_tel)) {
            ToastUtil.showToast(mContext, mEtPhone.getHint().toString());
            return;
        }
        if (!DataTool.isPhone(patient_tel)) {
            ToastUtil.showToast(mContext, "请输入正确的手机号");
            return;
        }
        String age = mEtAge.getText().toString().trim();
        if (TextUtils.isEmpty(age)) {
            ToastUtil.showToast(mContext, mEtAge.getHint().toString());
            return;
        }
        String bed_num = mEtBedCode.getText().toString().trim();
        if (TextUtils.isEmpty(bed_num)) {
            ToastUtil.showToast(mContext, mEtBedCode.getHint().toString());
            return;
        }
        String blood_num = mEtBarCode.getText().toString().trim();
        if (TextUtils.isEmpty(blood_num)) {
            ToastUtil.showToast(mContext, mEtBarCode.getHint().toString());
            return;
        }
        String amount = mEtMoney.getText().toString().trim();//金额
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(mContext, "请输入合计金额");
            return;
        }
        // An amount such as "0" or "-5" is rejected here after passing the empty check.
        if (Double.parseDouble(amount) <= 0) {
            ToastUtil.showToast(mContext, "请输入正确金额");
            return;
        }
        List<ProjectAddBean> list = new ArrayList<>();
        // With no items selected, the payload carries an empty list.
        if (mChoseList != null && mChoseList.size() > 0) {
            for (ProjectItemBean bean : mChoseList) {
                ProjectAddBean cut = new ProjectAddBean(bean.getItemId(), bean.getIndexParamList());
                list.add(cut);
            }
        }
        int sex = mSSex.getSelectedIndex() + 1;
        // The sex value sent starts at 1 again. The sampling time gains a seconds field, so
        // "09:30" becomes "09:30:00". The order id and original order number tie the edit to the
        // existing order.
        ProjectCreateBean bean = new ProjectCreateBean(SharedPreferencesUtil.getString(mContext, "user_id"),
                RequestParams.userType, orderDetailsBean.doctorId, bed_num, orderDetailsBean.docDepartment, list, orderDetailsBean.orderId, "" + orderDetailsBean.orderKind, "" + orderDetailsBean.orderType, age, name, mEtRemark.getText().toString(), "" + sex, patient_tel, DateUtil.formatSource2Target(orderDetailsBean.sampling_time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"), orderDetailsBean.relateId, blood_num, amount, orderDetailsBean.originalOrderSn);
        String json = JSON.toJSONString(bean);
        Log.e("tag", "editOrderString " + orderDetailsBean.orderId);
        // Flag 1 sends the reply to the submit branch of onSuccess.
        OKHttpUtils.postAsync(mContext, "https://app.medlab.example/app/v3/order/editOrderString", new RequestParams(mContext).getCreateOrderParams(json), this, true, 1);
    }

    @Override
    public void onFailure(Request request, IOException e, int flag) {

    }

    private void getProjectInfo(String project_id) {
        // Flag 2 sends the reply to the branch of onSuccess that opens the dialog.
        OKHttpUtils.postAsync(mContext, "https://app.medlab.example/app/v3/testItemIndex/getTestItemIndexList", new RequestParams(mContext).getProjectDetail(project_id), this, true, 2);
    }

    /**
     * Each path is compressed and uploaded on its own. Luban leaves files under 100 KB
     * uncompressed, and URLs join the dialog's list in the order the uploads finish.
     */
    private void uploadPic(List<String> list) {
        for (String path : list) {
            Luban.with(mContext)
                    .ignoreBy(100)
                    .load(path)
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            PostRequest request;
                            request = OkGo.post("https://app.medlab.example/unscrambleImg/upload.htm")
                                    .tag(this)
                                    .params("imgFile", file);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    // Only a status of "1" adds the returned URL. Other replies
                                    // add nothing and show no message.
                                    if ("1".equals(JsonUtil.getString(s, "status", ""))) {
                                        dialog.mImgList.add(JsonUtil.getString(s, "url", ""));
                                        dialog.imagePickAdapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showToast(mContext, "图片上传失败");
                        }
                    }).launch();

        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        try {
            // A code other than 200 shows the server's msg, or an empty toast if msg is absent.
            int code = JsonUtil.getInt(result, "code", 0);
            if (code == 200) {
                if (flag == 1) {
                    ToastUtil.showToast(mContext, "订单操作成功");
                    // OrderEvent is posted before finish so that subscribers to the event bus can
                    // act on the edit.
                    EventBus.getDefault().post(new OrderEvent());
                    finish();
                }
                if (flag == 2) {
                    String data = JsonUtil.getString(result, "data", "");
                    // A malformed data array throws here, and the catch below reports it.
                    List<ProjectInfoBean> list = JSON.parseArray(data, ProjectInfoBean.class);
                    if (list != null) {
                        showInfoDialog(list);
                    }
                }
            } else {
                String msg = JsonUtil.getString(result, "msg", "");
                ToastUtil.showToast(mContext, msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(mContext, e);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    /**
     * A discount price of 0 means no discount, so the item price is used. For example, an item at
     * 50 with no discount plus an item at 80 discounted to 60 gives 110. When the total is 0, the
     * money field keeps its current text.
     */
    private void setTotal() {
        double total = 0;
        for (ProjectItemBean bean : mChoseList) {
            if (bean.getDiscountPrice() == 0) {
                total += bean.getItemPrice();
            } else {
                total += bean.getDiscountPrice();
            }
        }
        if (total > 0) {
            mEtMoney.setText(String.format(getString(R.string.money_format), total));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or selection returns here, before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PIC) {
            List<String> list = Matisse.obtainPathResult(data);
            if (list != null) {
                uploadPic(list);
            }

        } else if (requestCode == REQUEST_CODE_PROJECT) {
            // The unchecked cast relies on ProjectActivity returning a list of ProjectItemBean
            // under "LIST".
            mChoseList = (List<ProjectItemBean>) data.getSerializableExtra("LIST");
            mAdapter.setNewData(mChoseList);
            setTotal();
        }
    }
}
