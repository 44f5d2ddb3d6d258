/*
 * Search screen for test items. A keyword is sent either to the collected-items endpoint or to the
 * items-by-type endpoint, chosen by the "flag" extra. Results arrive page by page through the
 * load-more footer. pageIndex and totalPage carry the paging state between search(), onLoadMore()
 * and onSuccess(). Every request reports back to onSuccess with a request code: 1 and 2 return
 * list pages, and 4 and 5 confirm a collect change on the row saved in selectPosition. Taps on a
 * row's chose icon add or remove it from the list passed in as "LIST". The submit button posts
 * that list in a ProjectEvent on EventBus and closes the screen.
 */
package com.cynolix.ylzswl.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.project.ProjectChildAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;
import com.cynolix.ylzswl.event.ProjectEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.views.ClearEditText;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

public class SearchProjectActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, OnLoadMoreListener {
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ib_search)
    ImageButton mIbSearch;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    //是否搜索收藏的项目
    private boolean isCollect;
    //请求参数
    private int pageIndex = 1;
    /**
     * Set from the "pages" field of each list response. onLoadMore stops asking once pageIndex
     * reaches it.
     */
    private int totalPage = 1;
    //规格id
    private String typeId;
    //搜索关键字
    private String key;
    //选择的列表
    private List<ProjectItemBean> mChoseList;
    private ProjectChildAdapter mAdapter;
    //选择的position
    private int selectPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_project);
        setTitle("搜索");
        back();
    }

    @Override
    public void initView() {
        // A missing "flag" extra defaults to false, which means the type-based list is searched
        // using the "id" extra.
        isCollect = getIntent().getBooleanExtra("flag", false);
        typeId = getIntent().getStringExtra("id");
        mIbSearch.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProjectChildAdapter();
        mRv.setAdapter(mAdapter);

        //空布局
        View emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) mRv.getParent(), false);
        // The listener does nothing, but it makes the empty view clickable, so taps on it are used
        // up there.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAdapter.setEmptyView(emptyView);

        key = getIntent().getStringExtra("KEY");
        // This same list object is changed in place by the chose toggles and is what submit later
        // posts, so the caller's selection passes through unchanged unless the user toggles items.
        mChoseList = (List<ProjectItemBean>) getIntent().getSerializableExtra("LIST");
        mEtSearch.setText(key);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    GeneralUtil.hideSoftInputMethod(SearchProjectActivity.this, mEtSearch);
                    //搜索
                    search();
                    return true;
                }
                return false;
            }
        });

        //选中项目列表赋值
        mAdapter.setChoseList(mChoseList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data, so positions refer to the
                // results loaded so far across every page.
                ProjectItemBean bean = mAdapter.getData().get(position);
                if (view.getId() == R.id.iv_chose) {
                    // contains and remove compare items with ProjectItemBean's equals, so an equal
                    // bean from another page or list counts as already chosen.
                    if (mChoseList.contains(bean)) {
                        mChoseList.remove(bean);
                    } else {
                        mChoseList.add(bean);
                    }
                    mAdapter.setChoseList(mChoseList);
                } else if (view.getId() == R.id.ib_collect) {
                    // Saved so the response with code 4 or 5 knows which row to flip. A second
                    // collect tap made before the reply arrives overwrites it.
                    selectPosition = position;
                    //收藏
                    if (bean.getIsCollect() == 0) {
                        addCollect(true, bean.getItemId(), bean.getItemName());
                    } else {
                        deleteCollect(true, bean.getItemId());
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchProjectActivity.this, ProjectDetailActivity.class);
                intent.putExtra("ID", mAdapter.getData().get(position).getItemId());
                startActivity(intent);
            }
        });

        // Pull-to-refresh is turned off, so the load-more footer is the only way to get more
        // pages.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setRefreshFooter(new ClassicsFooter(this));
        mRefresh.setOnLoadMoreListener(this);
        // The first search uses the "KEY" extra already placed in the box. If that is empty, a
        // toast appears and no request is sent.
        search();
    }

    //搜索
    private void search() {
        // Paging is reset, and the footer's no-more-data state is cleared, before the empty check.
        // A finished earlier search therefore does not block load-more for the new one.
        pageIndex = 1;
        totalPage = 1;
        mRefresh.setNoMoreData(false);
        key = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(this, "请输入搜索关键字");
            return;
        }
        // Sends true as isLoading for a fresh search. onLoadMore sends false for the following
        // pages.
        post(true);
    }

    //加载数据
    public void post(boolean isLoading) {
        if (isCollect) {
            getCollectList(isLoading);
        } else {
            getTypeList(isLoading);
        }
    }

    //我收藏的项目
    public void getCollectList(boolean isLoading) {
        // Request code 2: collected items that match the key, one page of RequestParams.pageSize.
        OKHttpUtils.postAsync(this, "https://app.example/app/v3/doctorItemCollect/getCollectList", new RequestParams(this).getProjectCollectList(key, pageIndex, RequestParams.pageSize), this, isLoading, 2);
    }

    //根据类型获取项目列表
    public void getTypeList(boolean isLoading) {
        // Request code 1: items that match the key within typeId.
        OKHttpUtils.postAsync(this, "https://app.example/app/v3/testItem/getTestItemList", new RequestParams(this).getProjectItem(key, typeId, 1, pageIndex, RequestParams.pageSize), this, isLoading, 1);
    }

    //接口请求回调方法
    @Override
    public void onSuccess(String response, int requestCode) {
        // Any code other than 200 shows the server's "msg" text instead.
        if (JsonUtil.getInt(response, "code", 0) == 200) {
            String data = JsonUtil.getString(response, "data", "");
            //获取搜索列表
            if (requestCode == 1 || requestCode == 2) {
                // Defaults to 1 when "pages" is missing, which stops load-more after the first
                // page.
                totalPage = JsonUtil.getInt(data, "pages", 1);
                List<ProjectItemBean> list = JSON.parseArray(JsonUtil.getString(data, "records", ""), ProjectItemBean.class);
                if (null != list) {
                    // Page 1 replaces the list and later pages are appended. If the list parses to
                    // null, the adapter is left as it was.
                    if (pageIndex == 1) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                }
            }
            //收藏
            if (requestCode == 4 || requestCode == 5) {
                // Flips the flag on the device without fetching again. A row with 0 becomes 1
                // after a successful add, and 1 becomes 0 after a delete.
                mAdapter.getData().get(selectPosition).setIsCollect(mAdapter.getData().get(selectPosition).getIsCollect() == 0 ? 1 : 0);
                mAdapter.notifyItemChanged(selectPosition);
            }
        } else {
            ToastUtil.showToast(this, JsonUtil.getString(response, "msg", ""));
        }
        // Runs for every response, collect replies included, so the footer never stays in its
        // loading state.
        mRefresh.finishLoadMore();
    }

    //接口请求错误回调方法
    @Override
    public void onFailure(Request request, IOException e, int requestCode) {
        mRefresh.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //搜索
            case R.id.ib_search:
                search();
                break;
            case R.id.tv_submit:
                //事件传递
                EventBus.getDefault().post(new ProjectEvent(mChoseList));
                finish();
                break;
        }
    }

    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Example: with pages = 3, two load-more calls fetch pages 2 and 3, and a third marks no
        // more data.
        if (pageIndex < totalPage) {
            pageIndex++;
            post(false);
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 我要收藏该项目
     */
    public void addCollect(boolean isLoading, String itemId, String itemName) {
        OKHttpUtils.postAsync(this, "https://app.example/app/v3/doctorItemCollect/addCollect", new RequestParams(this).addProjectCollect(itemId, itemName), this, isLoading, 4);
    }

    /**
     * 取消收藏
     */
    public void deleteCollect(boolean isLoading, String itemId) {
        OKHttpUtils.postAsync(this, "https://app.example/app/v3/doctorItemCollect/deleteCollect", new RequestParams(this).deleteProjectCollect(itemId), this, isLoading, 5);
    }
}
