/*
 * Loads one order's details by id and renders them, then offers only the actions its status
 * allows: accepting with a note, entering patient data, collecting payment, uploading a
 * requisition, or dialling customer service. Each request passes this activity as its
 * ResultCallBack with an integer flag (1 detail, 3 accept, 4 offline payment), and onSuccess and
 * onFailure branch on that flag. A successful detail reply replaces mOrderDetail, and the render
 * step and every click listener read that field. Payment runs in this order: lab picker result
 * (codes 111), lab confirmation, then a QR dialog whose link carries the order and lab ids, with
 * an optional switch to an offline receipt. An OrderIdEvent arriving over EventBus closes the QR
 * dialog and reloads the details.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ImagePickAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.ChooseLabListBean;
import com.cynolix.ylzswl.bean.OrderDetailBean;
import com.cynolix.ylzswl.bean.project.ProjectInfoBean;
import com.cynolix.ylzswl.dialog.BaseDialog;
import com.cynolix.ylzswl.dialog.ChoosePayConfirmDialog;
import com.cynolix.ylzswl.dialog.ChoosePayDialog;
import com.cynolix.ylzswl.dialog.ComfirmOrderDialog;
import com.cynolix.ylzswl.dialog.DialogInfo;
import com.cynolix.ylzswl.dialog.ErWeiMaDialog;
import com.cynolix.ylzswl.dialog.PaySuccessDialog;
import com.cynolix.ylzswl.dialog.XxskDialog;
import com.cynolix.ylzswl.event.OrderIdEvent;
import com.cynolix.ylzswl.event.OrderListEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.utils.ViewHolder;
import com.cynolix.ylzswl.views.RoundImageView;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * Network replies for all three request kinds come back to onSuccess and onFailure here, told
 * apart only by the flag passed with each request.
 */
public class OrderDetailsAvtivity extends BaseActivity implements ResultCallBack {
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.tv_kf)
    TextView tv_kf;
    @BindView(R.id.ll_add_ims)
    LinearLayout ll_add_ims;
    @BindView(R.id.ll_jcxm)
    LinearLayout ll_jcxm;
    @BindView(R.id.tv_hz_name)
    TextView tvHzName;
    @BindView(R.id.tv_hz_phone)
    TextView tvHzPhone;
    @BindView(R.id.tv_hz_bednum)
    TextView tvHzBednum;
    @BindView(R.id.tv_hz_bloodnum)
    TextView tvHzBloodnum;
    @BindView(R.id.tv_hz_time)
    TextView tvHzTime;
    @BindView(R.id.tv_hz_tips)
    TextView mTvHzTips;
    @BindView(R.id.iv_ys_img)
    RoundImageView iv_ys_img;
    @BindView(R.id.tv_ys_xinxi)
    TextView tvYsXinxi;
    @BindView(R.id.tv_ys_hos)
    TextView tvYsHos;
    @BindView(R.id.tv_logistic_xinxi)
    TextView tvLogisticXinxi;
    @BindView(R.id.tv_logistic_beizhu)
    TextView tvLogisticBeizhu;
    @BindView(R.id.tv_logistic_time)
    TextView tvLogisticTime;
    @BindView(R.id.tv_sale_name)
    TextView tvSaleName;
    @BindView(R.id.tv_sale_phone)
    TextView tvSalePhone;
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(R.id.tv_sale_tpye)
    TextView tvSaleTpye;
    @BindView(R.id.tv_sale_re)
    TextView tvSaleRe;
    @BindView(R.id.tv_sale_time)
    TextView tvSaleTime;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;
    @BindView(R.id.iv_ys_call)
    ImageView iv_ys_call;
    @BindView(R.id.iv_patphone)
    ImageView iv_patphone;
    @BindView(R.id.iv_salephone)
    ImageView iv_salephone;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.tv_hz_age)
    TextView tv_hz_age;
    @BindView(R.id.tv_hz_sex)
    TextView tv_hz_sex;
    @BindView(R.id.tv_sq_imgs)
    TextView tv_sq_imgs;
    /**
     * Read from the launching intent in initView and sent with the detail, accept and offline-pay
     * requests. The QR link and the requisition upload use mOrderDetail.orderId instead.
     */
    private String orderId;
    /**
     * Customer-service number from shared preferences under user_serviceTel, dialled by the
     * service link and by the main button in statuses 4 to 8.
     */
    private String kfPhone;
    private ComfirmOrderDialog comfirmOrderDialog;
    /**
     * Null until the first successful detail reply and replaced on each reload; listeners read it
     * at click time, so they act on the latest load.
     */
    private OrderDetailBean mOrderDetail;
    /**
     * Recreated each time a payment link is shown; dismissed by its close icon, by switching to
     * offline receipt, and by OrderIdEvent handling.
     */
    private ErWeiMaDialog erWeiMaDialog;
    /**
     * Offline-receipt dialog; created only from the QR dialog's listener, and it is the only place
     * offline payment is sent from.
     */
    private XxskDialog mDialog;
    /**
     * Lab-choice dialog, created on first use and then reused, with only its lab name updated.
     */
    private ChoosePayDialog mDialogChoosePay;
    private ChoosePayConfirmDialog mConfirmDialog;
    @BindView(R.id.tv_jc_item)
    TextView tv_jc_item;
    @BindView(R.id.hsv_img)
    HorizontalScrollView hsv_img;

    //输入框不能输入表情
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            // The matcher runs over all of source, not only start to end, so any match anywhere in
            // the inserted text triggers rejection.
            if (emojiMatcher.find()) {
                // An empty replacement drops the whole inserted chunk, so pasting a sentence that
                // contains one emoji discards the entire paste, not only the emoji.
                return "";
            }
            // Null tells the framework to keep the insertion unchanged.
            return null;
        }
    };

    /**
     * Id of the lab returned by the lab picker. It must be non-empty before the confirm dialog
     * builds the payment link or postPayLine sends a request.
     */
    private String mLabId;
    private PaySuccessDialog mSuccessDialog;
    /**
     * Amount text from the last render. It is set only when the amount row is shown (status not 0
     * or 1) and is used in the payment-success message.
     */
    private String price;
    /**
     * Label inside the lab-choice dialog. Its text is read back when building the confirmation
     * prompt.
     */
    private TextView mTv_label_name;
    /**
     * False until the first onResume, so only the first detail load passes true for isShowDialog
     * and later loads pass false.
     */
    private boolean isResume;
    /**
     * Payment link built from the loaded order id and mLabId and handed to the QR dialog.
     */
    private String ewm;
    private DialogInfo dialogInfo;
    @BindView(R.id.tv_sbm)
    TextView tv_sbm;
    @BindView(R.id.ll_xzz)
    LinearLayout ll_xzz;
    @BindView(R.id.tv_xzz_name)
    TextView tv_xzz_name;
    @BindView(R.id.tv_xzz_tag)
    TextView tv_xzz_tag;
    @BindView(R.id.tv_xzz_manager)
    TextView tv_xzz_manager;
    @BindView(R.id.tv_xzz_type)
    TextView tv_xzz_type;
    @BindView(R.id.tv_hz_old_bloodnum)
    TextView tv_hz_old_bloodnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        back();
        setTitle("订单详情");

    }

    /**
     * Detail request tagged with flag 1. A reply goes to onSuccess, which renders it, and a
     * failure goes to onFailure, which closes the screen. The boolean goes straight to postAsync.
     */
    private void post(boolean isShowDialog) {
        OKHttpUtils.postAsync(this, "https://api.example/app/v3/order/getOrderDetail",
                new RequestParams(this).getOrderDetailParams(orderId), this
                , isShowDialog, 1);
    }

    /**
     * Accept request tagged with flag 3. Its reply is handled by receiveDetail, which reloads the
     * details on success.
     */
    private void receivePost(String orderId, String orderNote) {
        OKHttpUtils.postAsync(this, "https://api.example/app/order/logistic/receive.htm",
                new RequestParams(this).getReceiveOrderParams(orderId, orderNote), this
                , false, 3);
    }

    @Override
    public void initView() {
        // The order id comes from the intent extra named orderId, and the detail and accept
        // requests both read this field.
        orderId = getIntent().getStringExtra("orderId");
        kfPhone = SharedPreferencesUtil.getString(getApplication(), "user_serviceTel");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A later resume, for example on returning from patient entry or requisition upload,
        // reloads the details so changes made there show up.
        if (isResume) {
            post(false);
        } else {
            post(true);
            isResume = true;
        }

    }

    /*
    调用打电话的方法
     */
    private void callPhone(String tempPhone) {

        // A null or empty number returns early, so no dialer opens with a bare tel: URI.
        if (TextUtils.isEmpty(tempPhone)) {

            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + tempPhone));
        startActivity(intent);
    }

    /*
   订单状态
    */
    private void intStatus(int state) {
        // Sets the status label and the main button's text and action from orderStatus. 0 opens
        // the accept confirmation, 1 opens patient entry, 2 opens the lab picker, and 3 opens
        // requisition upload. From 4 to 8 the button gets another background and dials customer
        // service. Values outside 0 to 8 change nothing.
        if (state == 0) {
            tv_state.setText("待接单");
            tv_btn.setText("立即接单");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the note dialog. Its OK button sends the accept request, and the reply
                    // triggers a reload that moves the screen to the next status.
                    ComfirmDialog();

                }
            });
            tv_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        } else if (state == 1) {
            tv_state.setText("已接单");
            tv_btn.setText("录入患者信息");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Patient entry receives the whole loaded bean as BEAN. Returning triggers
                    // onResume, which reloads silently.
                    Intent intentCreateOrder = new Intent(mContext, CreateOrderActivity.class);
                    intentCreateOrder.putExtra("BEAN", mOrderDetail);
                    startActivity(intentCreateOrder);

                }
            });
            tv_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        } else if (state == 2) {
            tv_state.setText("待付款");
            tv_btn.setText("立即收款");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsAvtivity.this, ChoosePayAcitivity.class);
                    // Request code 111 is checked in onActivityResult, which also requires result
                    // code 111 before it opens the lab-choice dialog.
                    startActivityForResult(intent, 111);

                }
            });
            tv_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        } else if (state == 3) {
            tv_state.setText("已付款");
            tv_btn.setText("上传申请单");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsAvtivity.this, RequisitionActivity.class);
                    // Uses the id from the loaded bean rather than the intent extra.
                    intent.putExtra("orderId", mOrderDetail.orderId);
                    startActivity(intent);

                }
            });
            tv_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        } else if (state == 4) {
            tv_state.setText("已送样");
            // From status 4 on, the separate service link is hidden and the main button itself
            // dials the service number.
            tv_kf.setVisibility(View.GONE);
            tv_btn.setBackgroundResource(R.drawable.dialog_version_bg_button_qx);
            tv_btn.setText("客服电话");
            tv_btn.setTextColor(Color.parseColor("#212121"));
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the dial intent inline without callPhone's empty check, so an empty
                    // kfPhone still opens the dialer with only the tel: prefix.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + kfPhone));
                    startActivity(intent);
                }
            });
        } else if (state == 5) {
            tv_state.setText("实验室检测中");
            tv_kf.setVisibility(View.GONE);
            tv_btn.setBackgroundResource(R.drawable.dialog_version_bg_button_qx);
            tv_btn.setText("客服电话");
            tv_btn.setTextColor(Color.parseColor("#212121"));
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + kfPhone));
                    startActivity(intent);
                }
            });
        } else if (state == 6) {
            tv_state.setText("已完成");
            tv_kf.setVisibility(View.GONE);
            tv_btn.setBackgroundResource(R.drawable.dialog_version_bg_button_qx);
            tv_btn.setText("客服电话");
            tv_btn.setTextColor(Color.parseColor("#212121"));
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + kfPhone));
                    startActivity(intent);
                }
            });
        } else if (state == 7) {
            tv_state.setText("已退款");
            tv_kf.setVisibility(View.GONE);
            tv_btn.setBackgroundResource(R.drawable.dialog_version_bg_button_qx);
            tv_btn.setText("客服电话");
            tv_btn.setTextColor(Color.parseColor("#212121"));
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        } else if (state == 8) {
            // A cancel reason is appended in parentheses when present. A reason R gives the label
            // text followed by (R).
            if (mOrderDetail.cancelReason != null) {
                tv_state.setText("已取消(" + mOrderDetail.cancelReason + ")");
            } else {
                tv_state.setText("已取消");
            }
            tv_kf.setVisibility(View.GONE);
            tv_btn.setBackgroundResource(R.drawable.dialog_version_bg_button_qx);
            tv_btn.setText("客服电话");
            tv_btn.setTextColor(Color.parseColor("#212121"));
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(kfPhone);

                }
            });
        }
    }


    /*
    添加图片
     */
    private void addImgs(final ArrayList<String> list) {
        // Clears old thumbnails because this runs again on every detail reload.
        ll_add_ims.removeAllViews();
        int width = SharedPreferencesUtil.getInt(this, "windowWidth");
        // Fits four squares across the width saved under windowWidth. For example, 1080 px with
        // dip2px(50) = 150 at 3x density gives (1080 - 150) / 4 = 232 px per side.
        int itemWidth = (width - GeneralUtil.dip2px(this, 50)) / 4;
        for (int i = 0; i < list.size(); i++) {
            View v = View.inflate(this, R.layout.item_order_imgs, null);
            ImageView iv = ViewHolder.get(v, R.id.iv_order_img);
            ViewGroup.LayoutParams params = iv.getLayoutParams();
            params.height = itemWidth;
            params.width = itemWidth;
            iv.setLayoutParams(params);
            GeneralUtil.loadImg(this, list.get(i), iv);
            ll_add_ims.addView(v);
            // Copies the loop index so each thumbnail opens the viewer at its own position.
            final int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LookImageActivity.class);
                    // The viewer gets the full list plus the tapped index, so it starts at the
                    // tapped image.
                    intent.putStringArrayListExtra("IMGS", list);
                    intent.putExtra("POSITION", finalI);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
            });
        }


    }

    /*
    检测项目
     */
    private void addJcxm(List<OrderDetailBean.Items> list) {
        // A null or empty list shows the placeholder text and leaves any rows already in ll_jcxm
        // untouched.
        if (list != null && list.size() > 0) {
            tv_jc_item.setVisibility(View.GONE);
            ll_jcxm.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View v = View.inflate(this, R.layout.item_jcxm, null);

                TextView tv_order_status_name = ViewHolder.get(v, R.id.tv_order_status_name);
                TextView tv_order_status = ViewHolder.get(v, R.id.tv_order_status);
                TextView watch = ViewHolder.get(v, R.id.tv_order_status_watch);
                tv_order_status_name.setText(list.get(i).itemName);
                // Reads status from mOrderDetail.items by the same index. The only caller passes
                // that same list. 0 means testing, 1 means report out, 2 means failed, and any
                // other value means waiting.
                if (mOrderDetail.items.get(i).itemStatus == 0) {

                    tv_order_status.setText("检测中");
                } else if (mOrderDetail.items.get(i).itemStatus == 1) {
                    tv_order_status.setText("报告已出");
                } else if (mOrderDetail.items.get(i).itemStatus == 2) {
                    tv_order_status.setText("检测失败");
                } else {
                    tv_order_status.setText("待检测");

                }
                //指标参数显示
                OrderDetailBean.Items items = mOrderDetail.items.get(i);
                // The view link appears only when indexParamList is non-null. An empty list still
                // shows it and opens an empty dialog.
                if (items.indexParamList != null) {
                    watch.setVisibility(View.VISIBLE);
                    watch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInfoDialog(items.indexParamList);
                        }
                    });

                }
                ll_jcxm.addView(v);
            }


        } else {
            tv_jc_item.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the chosen lab name. OK opens a confirmation; confirming with a lab id closes both
     * dialogs and shows the payment QR. Cancel closes it, and rl_choose reopens the lab picker,
     * which returns through onActivityResult again.
     */
    private void showRoomDialog(final String name) {
        // Built once; later calls only update the lab name and show the dialog if it is hidden.
        if (mDialogChoosePay == null) {
            mDialogChoosePay = new ChoosePayDialog(this, R.style.MyDialogStyle,
                    new BaseDialog.LeaveMyDialogListener() {
                        private Intent mIntent;

                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    mDialogChoosePay.dismiss();
                                    break;
                                case R.id.tv_ok:
                                    // A fresh confirmation dialog each time OK is tapped, with
                                    // both of its buttons closing the dialog underneath as well.
                                    mConfirmDialog = new ChoosePayConfirmDialog(OrderDetailsAvtivity.this,
                                            R.style
                                                    .MyDialogStyle, new BaseDialog.LeaveMyDialogListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.tv_ok:
                                                    // Without a lab id, confirming does nothing and both
                                                    // dialogs stay open.
                                                    if (!TextUtils.isEmpty(mLabId)) {
                                                        if (mDialogChoosePay.isShowing()) {
                                                            mDialogChoosePay.dismiss();
                                                        }

                                                        if (mConfirmDialog.isShowing()) {
                                                            mConfirmDialog.dismiss();
                                                        }
                                                        // Adds orderId and labId as query parameters. For
                                                        // example, order 12 with lab 7 ends the link in
                                                        // orderId=12&labId=7.
                                                        ewm = "https://api.example/wap/patient/order/toPay/v2" +
                                                                ".htm?orderId=" +
                                                                mOrderDetail.orderId + "&labId=" + mLabId;
                                                        ErweimaDialog
                                                                (ewm);
                                                    }
                                                    break;

                                                case R.id.tv_cancel:
                                                    if (mDialogChoosePay.isShowing()) {
                                                        mDialogChoosePay.dismiss();
                                                    }
                                                    // Cancel closes both dialogs, so the user returns to
                                                    // the details screen rather than to the lab choice.
                                                    mConfirmDialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                                    mConfirmDialog.show();
                                    // Set after show, so only the buttons close this dialog; back
                                    // and outside taps are ignored.
                                    mConfirmDialog.setCanceledOnTouchOutside(false);
                                    mConfirmDialog.setCancelable(false);
                                    TextView textView = (TextView) mConfirmDialog.findViewById(R.id.tv_name);
                                    // Wraps the lab name shown in the choice dialog in quotes
                                    // inside a question.
                                    String label = "确认选择\"" + mTv_label_name.getText().toString() + "\"吗？";

                                    SpannableString spannableString = new SpannableString(label);
                                    // The fixed prefix before the name is 5 characters and the
                                    // suffix is 3, so this span colours only the name. A
                                    // 5-character name gives a label of length 13 and a span from
                                    // 5 to 10.
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R
                                                    .color.colorAccent)), 5,
                                            label.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    textView.setText(spannableString);
                                    break;
                                case R.id.rl_choose:
                                    mIntent = new Intent(OrderDetailsAvtivity.this, ChoosePayAcitivity.class);
                                    // Reopens the lab picker with the same request code, so a new
                                    // pick calls this method again and refreshes the name.
                                    startActivityForResult(mIntent, 111);
                                    break;
                            }
                        }
                    });
            // Only the dialog's own buttons can close it.
            mDialogChoosePay.setCanceledOnTouchOutside(false);
            mDialogChoosePay.setCancelable(false);
        }
        if (!mDialogChoosePay.isShowing()) {
            mDialogChoosePay.show();
        }
        // Looked up after show, which creates the dialog's content the first time.
        mTv_label_name = (TextView) mDialogChoosePay.findViewById(R.id.tv_choose);
        // Runs on every call, so re-picking a lab replaces the displayed name.
        mTv_label_name.setText(name);

    }


    /*
查看批注dialog
 */
    private void showInfoDialog(List<ProjectInfoBean> indexParamList) {

        // Builds a new dialog per tap from that item's index parameters. Its only listener
        // dismisses it.
        dialogInfo = new DialogInfo(OrderDetailsAvtivity.this, indexParamList, false, R.style.MyDialogStyle, new
                BaseDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInfo.dismiss();
                    }
                });

        dialogInfo.setCanceledOnTouchOutside(false);
        dialogInfo.show();
        // Tapping an image opens it full-size, with the URI taken from dialogInfo.mImgList at the
        // tapped position.
        dialogInfo.imagePickAdapter.setOnItemClickListener(new ImagePickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(mContext, PlusImageActivity.class);
                intent.putExtra("uri", dialogInfo.mImgList.get(position));
                startActivity(intent);
            }
        });


    }

    /*
    立即接单二次弹窗提示
     */
    private void ComfirmDialog() {
        // Accept confirmation with a note box. Each tap builds a new dialog with fresh filters.
        comfirmOrderDialog = new ComfirmOrderDialog(mContext, "确认接单", R.style.MyDialogStyle,
                new BaseDialog.LeaveMyDialogListener() {

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.bt_quit_ok:

                                // The dialog closes before the length check, so an over-long note
                                // shows a toast and nothing is sent.
                                comfirmOrderDialog.dismiss();
                                EditText ed_orderNote = (EditText) comfirmOrderDialog.findViewById(R.id
                                        .ed_bz);
                                // The note is trimmed before the check and before sending. An
                                // empty note is still sent.
                                final String orderNote = ed_orderNote.getText().toString().trim();
                                if (orderNote.length() > 50) {
                                    ToastUtil.showToast(getApplicationContext(), "字数超过限制(50字内)！");
                                    return;
                                }
                                // Uses the intent's order id, and the reply arrives with flag 3.
                                receivePost(orderId, orderNote);
                                break;
                            case R.id.bt_quit_qx:
                                comfirmOrderDialog.dismiss();
                                break;

                        }
                    }
                });
        comfirmOrderDialog.setCanceledOnTouchOutside(false);
        // Shown before the filters are set on the next statement, which finds the note box through
        // the dialog and adds emoji rejection plus a 50-character cap matching the check above.
        comfirmOrderDialog.show();
        ((EditText) comfirmOrderDialog.findViewById(R.id.ed_bz)).setFilters(new InputFilter[]{emojiFilter, new InputFilter
                .LengthFilter(50)});
    }

    /*
    收款二维码弹窗
     */
    private void ErweimaDialog(String ewm) {
        // Shows the payment QR for the given link; its close icon only dismisses it. Its listener
        // swaps it for the offline-receipt dialog, where OK sends the entered number as offline
        // payment.
        erWeiMaDialog = new ErWeiMaDialog(mContext, "收款", ewm, R.style.MyDialogStyle,
                new BaseDialog.LeaveMyDialogListener() {

                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.iv_close) {
                            erWeiMaDialog.dismiss();

                        }

                    }
                });

        erWeiMaDialog.setCanceledOnTouchOutside(false);
        erWeiMaDialog.show();
        erWeiMaDialog.setListener(new ErWeiMaDialog.onXxskListener() {
            @Override
            public void onListener() {
                erWeiMaDialog.dismiss();
                mDialog = new XxskDialog(mContext, R.style.MyDialogStyle);
                mDialog.show();
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Two thirds of the screen width. Division happens first, so 1080 gives 360 * 2 =
                // 720 and 1000 gives 333 * 2 = 666.
                params.width = getWindowManager().getDefaultDisplay().getWidth() / 3 * 2;
                mDialog.getWindow().setAttributes(params);
                mDialog.onOklistener(new XxskDialog.onListener() {
                    @Override
                    public void ok(String num) {

                        // The offline dialog stays open here. paySuccess closes it only when the
                        // server reports success.
                        postPayLine(num);
                    }

                    @Override
                    public void cancel() {
                        mDialog.dismiss();
                    }
                });

            }
        });
    }

    /*
    线下收款
     */

    private void postPayLine(String num) {
        // An empty lab id shows a toast instead of sending. The request goes out with flag 4 and
        // its reply goes to paySuccess.
        if (!TextUtils.isEmpty(mLabId)) {
            OKHttpUtils.postAsync(mContext, "https://api.example/app/order/logistic/offlinepay.htm",
                    new RequestParams(mContext).getPayLineParams(orderId, num, mLabId), this
                    , true, 4);
        } else {
            ToastUtil.showToast(mContext, "实验室不能为空");
        }
    }

    @Override
    public void onSuccess(String json, int flag) {
        try {
            if (flag == 1) {
                // A missing code reads as 0, which falls into the error branch and closes the
                // screen.
                int codeStatus = JsonUtil.getInt(json, "code", 0);
                if (codeStatus == 200) {
                    String result = JsonUtil.getString(json, "data", "");
                    mOrderDetail = JSON.parseObject(result, OrderDetailBean.class);

                    // Every render step reads the bean, so a null parse result closes the screen
                    // instead.
                    if (mOrderDetail == null) {
                        finish();
                        return;
                    }

                    OrderDetailDetail();

                } else {
                    String msg = JsonUtil.getString(json, "msg", "");
                    ToastUtil.showToast(mContext, msg);
                    finish();
                }
            } else {
                switch (flag) {
                    case 3:   //接单填写信息
                        receiveDetail(json);
                        break;
                    case 4:  //收款
                        paySuccess(json);
                        break;
                }
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(mContext, e);
        }

    }

    private void paySuccess(String json) {
        // Status 1 closes the offline dialog and the screen. Any other status shows msg and leaves
        // the dialog open for another try.
        int status = JsonUtil.getInt(json, "status", 0);
        String msg = JsonUtil.getString(json, "msg", "");
        if (status == 1) {
            ToastUtil.showToast(mContext, "线下收款操作成功");
            // mDialog is already set here, because offline payment is only sent from its OK
            // callback.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            finish();
        } else {
            ToastUtil.showToast(getApplicationContext(), msg);

        }
    }

    private void receiveDetail(String json) {
        int status = JsonUtil.getInt(json, "status", 0);
        String msg = JsonUtil.getString(json, "msg", "");
        // On success, order lists are told to refresh through OrderListEvent, and this screen
        // reloads with the progress indicator.
        if (status == 1) {
            EventBus.getDefault().post(new OrderListEvent());
            post(true);     //刷新订单详情

        } else {
            ToastUtil.showToast(getApplicationContext(), msg);
        }
    }

    /*
    展示订单详情
     */
    private void OrderDetailDetail() {
        //申请图片
        if (mOrderDetail.appImgArr != null && mOrderDetail.appImgArr.size() > 0) {
            // With images, the scroller replaces the placeholder text. Without them, only the
            // placeholder shows.
            tv_sq_imgs.setVisibility(View.GONE);
            hsv_img.setVisibility(View.VISIBLE);
            addImgs(mOrderDetail.appImgArr);
        } else {
            tv_sq_imgs.setVisibility(View.VISIBLE);
            hsv_img.setVisibility(View.GONE);

        }

        if (mOrderDetail.orderStatus == 0 || mOrderDetail.orderStatus == 1) {  //待接单和已接单隐藏金额
            rl_price.setVisibility(View.GONE);
        } else {
            rl_price.setVisibility(View.VISIBLE);
            // Kept for the payment-success message. For statuses 0 and 1 the previous value stays.
            price = mOrderDetail.orderAmount;
            tv_price.setText("¥ " + mOrderDetail.orderAmount);
        }
        addJcxm(mOrderDetail.items);

        if (TextUtils.isEmpty(mOrderDetail.patientName)) {
            tvHzName.setText("患者姓名：暂无信息");
        } else {
            tvHzName.setText("患者姓名：" + mOrderDetail.patientName);
        }
        if (TextUtils.isEmpty(mOrderDetail.bedNum)) {
            tvHzBednum.setText("病床号：暂无信息");
        } else {
            tvHzBednum.setText("病床号：" + mOrderDetail.bedNum);
        }
        if (TextUtils.isEmpty(mOrderDetail.bloodNum)) {
            tvHzBloodnum.setText("血样编号：暂无信息");
        } else {
            tvHzBloodnum.setText("血样编号：" + mOrderDetail.bloodNum);
        }
        if (TextUtils.isEmpty(mOrderDetail.patientAge)) {
            tv_hz_age.setText("患者年龄：暂无信息");
        } else {
            tv_hz_age.setText("患者年龄：" + mOrderDetail.patientAge);
        }
        // Sex values other than 0, 1 and 2 leave the previous text.
        switch (mOrderDetail.patientSex) {
            case 0:
                tv_hz_sex.setText("患者性别：保密");
                break;
            case 1:
                tv_hz_sex.setText("患者性别：男");
                break;
            case 2:
                tv_hz_sex.setText("患者性别：女");
                break;
        }

        if (TextUtils.isEmpty(mOrderDetail.patientTel)) {
            tvHzPhone.setText("患者电话：暂无信息");
            iv_patphone.setVisibility(View.GONE);
        } else {
            tvHzPhone.setText("患者电话：" + mOrderDetail.patientTel);
            iv_patphone.setVisibility(View.VISIBLE);
        }
        tvHzTime.setText("取样时间：" + mOrderDetail.sampling_time);

        // An empty note leaves whatever text the view already had.
        if (!TextUtils.isEmpty(mOrderDetail.patientNote)) {
            mTvHzTips.setText("备注：" + mOrderDetail.patientNote);
        }
        if (TextUtils.isEmpty(mOrderDetail.headImg)) {
            iv_ys_img.setImageResource(R.mipmap.user_icon);
        } else {
            GeneralUtil.loadUserImg(mContext, mOrderDetail.headImg, iv_ys_img);
        }
        tvYsXinxi.setText(mOrderDetail.doctorRealname + "/" + mOrderDetail.docDepartment + "  " + mOrderDetail.doctorTel);
        tvYsHos.setText(mOrderDetail.hospitalName);
        // Both name and phone are needed, and the call icon appears only when both exist.
        if (TextUtils.isEmpty(mOrderDetail.logisticRealname) || TextUtils.isEmpty(mOrderDetail.logisticTel)) {
            tvLogisticXinxi.setText("物流人员：暂无信息");
            iv_call.setVisibility(View.GONE);
        } else {
            tvLogisticXinxi.setText("物流人员：" + mOrderDetail.logisticRealname + "  " + mOrderDetail.logisticTel);
            iv_call.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mOrderDetail.orderNote)) {
            tvLogisticBeizhu.setText("物流备注：暂无信息");
        } else {
            tvLogisticBeizhu.setText("物流备注：" + mOrderDetail.orderNote);
        }
        if (TextUtils.isEmpty(mOrderDetail.receive_time)) {
            tvLogisticTime.setText("接单时间：暂无信息");
        } else {
            tvLogisticTime.setText("接单时间：" + mOrderDetail.receive_time);
        }
        if (TextUtils.isEmpty(mOrderDetail.salesmenRealname)) {
            tvSaleName.setText("销售人员：暂无信息");
        } else {
            tvSaleName.setText("销售人员：" + mOrderDetail.salesmenRealname);
        }
        if (TextUtils.isEmpty(mOrderDetail.salesmenTel)) {
            tvSalePhone.setText("销售电话：暂无信息");
            iv_salephone.setVisibility(View.GONE);
        } else {
            tvSalePhone.setText("销售电话：" + mOrderDetail.salesmenTel);
            iv_salephone.setVisibility(View.VISIBLE);
        }
        tvSaleNum.setText("订单编号：" + mOrderDetail.orderSn);
        // Only type 1 is an ordinary order. Any other value is shown as an add-on order with the
        // original order number and blood sample number.
        if (mOrderDetail.orderType == 1) {
            tvSaleTpye.setText("订单类型：普通订单");
            tvSaleRe.setVisibility(View.GONE);
            tv_hz_old_bloodnum.setVisibility(View.GONE);
        } else {
            tvSaleTpye.setText("订单类型：加做订单");
            tvSaleRe.setVisibility(View.VISIBLE);
            tvSaleRe.setText("原订单号：" + mOrderDetail.originalOrderSn);
            tv_hz_old_bloodnum.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mOrderDetail.originalBloodNum)) {
                tv_hz_old_bloodnum.setText("原订单血样编号：暂无信息");
            } else {
                tv_hz_old_bloodnum.setText("原订单血样编号：" + mOrderDetail.originalBloodNum);
            }

        }


        tvSaleTime.setText("下单时间：" + mOrderDetail.create_time);
        // Wired after the fields are filled. The listeners set here read mOrderDetail at click
        // time, so a later reload changes what they send.
        intStatus(mOrderDetail.orderStatus);


        // Kind 2 shows the identification code and kind 3 shows the cooperation block. Neither is
        // hidden again here, so other kinds keep the layout's state.
        if (mOrderDetail.orderKind == 2) {
            tv_sbm.setText("识别码：" + mOrderDetail.identificationCode);
            tv_sbm.setVisibility(View.VISIBLE);


        } else if (mOrderDetail.orderKind == 3) {
            ll_xzz.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mOrderDetail.cooperation_name)) {
                tv_xzz_name.setText("协作组：暂无信息");
            } else {
                tv_xzz_name.setText("协作组：" + mOrderDetail.cooperation_name);
            }
            if (TextUtils.isEmpty(mOrderDetail.cooperation_tags)) {
                tv_xzz_tag.setText("标签：暂无信息");
            } else {
                tv_xzz_tag.setText("标签：" + mOrderDetail.cooperation_tags);
            }
            if (TextUtils.isEmpty(mOrderDetail.cooperation_admin)) {
                tv_xzz_manager.setText("管理员：暂无信息");
            } else {
                tv_xzz_manager.setText("管理员：" + mOrderDetail.cooperation_admin);
            }


        }
        // Re-attached on every render. Each listener reads the current bean when tapped, and
        // callPhone skips empty numbers.
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mOrderDetail.logisticTel);
            }
        });
        iv_patphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mOrderDetail.patientTel);
            }
        });
        iv_salephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mOrderDetail.salesmenTel);
            }
        });
        iv_ys_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(mOrderDetail.doctorTel);
            }
        });

    }

    @Override
    public void onFailure(Request request, IOException e, int flag) {
        // Only a failed detail load closes the screen. Failed accept or payment requests change
        // nothing.
        if (flag == 1) {
            finish();
        }

    }

    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Any OrderIdEvent closes the QR dialog if one exists and reloads. The paySuccess
        // subscriber below receives the same event.
        if (event instanceof OrderIdEvent) {
            if (erWeiMaDialog != null) {
                erWeiMaDialog.dismiss();
            }
            post(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lab picker must finish with result code 111 and put a LabListBean under the data
        // extra.
        if (requestCode == 111 && resultCode == 111) {
            if (data != null) {
                ChooseLabListBean.DataBean.LabListBean bean = (ChooseLabListBean.DataBean.LabListBean) data
                        .getSerializableExtra("data");
                // mLabId now feeds the payment link and offline payment until another lab is
                // picked.
                mLabId = bean.getId();
                String labName = bean.getName();
                showRoomDialog(labName);
            }
        }
    }

    @Subscribe
    public void paySuccess(OrderIdEvent event) {
        if (event == null) {
            return;
        }
        if (event instanceof OrderIdEvent) {
            if (!"paySuccess".equals(event.getOrderId())) {
                return;
            }
            if (erWeiMaDialog.isShowing()) {
                erWeiMaDialog.dismiss();
            }
            mSuccessDialog = new PaySuccessDialog(this, "成功收款" + price + "元", R.style.MyDialogStyle, new
                    BaseDialog
                            .LeaveMyDialogListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_ok:
                                    mSuccessDialog.dismiss();
                                    break;
                            }
                        }
                    });
            // Set after show, so only its OK button closes it.
            mSuccessDialog.show();
            mSuccessDialog.setCanceledOnTouchOutside(false);
            mSuccessDialog.setCancelable(false);
        }
    }
}
