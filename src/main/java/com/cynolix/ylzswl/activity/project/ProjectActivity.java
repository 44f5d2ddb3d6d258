/*
 * Lets the user browse test items by group, mark items as favourites and build a selection of
 * items that is handed back to the calling screen. The left list holds a local favourites entry at
 * index 0, followed by groups fetched from the server; picking one loads either the favourites or
 * that group's items into the right list. Each network call passes this activity as its callback
 * with a request id from 1 to 5, and onSuccess branches on that id. The selection lives in the
 * popup menu adapter's data list, which the item list checks, the total bar, the search screen and
 * the returned result all read.
 */
package com.cynolix.ylzswl.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.project.ProjectChildAdapter;
import com.cynolix.ylzswl.adapter.project.ProjectMenuAdapter;
import com.cynolix.ylzswl.adapter.project.ProjectParentAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;
import com.cynolix.ylzswl.bean.project.ProjectTypeBean;
import com.cynolix.ylzswl.event.ProjectEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.views.popup.EasyPopup;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Function: 项目列表
 */

public class ProjectActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {

    @BindView(R.id.rv_parent)
    RecyclerView mRvParent;
    @BindView(R.id.rv_child)
    RecyclerView mRvChild;
    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Left-hand group list; its data is set from mListParent once the group request succeeds.
     */
    private ProjectParentAdapter mAdapterParent;
    /**
     * Group entries in display order: index 0 is the locally added favourites entry and server
     * groups follow, so list positions match adapter positions.
     */
    private ArrayList<ProjectTypeBean> mListParent;
    private ProjectChildAdapter mAdapterChild;
    /**
     * Index of the selected group, 0 (favourites) until the user picks another. It decides which
     * list is reloaded after a favourite change and which group id the search screen receives.
     */
    private int parentPosition;
    /**
     * Popup listing the current selection; built once in initMenu and reused.
     */
    private EasyPopup mPopProject;
    private RecyclerView mRvMenu;
    /**
     * Its data list is the working selection: toggles, popup deletions, events and the result
     * intent all go through it.
     */
    private ProjectMenuAdapter mAdapterMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        back();
        setTitle("项目册");
        // The search button opens the history screen with the current selection, whether
        // favourites is selected, and the selected group's type id.
        setRightImage(R.mipmap.search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListParent==null){
                    return;
                }
                Intent intent = new Intent(mContext,ProjectHistoryActivity.class);
                intent.putExtra("LIST", (Serializable) mAdapterMenu.getData());
                intent.putExtra("flag", parentPosition==0);
                intent.putExtra("id", mListParent.get(parentPosition).getTypeId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // initMenu must run first, because the item adapter, its click handler and setTotal below
        // all read mAdapterMenu, which it creates.
        initMenu();
        mRvParent.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterParent = new ProjectParentAdapter();
        mRvParent.setAdapter(mAdapterParent);
        mAdapterParent.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before loading so that a later favourite add or delete
                // reloads this same group.
                parentPosition = position;
                mAdapterParent.setSelectPosition(position);
                // Position 0 is the favourites entry, which uses the collect-list request instead
                // of a type id.
                if (position==0){
                    getCollectList(true);
                }else {
                    getProjectList(true,mAdapterParent.getItem(position).getTypeId());
                }
            }
        });

        //二级菜单
        mRvChild.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterChild = new ProjectChildAdapter();
        mRvChild.setAdapter(mAdapterChild);
        mAdapterChild.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ProjectItemBean childBean = mAdapterChild.getItem(position);
                // The check icon toggles the item in the selection; contains and remove match
                // entries through ProjectItemBean's equals. The item list and the total are then
                // refreshed from that same list.
                if (view.getId()==R.id.iv_chose){
                    if (mAdapterMenu.getData().contains(childBean)){
                        mAdapterMenu.getData().remove(childBean);
                    }else {
                        mAdapterMenu.getData().add(childBean);
                    }
                    mAdapterChild.setChoseList(mAdapterMenu.getData());
                    setTotal();
                }else if (view.getId()==R.id.ib_collect){
                    // isCollect 0 means not yet a favourite. Either request reloads the current
                    // group once it succeeds, through ids 4 and 5 in onSuccess.
                    if (childBean.getIsCollect()==0){
                        addCollect(true,childBean.getItemId(),childBean.getItemName());
                    }else {
                        deleteCollect(true,childBean.getItemId());
                    }
                }
                
            }
        });

        mAdapterChild.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row itself opens the detail screen, which reads the item id under
                // ID.
                Intent intent = new Intent(ProjectActivity.this,ProjectDetailActivity.class);
                intent.putExtra("ID",mAdapterChild.getItem(position).getItemId());
                startActivity(intent);
            }
        });

        mTvSubmit.setOnClickListener(this);
        mLlMenu.setOnClickListener(this);
        // The favourites entry is added before any group arrives, so it sits at index 0.
        mListParent = new ArrayList<>();
        mListParent.add(new ProjectTypeBean("收藏"));
        mAdapterChild.setChoseList(mAdapterMenu.getData());
        // Both requests are sent together. Because parentPosition starts at 0, the favourites form
        // the first item list. The group list appears only when its reply appends the server
        // groups to mListParent.
        getTypeList(true);
        getCollectList(true);
        // Draws the total bar for a selection carried in through the intent, or for an empty one.
        setTotal();
    }

    private void initMenu() {
        // Selection passed in by the caller under LIST. When it is null, the adapter keeps its own
        // starting data.
        List<ProjectItemBean> list = (List<ProjectItemBean>) getIntent().getSerializableExtra("LIST");
        mPopProject = EasyPopup.create()
                .setContentView(mContext,R.layout.dialog_project)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setBackgroundDimEnable(false)
                .setNeedReMeasureWH(true)
                .setFocusAndOutsideEnable(true)
                .setOutsideTouchable(true)
                .apply();
        // The popup's RecyclerView is looked up in its content layout, so that layout must contain
        // a view with id rv.
        mRvMenu = (RecyclerView) mPopProject.findViewById(R.id.rv);
        mRvMenu.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapterMenu = new ProjectMenuAdapter();
        if (list!=null){
            mAdapterMenu.setNewData(list);
        }
        mRvMenu.setAdapter(mAdapterMenu);
        mAdapterMenu.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting an entry in the popup updates the item checks and the total. The popup
                // closes once the selection is empty, and ll_menu will not reopen it until an item
                // is added again.
                if (view.getId() == R.id.iv_delete) {
                    mAdapterMenu.remove(position);
                    mAdapterChild.setChoseList(mAdapterMenu.getData());
                    setTotal();
                    if (mAdapterMenu.getData().size()==0){
                        mPopProject.dismiss();
                    }
                }
            }
        });
    }

    /**
     * set合计条
     */
    private void setTotal() {
        // Sums item prices over the selection. For example, two items priced 30 and 45.5 give a
        // count of 2 and a total of 75.5, which are formatted into format_project and read as
        // HTML.
        double totalPrice = 0;
        for (ProjectItemBean item : mAdapterMenu.getData()) {
            totalPrice = totalPrice + item.getItemPrice();
        }
        mTvTotal.setText(Html.fromHtml(String.format(getString(R.string.format_project),mAdapterMenu.getData().size(),totalPrice)));
    }

    /**
     * 获取收藏
     */
    public void getCollectList(boolean showLoading) {
        // Request id 1: first page of favourites, with up to maxPageSize entries in that page.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/doctorItemCollect/getCollectList",
                new RequestParams(this).getProjectCollectList("", 1, RequestParams.maxPageSize), this,
                showLoading, 1);
    }

    /**
     * 获取分组
     */
    public void getTypeList(boolean showLoading) {
        // Request id 2: all groups; no parameters are sent.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/testType/getTestTypeList",
                null, this,
                showLoading, 2);
    }

    /**
     * 获取列表
     */
    public void getProjectList(boolean showLoading,String typeId) {
        // Request id 3: first page of items in the given group, with up to maxPageSize entries.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/testItem/getTestItemList",
                new RequestParams(this).getProjectItem("", typeId, 1, 1,
                        RequestParams.maxPageSize), this,
                showLoading, 3);
    }

    /**
     * 添加收藏
     */
    public void addCollect(boolean showLoading,String itemId,String itemName) {
        // Request id 4: marks the item as a favourite; the reply triggers a reload of the current
        // list.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/doctorItemCollect/addCollect",
                new RequestParams(this).addProjectCollect(itemId, itemName), this, 
                showLoading, 4);
    }

    /**
     * 删除收藏
     */
    public void deleteCollect(boolean showLoading,String itemId) {
        // Request id 5: removes the favourite mark; its reply is handled together with id 4.
        OKHttpUtils.postAsync(this, "https://app.medlab.example/app/v3/doctorItemCollect/deleteCollect",
                new RequestParams(this).deleteProjectCollect(itemId), this,
                showLoading, 5);
    }

    @Override
    public void onSuccess(String response, int id) {
        // Only code 200 counts as success. Any other code shows the server's msg as a toast and
        // changes nothing.
        if (JsonUtil.getInt(response, "code", 0) == 200) {
            String data = JsonUtil.getString(response, "data", "");
            //获取收藏列表 获取项目列表
            if (id == 1||id==3) {
                List<ProjectItemBean> listChild = JSON.parseArray(JsonUtil.getString(data, "records", ""), ProjectItemBean.class);
                if (listChild != null) {
                    mAdapterChild.setNewData(listChild);
                }
            }
            //分组
            if (id == 2) {
                // Groups arrive as a plain array under data. They are appended after the
                // favourites entry, so each successful reply adds to the entries already present.
                List<ProjectTypeBean> listParent = JSON.parseArray(data, ProjectTypeBean.class);
                if (listParent != null) {
                    mListParent.addAll(listParent);
                    mAdapterParent.setNewData(mListParent);
                }
            }
            //添加收藏、取消收藏
            if (id == 4||id==5) {
               // Reloads whichever group is open so that the favourite icons show the change.
               if (parentPosition==0){
                   getCollectList(true);
               }else {
                   getProjectList(true,mAdapterParent.getData().get(parentPosition).getTypeId());
               }
            }
        } else {
            ToastUtil.showToast(this, JsonUtil.getString(response, "msg", ""));
        }
    }

    /**
     * Network failures are ignored, and every list keeps its previous content.
     */
    @Override
    public void onFailure(Request request, IOException e, int id) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_menu) {
            // The popup opens only when at least one item is selected.
            if (mAdapterMenu.getData().size()>0){
                mPopProject.showAtAnchorView(mLlMenu, 1, 1);
            }
        }else if (view.getId() == R.id.tv_submit) {
            // Returns the selection to the caller under LIST with RESULT_OK, then closes this
            // screen.
            Intent intent = new Intent();
            intent.putExtra("LIST", (Serializable) mAdapterMenu.getData());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //选择更新
    @Override
    public void onEventMainThread(BaseEvent event) {
        // A ProjectEvent replaces the selection with its list and refreshes the item checks and
        // the total; other events are ignored.
        if (event instanceof ProjectEvent) {
            ProjectEvent cartEvent = (ProjectEvent) event;
            mAdapterMenu.setNewData(cartEvent.getList());
            mAdapterChild.setChoseList(cartEvent.getList());
            setTotal();
        }

    }

}
