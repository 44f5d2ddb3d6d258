/*
 * Shows the signed-in user's account screen: it binds the rows, opens the matching screen on each
 * tap, and shows the cached user name straight away. Two network requests share this fragment as
 * their callback and are told apart by request code. Code 1 runs on every resume and drives the
 * unread-message dot. Code 2 runs only when a PersonalEvent arrives and refreshes the stored and
 * shown name. Switching account goes through a confirm dialog that clears the stored login data,
 * posts a QuitLoginEvent and closes the host activity.
 */
package com.cynolix.ylzswl.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.activity.AmendLoginPwdActivity;
import com.cynolix.ylzswl.activity.FeedBackActivity;
import com.cynolix.ylzswl.activity.MessageCenterActivity;
import com.cynolix.ylzswl.activity.MyProfileActivity;
import com.cynolix.ylzswl.activity.OrderSetActivity;
import com.cynolix.ylzswl.activity.SetActivity;
import com.cynolix.ylzswl.activity.UpDataPhoneActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.base.BaseFragment;
import com.cynolix.ylzswl.bean.UserBean;
import com.cynolix.ylzswl.dialog.BaseDialog;
import com.cynolix.ylzswl.dialog.QuitLoginDialog;
import com.cynolix.ylzswl.event.NameEvent;
import com.cynolix.ylzswl.event.PersonalEvent;
import com.cynolix.ylzswl.event.QuitLoginEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.views.RoundImageView;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.NetWorkUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;

import okhttp3.Request;

/**
 * ResultCallBack is implemented here so both requests report back to the same onSuccess and
 * onFailure, which branch on requestCode.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener,ResultCallBack {
  private ImageView iv_red;
  private TextView tv_order_set;
  private TextView tv_name;
  private RoundImageView iv_user_img;
  private RelativeLayout ll_my_zl;
  private RelativeLayout ll_my_pw;
  private RelativeLayout ll_my_phone;
  private RelativeLayout ll_my_feed;
  private RelativeLayout rl_my_message;
  private RelativeLayout ll_my_set;
  private TextView tv_quit_login;

  /**
   * A fresh dialog is built on each tap of the switch-account row, and its listener reads this
   * field to dismiss that same instance.
   */
  private QuitLoginDialog mQuitLoginDialog;//切换账号

  /**
   * 消息阅读状态接口
   **/
  private void updateNoticeReadPost() {
    // Request code 1; onSuccess reads its noticeRead flag to show or hide the red dot.
    OKHttpUtils.postAsync(mContext, "https://api.example/app/index/user/notice/read.htm", new RequestParams(mContext).getNoticeRedParams(), this, false, 1);
  }


  /**
   * 查询用户个人信息
   **/
  private void updatePersonlPost() {
    // Request code 2; onSuccess maps its logistic object to a UserBean and stores the real name.
    OKHttpUtils.postAsync(mContext, "https://api.example/app/user/info.htm", new RequestParams(mContext).getPersonalParams(), this, false, 2);
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_my;
  }

  @Override
  public void initView(View view) {

    iv_red = (ImageView) view.findViewById(R.id.iv_red);
    tv_order_set = (TextView) view.findViewById(R.id.tv_order_set);
    tv_name = (TextView) view.findViewById(R.id.tv_name);
    ll_my_zl = (RelativeLayout) view.findViewById(R.id.ll_my_zl);
    ll_my_pw = (RelativeLayout) view.findViewById(R.id.ll_my_pw);
    ll_my_phone = (RelativeLayout) view.findViewById(R.id.ll_my_phone);
    ll_my_feed = (RelativeLayout) view.findViewById(R.id.ll_my_feed);
    rl_my_message = (RelativeLayout) view.findViewById(R.id.rl_my_message);
    ll_my_set = (RelativeLayout) view.findViewById(R.id.ll_my_set);
    tv_quit_login = (TextView) view.findViewById(R.id.tv_quit_login);
    ll_my_zl.setOnClickListener(this);
    ll_my_pw.setOnClickListener(this);
    ll_my_phone.setOnClickListener(this);
    ll_my_feed.setOnClickListener(this);
    rl_my_message.setOnClickListener(this);
    ll_my_set.setOnClickListener(this);
    tv_order_set.setOnClickListener(this);
    tv_quit_login.setOnClickListener(this);
    // The name comes from local storage first, so the label has text before any server reply or
    // NameEvent updates it.
    tv_name.setText(SharedPreferencesUtil.getString(mContext, "user_name"));


  }


  @Override
  public void onResume() {
    super.onResume();
    // The red dot is re-checked on every resume, so returning from the message center can clear
    // it.
    updateNoticeReadPost();

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_order_set:
        startActivity(new Intent(getActivity(), OrderSetActivity.class));
        break;
      case R.id.ll_my_zl:
        startActivity(new Intent(mContext, MyProfileActivity.class));
        break;
      case R.id.ll_my_pw:
        // Password, phone, feedback and message rows open only with a connection and otherwise
        // show a toast; order settings, profile and settings open without this check.
        if (NetWorkUtil.isNetWorkConnected(mContext)) {
          startActivity(new Intent(mContext, AmendLoginPwdActivity.class));
        } else {
          ToastUtil.showToast(mContext, R.string.toast_network_connection_tips);
        }
        break;
      case R.id.ll_my_phone:
        if (NetWorkUtil.isNetWorkConnected(mContext)) {
          startActivity(new Intent(mContext, UpDataPhoneActivity.class));
        } else {
          ToastUtil.showToast(mContext, R.string.toast_network_connection_tips);
        }
        break;
      case R.id.ll_my_feed:
        if (NetWorkUtil.isNetWorkConnected(mContext)) {
          startActivity(new Intent(mContext, FeedBackActivity.class));
        } else {
          ToastUtil.showToast(mContext, R.string.toast_network_connection_tips);
        }
        break;
      case R.id.rl_my_message:
        if (NetWorkUtil.isNetWorkConnected(mContext)) {
          startActivity(new Intent(mContext, MessageCenterActivity.class));
        } else {
          ToastUtil.showToast(mContext, R.string.toast_network_connection_tips);
        }
        break;
      case R.id.ll_my_set:
        startActivity(new Intent(getActivity(), SetActivity.class));
        break;
      case R.id.tv_quit_login:
        quitLoginDialog();
        break;


    }

  }

  /**
   * 切换账号
   **/
  private void quitLoginDialog() {
    mQuitLoginDialog = new QuitLoginDialog(mContext, "确定要切换登录吗", R.style.MyDialogStyle,
      new BaseDialog.LeaveMyDialogListener() {
        @Override
        public void onClick(View v) {
          switch (v.getId()) {
            case R.id.bt_quit_ok:

              // The dialog is dismissed before the activity is finished below, so it is not left
              // showing on a closing activity.
              mQuitLoginDialog.dismiss();

              // Each stored user field is overwritten with an empty string, not removed, so later
              // reads get "" for these keys.
              SharedPreferencesUtil.putString(mContext, "user_id", "");
              SharedPreferencesUtil.putString(mContext, "user_name", "");
              SharedPreferencesUtil.putString(mContext, "user_psw", "");
              SharedPreferencesUtil.putString(mContext, "user_sex", "");
              SharedPreferencesUtil.putString(mContext, "user_birthday", "");
              SharedPreferencesUtil.putString(mContext, "user_serviceTel", "");

              // The login flag is cleared and QuitLoginEvent is posted before finish(), so
              // subscribers see the logged-out state while this activity is still closing.
              SharedPreferencesUtil.putBoolean(mContext, "is_login", false);
              EventBus.getDefault().post(new QuitLoginEvent());
              getActivity().finish();
              break;
            case R.id.bt_quit_qx:
              mQuitLoginDialog.dismiss();
              break;
          }
        }
      });
    // Touching outside does not close the dialog; the user must pick confirm or cancel.
    mQuitLoginDialog.setCanceledOnTouchOutside(false);
    mQuitLoginDialog.show();
  }

  @Override
  @Subscribe
  public void onEventMainThread(BaseEvent event) {
    // The base class handles the event first; the two checks below are independent ifs, so each
    // event type is tested on its own.
    super.onEventMainThread(event);
    if (event instanceof NameEvent) {
      tv_name.setText(((NameEvent) event).getName());
    }
    if (event instanceof PersonalEvent) {
      // A PersonalEvent only starts the request; the name changes later, in onSuccess for request
      // code 2.
      updatePersonlPost();
    }
  }

  @Override
  public void onSuccess(String result, int requestCode) {
    // A status of "1" means success for both requests; any other value, including a missing one,
    // shows the server's msg as a toast.
    if ("1".equals(JsonUtil.getString(result, "status", ""))) {
      if (requestCode == 1) {
        String nodepData = JsonUtil.getString(result, "data", "");
        String noticeRead = JsonUtil.getString(nodepData, "noticeRead", "");
        // Only "0" shows the dot. Any other value, including a missing flag read as "", hides it,
        // and INVISIBLE keeps its layout space.
        if ("0".equals(noticeRead)) {
          iv_red.setVisibility(View.VISIBLE);
        } else {
          iv_red.setVisibility(View.INVISIBLE);
        }

      }
      if (requestCode == 2) {
        String nodepData = JsonUtil.getString(result, "data", "");
        String jsonListData = JsonUtil.getString(nodepData, "logistic", "");
        UserBean myUserBean = JSON.parseObject(jsonListData, UserBean.class);
        // The name is stored first and then read back into the label, so the label and the cache
        // that initView reads always match.
        SharedPreferencesUtil.putString(mContext, "user_name", myUserBean.logisticRealname);
        tv_name.setText(SharedPreferencesUtil.getString(mContext, "user_name"));
      }

    } else {
      String msg = JsonUtil.getString(result, "msg", "");
      ToastUtil.showToast(getActivity(), msg);
    }
  }

  /**
   * Failures are ignored, so the dot and the name keep whatever they showed before.
   */
  @Override
  public void onFailure(Request request, IOException e, int requestCode) {

  }
}
