/*
 * Lets the user choose, for each of the next seven days, which hospitals they take orders from,
 * and saves the choice for the selected day. initView builds the date labels, a list of date keys
 * and a map seeded with the same keys in insertion order, then fetches the configuration.
 * onSuccess fills each date's hospital list from the matching key of the response data. Tapping a
 * date shows that day's list, tapping a hospital flips its isConfig flag locally, and confirm
 * sends that day's enabled ids. Status 1 marks the fetch and 2 the save, which is followed by a
 * fresh fetch.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.DateAdapter;
import com.cynolix.ylzswl.adapter.HospitalAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.OrderSetBean;
import com.cynolix.ylzswl.bean.OrderSetSubmitBean;
import com.cynolix.ylzswl.https.RequestParams;
import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 我的 ->接单设置
 */

public class OrderSetActivity extends BaseActivity implements ResultCallBack {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_date)
    RecyclerView rv_date;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    private HospitalAdapter hospitalAdapter;
    private DateAdapter dateAdapter;
    /**
     * Keys are the same yyyy-MM-dd strings as dataArray and are kept in the same order; each value
     * stays null until the fetch response fills it.
     */
    private LinkedHashMap<String, List<OrderSetBean>> map;//json字符串自带key 保持插入顺序的 map

    /**
     * Index i holds the date key for the date button at position i, so selectPosition maps
     * straight to a map key.
     */
    private ArrayList<String> dataArray;//日期


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_set);
        setTitle("接单设置");
        back();
    }

    @Override
    public void initView() {
        //日期列表
        map = new LinkedHashMap();
        dataArray = new ArrayList();
        // Labels shown in the date grid, built from DateUtil.getDay and aligned by index with
        // dataArray.
        ArrayList<String> dateArray = new ArrayList();
        // i runs from 0 to 6 and is passed to DateUtil as a day offset, giving seven entries.
        for (int i = 0; i < 7; i++) {
            dateArray.add(DateUtil.getDay(i)+"");
            //数据结构
            dataArray.add(DateUtil.getDayStrmp(i));//yyyy-MM-dd
            // Seeding the keys here tells onSuccess which fields of the response data to read.
            map.put(DateUtil.getDayStrmp(i),null);

        }

        //设置7天的时间
        rv_date.setLayoutManager(new GridLayoutManager(mContext,7));
        dateAdapter = new DateAdapter(dateArray);
        rv_date.setAdapter(dateAdapter);
        dateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击切换后 必须切换医院
                dateAdapter.selectPosition = position;
                dateAdapter.notifyDataSetChanged();

                // Shows the hospitals stored for the selected date; before the fetch completes
                // this value is null.
                hospitalAdapter.setNewData(map.get(dataArray.get(dateAdapter.selectPosition)));//选中日期下的医院列表
            }
        });


        rv.setLayoutManager(new LinearLayoutManager(mContext));
        hospitalAdapter = new HospitalAdapter();
        rv.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //切换该医院的接单状态
                OrderSetBean item = hospitalAdapter.getData().get(position);
                // Flips the flag: 0 becomes 1 and any other value becomes 0; the change is sent
                // only when confirm is tapped.
                if (item.isConfig == 0) {
                    item.isConfig = 1;
                } else {
                    item.isConfig = 0;
                }
                hospitalAdapter.notifyItemChanged(position);
            }
        });

        post();

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submit();
            }
        });

    }

    /**
     * Builds a one-element list for the selected date only. For example, if the hospitals with ids
     * a and b are enabled, the loop gives "a,b," and the trailing comma is cut to give "a,b"; with
     * none enabled an empty string is sent. The list is serialized to JSON and posted with tag 2.
     */
    private void submit() {
        List<OrderSetSubmitBean> submitList = new ArrayList<>();//实体类

        OrderSetSubmitBean submitBean = new OrderSetSubmitBean();
        submitBean.date = dataArray.get(dateAdapter.selectPosition);
        String hospitalIds = "";
        for (OrderSetBean setBean : hospitalAdapter.getData()) {

            if (setBean.isConfig != 0) {
                hospitalIds = hospitalIds.concat(setBean.hospitalId).concat(",");
            }
        }
        submitBean.hospitalIds = !TextUtils.isEmpty(hospitalIds) ? hospitalIds.substring(0,hospitalIds.length()-1) : hospitalIds;
        submitList.add(submitBean);
        String json = JSON.toJSONString(submitList);

        OKHttpUtils.postAsync(mContext, "https://api.example/app/v3/courier/configOrderTaken", new RequestParams(mContext).orderSetParams(json), this, true, 2);

    }

    private void post() {
        // Tag 1 makes onSuccess treat the response as the configuration list.
        OKHttpUtils.postAsync(mContext, "https://api.example/app/v3/courier/getConfigList", new RequestParams(mContext).getOrderSetParams(), this, true, 1);
    }

    @Override
    public void onSuccess(String json, int status) {
        try {
            int code = JsonUtil.getInt(json, "code", 0);
            if (code == 200) {
                if (status == 1) {
                    String data = JsonUtil.getString(json, "data", "");
                    if (!TextUtils.isEmpty(data)) {

                        // Only the seven seeded keys are read; each one's JSON value is parsed and
                        // stored under that key.
                        for (String key : map.keySet()) {
                            //json返回数据自带key 放入初始化后的map中
                            List<OrderSetBean> dataList = JSON.parseArray(JsonUtil.getString(data, key, ""), OrderSetBean.class);
                            map.put(key, dataList);
                        }

                        // Refreshes the visible list for whichever date is selected when the
                        // response arrives.
                        hospitalAdapter.setNewData(map.get(dataArray.get(dateAdapter.selectPosition)));//选中日期下的医院列表

                    }

                }
                if (status == 2) {
                    ToastUtil.showToast(mContext, "保存成功");
                    // After a save, the configuration is fetched again so the screen shows what
                    // the server stored.
                    post();
                }
            } else {
                String msg = JsonUtil.getString(json, "msg", "");
                ToastUtil.showToast(mContext, msg);
            }
        } catch (Exception e) {
            GeneralUtil.tryShow(this, e);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int status) {

    }
}
