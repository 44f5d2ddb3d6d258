/*
 * Lets the user pick up to four images for an order, shows them in a four-column grid and uploads
 * them with the order id taken from the launching intent. Tapping the slot just past the last
 * image asks for camera and storage permissions and then opens the Matisse picker. Picked paths
 * come back through onActivityResult and are appended to mImgList. The submit button runs post(),
 * which disables itself, re-encodes every image into a file and sends all of them in one request
 * tagged with id 1. onSuccess and onFailure re-enable the button, and a status of 1 posts
 * OrderListEvent and closes the screen.
 */
package com.cynolix.ylzswl.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.activeandroid.Cache;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ImagePickAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.event.OrderListEvent;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.utils.FileSizeUtil;
import com.cynolix.ylzswl.views.Glide4Engine;
import com.aldenex.frame.generalutils.CameraUtil;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RequisitionActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Grid adapter, built over mImgList with the limit maxImgCount; it is redrawn with
     * notifyDataSetChanged whenever paths are added.
     */
    private ImagePickAdapter imagePickAdapter;
    /**
     * Local paths of the picked images in pick order; post() reads them and onItemClick indexes
     * into them.
     */
    private ArrayList<String> mImgList;
    @BindView(R.id.my_com_updata)
    Button my_com_updata;
    /**
     * Order id from the "orderId" intent extra, sent with the upload parameters.
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requisition);
        setTitle("上传申请单");
        back();
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        // A missing extra leaves orderId null; it is passed unchanged to getUploadApyImgParams.
        orderId = i.getStringExtra("orderId");

        my_com_updata.setOnClickListener(this);
        initWidget(recyclerView);
    }


    private void initWidget(RecyclerView rv) {
        mImgList = new ArrayList<>();
        // Field initializers run before any method, so maxImgCount is already 4 here.
        imagePickAdapter = new ImagePickAdapter(mContext, mImgList, maxImgCount, true);
        imagePickAdapter.setOnItemClickListener(new ImagePickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is past the last image, so it counts as the
                // add slot. The picker gets the remaining quota: with one image picked, 4 - 1 = 3.
                if (mImgList.size() == position) {
                    selectPic(maxImgCount - mImgList.size());
                } else {
                    Intent i = new Intent(mContext, PlusImageActivity.class);
                    // Any other position previews that image by passing its path under the "uri"
                    // extra.
                    i.putExtra("uri",mImgList.get(position));
                    startActivity(i);
                }
            }
        });
        GridLayoutManager gl = new GridLayoutManager(this, 4);
        rv.setLayoutManager(gl);
        rv.setHasFixedSize(true);
        rv.setAdapter(imagePickAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_com_updata:
                post();
                    break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without changing the list.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PIC:
                // Paths are appended after those already held, so repeated picks accumulate up to
                // the quota each pick was given.
                List<String> temp = Matisse.obtainPathResult(data);
                if (temp != null) {
                    mImgList.addAll(temp);
                    imagePickAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 拍照及读写存储所需权限
     */
    String[] permissionList = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code shared by forResult in selectPic and the switch in onActivityResult; the two
     * must match.
     */
    private static final int REQUEST_CODE_PIC = 1;
    private int maxImgCount = 4;

    private void selectPic(final int maxCount) {
        // The picker opens only when all three permissions are granted; otherwise a toast asks the
        // user to enable them by hand.
        AndPermission.with(mContext).runtime().permission(permissionList).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Matisse.from(RequisitionActivity.this)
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
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtil.showToast(mContext, "请手动开启拍照权限");
            }
        }).start();
    }

    private void post() {

        // Nothing is sent while the list is empty.
        if (mImgList.size() <= 0) {
            ToastUtil.showToast(RequisitionActivity.this,"请选择图片");
            return;
        }


        // The button stays disabled while the upload is being prepared and sent, which blocks
        // duplicate submissions. Each early return below and both network callbacks enable it
        // again.
        my_com_updata.setEnabled(false);

        //上传文件
        Map<String, File> fileParam = new HashMap<>();
        fileParam.clear();
        // Each image is stored under the key "img" plus its index (img0, img1 and so on), so no
        // two files share a key.
        for (int i = 0; i < mImgList.size(); i++) {
            String img = mImgList.get(i);
            try {
                // The measured size is passed to decodeBitmap together with the path.
                double filesize = FileSizeUtil.getFileOrFilesSize(img, 3);
                Log.i("tag", "filesize = " + filesize);
                Bitmap bitmap = CameraUtil.decodeBitmap(img, filesize);
                // A single image that fails to decode aborts the whole upload; no partial set is
                // sent.
                if (bitmap != null) {
                    File file = CameraUtil.bitmapTofile(bitmap);
                    Log.e("lzx", "post: " + FileSizeUtil.getFileSize(file));
                    // The bitmap is recycled once written to a file, which frees its pixel memory
                    // before the next image is decoded.
                    bitmap.recycle();
                    fileParam.put("img" + i, file);
                } else {
                    ToastUtil.showToast(RequisitionActivity.this,"图片上传失败");
                    my_com_updata.setEnabled(true);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(RequisitionActivity.this,
                        "上传失败：请清理手机内存");
                my_com_updata.setEnabled(true);
                return;
            }

        }
        Log.i("tag", "fileParam = " + fileParam.size());
        if (fileParam.size() > 0) {
            String url = "https://api.example/app/order/upload/apyImg.htm";
            // All files go in one request under the field name "files". Id 1 lets onSuccess pick
            // out this response.
            OKHttpUtils.postUploadFileAsync(RequisitionActivity.this, url,
                    new RequestParams(this).getUploadApyImgParams(orderId), this,
                    fileParam, "files", true, 1);
        } else {
            ToastUtil.showToast(RequisitionActivity.this, "请上传申请单照片");
            my_com_updata.setEnabled(true);
        }
    }


    @Override
    public void onSuccess(String json, int id) {
        if (id == 1) {
            try {
                // A parsing error is caught and reported through tryShow instead of crashing the
                // screen.
                UploadImgDetail(json);
            } catch (Exception e) {
                GeneralUtil.tryShow(Cache.getContext(), e);
            }
        }
    }

    private void UploadImgDetail(String json) {
        // A missing "status" defaults to 0, which takes the failure branch and shows "msg".
        int statu = JsonUtil.getInt(json, "status", 0);
        String msg = JsonUtil.getString(json, "msg", "");
        if (statu == 1) {
            // Posting OrderListEvent lets any EventBus subscriber react to the new upload before
            // this screen finishes.
            EventBus.getDefault().post(new OrderListEvent());
            my_com_updata.setEnabled(true);
            finish();
        } else {
            my_com_updata.setEnabled(true);
            ToastUtil.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int id) {
        // A network failure only re-enables the button, so the user can retry with the same
        // images.
        my_com_updata.setEnabled(true);
    }

}
