/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the URL passed as the "uri" extra.
 * Tapping the back layout finishes the activity.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * @功能描述：查看大图
 */
public class PlusImageActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    PhotoView mIvPic;
    @BindView(R.id.activity_image)
    LinearLayout mActivityImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        setTitle("查看大图");
        back();
    }

    @Override
    public void initView() {
        //通过Intent来装入信息到Bundle里实现Activity之间交互式传值的
        String imgUrl = getIntent().getExtras().getString("uri");
        Glide.with(PlusImageActivity.this).load(imgUrl).into(mIvPic);

    }


    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
