/*
 * Lets the user edit their name, sex and birthday. initView fills the name box, radio buttons and
 * date label from SharedPreferences. The radio listener keeps userSex current, the date picker
 * updates the label, and the submit button posts all three values with request id 1. onSuccess
 * hands that response to UpdateDetail, which writes the values to SharedPreferences and posts a
 * NameEvent only when the server reports status 1. The name, userSex and birday fields are shared
 * between onClick and UpdateDetail, so the saved values are the ones captured at submit time.
 */
package com.cynolix.ylzswl.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.activeandroid.Cache;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.event.NameEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.pickerview.TimePickerView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class MyProfileActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ResultCallBack {
    private RadioGroup mRadioGroup;
    private RadioButton bm, nan, nv;
    private TextView tv_my_time;
    private String userSex, birday, name;
    private EditText et_my_name;
    private TextView my_com_updata;
    private TimePickerView pvTime;
    /**
     * Rejects an insertion outright if any part of it matches the pattern. Returning "" drops the
     * whole inserted text, so pasting three letters plus one matching character inserts nothing,
     * while returning null keeps the input unchanged.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        back();
        setTitle("我的资料");
    }

    @Override
    public void initView() {
        my_com_updata = (TextView) findViewById(R.id.my_com_updata);
        et_my_name = (EditText) findViewById(R.id.et_my_name);
        // Filters run in array order, so the 20-character length limit applies only to text the
        // pattern filter has already let through.
        et_my_name.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_my_selece_set);
        bm = (RadioButton) findViewById(R.id.rb_my_bm);
        nan = (RadioButton) findViewById(R.id.rb_my_nan);
        nv = (RadioButton) findViewById(R.id.rb_my_nv);
        tv_my_time = (TextView) findViewById(R.id.tv_my_time);
        // The listener is registered before the buttons are checked below, so checking a button
        // also sets userSex through onCheckedChanged. Any stored value other than "0" or "1"
        // checks rb_my_nv, which turns userSex into "2".
        mRadioGroup.setOnCheckedChangeListener(this);
        tv_my_time.setOnClickListener(this);
        my_com_updata.setOnClickListener(this);
        userSex = SharedPreferencesUtil.getString(this, "user_sex");
        if ("0".equals(userSex)) {
            bm.setChecked(true);
            nan.setChecked(false);
            nv.setChecked(false);
        } else if ("1".equals(userSex)) {
            bm.setChecked(false);
            nan.setChecked(true);
            nv.setChecked(false);
        } else {
            bm.setChecked(false);
            nan.setChecked(false);
            nv.setChecked(true);
        }
        name = SharedPreferencesUtil.getString(this, "user_name");
        et_my_name.setText(name);
        initTime();
    }


    private void updatePersonalPost(String realName, String birthday, String sex) {
        String url = "https://service.example/app/user/logistic/update.htm";
        RequestParams param = new RequestParams(this);
        // Uses this activity as the callback and request id 1, which onSuccess checks before
        // handling the response.
        OKHttpUtils.postAsync(this, url, param.getUpdatePersonalParams(realName, birthday, sex), this, true, 1);
    }

    private void initTime() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Years outside 1920 to 2100 cannot be picked, and the cyclic wheels wrap from the last
        // entry back to the first.
        pvTime.setRange(1920, 2100);
        pvTime.setTime(new Date());
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new DateActionSheetListener(this));
        birday = SharedPreferencesUtil.getString(getApplicationContext(), "user_birthday");
        tv_my_time.setText(birday);
        // Replaces the current-date default set above with the stored birthday, which is read with
        // the yyyy-MM-dd pattern.
        pvTime.setTime(DateUtil.formatStr2Date(birday.trim(), "yyyy-MM-dd"));
    }

    /**
     * 更改时间
     */
    private class DateActionSheetListener implements TimePickerView.OnTimeSelectListener {

        private Context context;

        public DateActionSheetListener(Context context) {
            this.context = context;
        }

        @Override
        public void onTimeSelect(Date date) {
            // Only the label changes here, for example to 1990-03-05 for 5 March 1990; birday is
            // read back from this label when the submit button is clicked.
            String time = DateUtil.formatDate2Str(date, "yyyy-MM-dd");
            tv_my_time.setText(time);
        }

    }

    @Override
    public void onSuccess(String result, int requestId) {
        int status = JsonUtil.getInt(result, "status", 0);
        // Only request id 1, the one updatePersonalPost sends, is handled. Any exception thrown
        // while handling it is reported through GeneralUtil.tryShow instead of propagating.
        if (requestId == 1)
            try {
                UpdateDetail(result);
            } catch (Exception e) {
                GeneralUtil.tryShow(Cache.getContext(), e);
            }
    }

    /**
     * 处理修改资料的返回数值
     *
     * @param result
     */
    private void UpdateDetail(String result) {
        int status = JsonUtil.getInt(result, "status", 0);
        String msg = JsonUtil.getString(result, "msg", "");
        // Preferences change only after the server returns status 1, so a rejected update keeps
        // the previously stored profile. Subscribers to NameEvent receive the new name.
        if (status == 1) {
            //本地保存SharedPreferencesUtil 改变本地信息
            SharedPreferencesUtil.putString(getApplicationContext(), "user_name", name);
            SharedPreferencesUtil.putString(getApplicationContext(), "user_sex", userSex);
            SharedPreferencesUtil.putString(getApplicationContext(), "user_birthday", birday);
            ToastUtil.showToast(getApplicationContext(), "修改成功！");
            EventBus.getDefault().post(new NameEvent(name));
        } else {
            // msg defaults to an empty string when the response has none.
            ToastUtil.showToast(Cache.getContext(), msg);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each radio id to the code that initView reads back from user_sex: rb_my_bm to "0",
        // rb_my_nan to "1" and rb_my_nv to "2". Any other id leaves userSex unchanged.
        switch (checkedId) {
            case R.id.rb_my_bm:
                userSex = "0";
                break;
            case R.id.rb_my_nan:
                userSex = "1";
                break;
            case R.id.rb_my_nv:
                userSex = "2";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_com_updata://修改数据
                // Trimming first means a name made only of spaces, such as "   ", becomes empty
                // and is rejected before any request is sent.
                name = et_my_name.getText().toString().trim();
                birday = tv_my_time.getText().toString().trim();
                if (name == null || name.isEmpty()) {
                    // 空
                    ToastUtil.showToast(this, "真实姓名为空，请输入姓名");
                    return;
                }
                // userSex holds whatever the radio listener last stored, including the value set
                // while initView checked a button.
                updatePersonalPost(name, birday, userSex);
                break;
            case R.id.tv_my_time:
                pvTime.show();
                break;
        }
    }

    /**
     * Does nothing, so a failed request writes no preference here.
     */
    @Override
    public void onFailure(Request request, IOException e, int requestId) {

    }
}
