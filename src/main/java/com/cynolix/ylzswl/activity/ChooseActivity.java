/*
 * Lets the user pick test items from a paged, searchable list and builds up an amount. Tapping an
 * item adds its price to the amount field, and submitting posts the amount as a MoneyEvent before
 * closing. itemPost fetches one page, and the result goes through onSuccess to itemDetail, which
 * replaces or extends the list depending on pageIndex. pageIndex, toRefresh and the search text
 * are shared by the search button, pull-up loading and the failure handler, which together keep
 * the page number in step with what has been loaded.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ChooseAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.ChooseBean;
import com.cynolix.ylzswl.event.MoneyEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.info.ManageInfo;
import com.cynolix.ylzswl.views.NoScrollingListView;
import com.aldenex.frame.generalutils.DecimalUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.pulltorefresh.PullToRefreshBase;
import com.aldenex.frame.pulltorefresh.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

public class ChooseActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    private TextView tv_sumbit;
    private List<ChooseBean> list = new ArrayList<>();
    private ChooseAdapter chooseAdapter;
    private EditText ed_money;
    /**
     * Price string of the most recently tapped item.
     */
    private String price;
    /**
     * Amount after the last item tap, rebuilt from the amount field on every tap.
     */
    private String total = "0";
    private LinearLayout ll_search;
    private EditText et_sea_con;
    private String content;
    /**
     * Zero-based page being requested. onRefresh advances it before the reply arrives, a search
     * resets it to 0, and onFailure rolls it back.
     */
    private int pageIndex = 0;
    /**
     * Whether more pages may exist. It is cleared when a page comes back shorter than
     * RequestParams.pageSize, or empty after the first page, and pull-up loading then stops.
     */
    private boolean toRefresh = true;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private NoScrollingListView nsl_list;
    private LinearLayout ll_search_isgone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        back();
        setTitle("选择项目");
    }

    /**
     * 项目列表的请求
     *
     * @param content   搜索内容
     * @param pageIndex 页码
     */
    private void itemPost(String content, int pageIndex) {
        OKHttpUtils.postAsync(this, "https://mobile.backend.example/app/order/testItem/page/list.htm",
                new RequestParams(this).getOrderItemParams(content, pageIndex),
                this, true, 1);
    }

    @Override
    public void initView() {
        tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
        et_sea_con = (EditText) findViewById(R.id.et_sea_con);
        // Blocks emoji in the search box through emojiFilter.
        et_sea_con.setFilters(new InputFilter[]{emojiFilter});
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search_isgone = (LinearLayout) findViewById(R.id.ll_search_isgone);
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        nsl_list = (NoScrollingListView) findViewById(R.id.nsl_list);
        ed_money = (EditText) findViewById(R.id.ed_money);
        ed_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //限制最多输入两位小数
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and length 6, so 6-1-2=3 digits
                    // follow the dot. The text is cut to subSequence(0, 5), giving "12.34", and
                    // the cursor moves to the end. setText calls this watcher again on the shorter
                    // text, which then passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        ed_money.setText(s);
                        ed_money.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    ed_money.setText(s);
                    ed_money.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot. For example, "05" is reset to
                    // "0" and the method returns early.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        ed_money.setText(s.subSequence(0, 1));
                        ed_money.setSelection(1);
                        return;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_search.setOnClickListener(this);
        tv_sumbit.setOnClickListener(this);
        // Requests the first page with an empty search. The reply is handled later in onSuccess.
        itemPost("", pageIndex);
        initOrderList();
        initScrollView();
    }

    public void initScrollView() {
        // 设置PullRefreshListView上提加载时的加载提示
        pull_refresh_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.pull_to_refresh_pull_label_up));
        pull_refresh_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        pull_refresh_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.pull_to_refresh_release_label));
        pull_refresh_scrollview.setOnRefreshListener(this);
    }

    private void initOrderList() {
        chooseAdapter = new ChooseAdapter(this, list);
        nsl_list.setAdapter(chooseAdapter);
        nsl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tatals = ed_money.getText().toString().trim();
                price = list.get(position).itemPrice;
                // An empty field or a zero form such as "0", "0.0", "0.00" or "0." counts as 0.
                // Otherwise the field's current text is the base, and the tapped price is added to
                // it by DecimalUtil.strAdd with the argument 2.
                if (TextUtils.isEmpty(tatals) || "0".equals(tatals) || "0.0".equals(tatals) || "0.00".equals(tatals) || "0.".equals(tatals)) {
                    total = "0";
                    total = DecimalUtil.strAdd(price, total, 2);
                } else {
                    total = tatals;
                    total = DecimalUtil.strAdd(price, total, 2);
                }
                // Writing the sum back passes it through the two-decimal watcher above.
                ed_money.setText(total + "");
            }
        });
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        int status = JsonUtil.getInt(result, "status", 0);
        // Any exception from parsing or handling the reply is caught and passed to
        // GeneralUtil.tryShow instead of reaching the caller.
        try {
            switch (requestCode) {
                case 1:
                    itemDetail(result);
                    break;
            }


        } catch (Exception e) {
            GeneralUtil.tryShow(this, e);
        }
    }

    /**
     * 处理项目列表数据
     */
    private void itemDetail(String result) {
        // Ends the pull-to-refresh animation first, whatever the reply holds.
        pull_refresh_scrollview.onRefreshComplete();
        int status = JsonUtil.getInt(result, "status", 0);
        String msg = JsonUtil.getString(result, "msg", "");
        if (status == 1) {
            String data = JsonUtil.getString(result, "data", "");
            ManageInfo info = JSON.parseObject(data, ManageInfo.class);
            // When the reply has no testItemList, nothing changes, not even the adapter.
            if (info.testItemList != null) {
                if (info.testItemList.size() > 0) {
                    // Page 0, from the first load or a new search, replaces the list; later pages
                    // are appended.
                    if (pageIndex == 0) {
                        list.clear();
                        list.addAll(info.testItemList);
                    } else {
                        list.addAll(info.testItemList);
                    }
                    // Example: if pageSize parses to 10, a page of 7 items sets toRefresh to
                    // false, while a full page of 10 leaves it true.
                    if (info.testItemList.size() < Integer.parseInt(RequestParams.pageSize)) {
                        toRefresh = false;
                    } else {
                        toRefresh = true;
                    }
                    ll_search_isgone.setVisibility(View.GONE);
                    pull_refresh_scrollview.setVisibility(View.VISIBLE);
                } else if (pageIndex > 0) {
                    toRefresh = false;
                } else {
                    // An empty first page hides the list and shows the empty-result layout
                    // instead.
                    ll_search_isgone.setVisibility(View.VISIBLE);
                    pull_refresh_scrollview.setVisibility(View.GONE);
                }
                chooseAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtil.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int requestCode) {
        pull_refresh_scrollview.onRefreshComplete();
        // Undoes the increment from onRefresh so the same page is asked for again. Page 0 is never
        // taken below zero.
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                content = et_sea_con.getText().toString().trim();
                Log.e("lzx", "onClick: " + content + "content");
                // A search always restarts at page 0, so its reply clears the old list.
                pageIndex = 0;
                itemPost(content, pageIndex);
                break;
            case R.id.tv_sumbit:
                // This local total shadows the field and is read straight from the amount field,
                // so typed amounts are accepted as well as summed ones.
                String total = ed_money.getText().toString().trim();
                if (TextUtils.isEmpty(total)) {
                    ToastUtil.showToast(getApplicationContext(), "请添加项目");
                } else if ("0".equals(total) || TextUtils.isEmpty(total) || "0.0".equals(total) || "0.00".equals(total) || "0.".equals(total)) {
                    ToastUtil.showToast(getApplicationContext(), "请输入大于0的数字");
                } else {
                    // The amount reaches whichever EventBus subscriber handles MoneyEvent, and
                    // then this screen closes.
                    EventBus.getDefault().post(new MoneyEvent(total));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (toRefresh) {
            // Re-reads the search box, so a pull-up loads the next page for whatever text is there
            // now.
            content = et_sea_con.getText().toString().trim();
            pageIndex++;
            itemPost(content, pageIndex);
        } else {
            ToastUtil.showToast(this, "没有更多数据");
            // With no more pages the refresh animation must be ended here, since no request will
            // do it.
            pull_refresh_scrollview.onRefreshComplete();
        }
    }

    // 输入emoji限制，两段unicode编码的值
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // If the inserted text contains any character in the pattern's ranges, returning ""
            // drops the whole insertion. Returning null keeps the input as typed, following the
            // InputFilter contract.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };

}
