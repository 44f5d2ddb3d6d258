/*
 * Collects feedback text, a phone number and up to four images, then posts them as one multipart
 * request. initView wires the text filter, the image grid and the submit button. Tapping the
 * grid's add slot asks for camera and storage permission and opens the picker, whose result comes
 * back through onActivityResult into the shared path list that the adapter displays. Submitting
 * validates the fields and compresses any picked images, and the request is sent only once all of
 * them are compressed; a success status closes the screen, otherwise the server's msg is shown.
 */
package com.cynolix.ylzswl.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.adapter.ImagePickAdapter;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.views.Glide4Engine;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedBackActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {

    private EditText feedText, feedPhone;
    private TextView btn_feed_tj;
    private String mText, mPhone;

    @BindView(R.id.rv)
    RecyclerView mRv;

    /**
     * Holds the picked image paths and is shared by the adapter, the picker result, the preview
     * and the upload; its size sets both the add-slot position and the remaining picker quota.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Holds the compressed copies of list, filled asynchronously during a submit; the upload
     * starts only when its size equals list's.
     */
    private ArrayList<File> compressList = new ArrayList<>();
    private ImagePickAdapter mPicAdapter;
    String[] permissionList = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Must match the check in onActivityResult, which is how picker results are told apart from
     * other activity results.
     */
    private int REQUEST_CODE_PIC = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        back();
        setTitle("意见反馈");
    }

    @Override
    public void initView() {
        feedText = (EditText) findViewById(R.id.et_feed_text);
        feedText.setFilters(new InputFilter[]{this.emojiFilter});
        feedPhone = (EditText) findViewById(R.id.et_feed_phone);
        btn_feed_tj = (TextView) findViewById(R.id.btn_feed_tj);
        btn_feed_tj.setOnClickListener(this);
        // The adapter receives list itself, so appending to list and notifying is enough to
        // refresh the grid; 4 is the image cap that selectPic's quota also assumes.
        mPicAdapter = new ImagePickAdapter(mContext, list, 4, true);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRv.setHasFixedSize(true);
        mRv.setAdapter(mPicAdapter);
        mPicAdapter.setOnItemClickListener(new ImagePickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到图片选择页面
                if (list.size() == position) {
                    selectPic((4 - list.size()));
                } else {
                    viewPluImg(position);
                }
            }
        });
    }

    private void selectPic(final int maxCount) {
        // The picker opens only when all three permissions are granted; a denial shows a toast and
        // does nothing else.
        AndPermission.with(this)
                .runtime()
                .permission(permissionList)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Matisse.from(FeedBackActivity.this)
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
                    public void onAction(List<String> data) {
                        ToastUtil.showToast(FeedBackActivity.this, "请手动开启拍照权限");
                    }
                })
                .start();
    }

    /**
     * Rejects an insertion as a whole if any character in it matches the pattern. Returning ""
     * discards the typed or pasted text and null keeps it, so one match blocks the entire paste,
     * not just that character.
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
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_feed_tj:
                post();
                break;
        }
    }

    private void post() {
        mText = feedText.getText().toString().trim();
        mPhone = feedPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mText)) {
            ToastUtil.showToast(this, "请输入您的意见");
            return;
        }
        // Text shorter than 20 characters after trimming is refused; exactly 20 passes.
        if (mText.length() < 20) {
            ToastUtil.showToast(this, "反馈内容必须大于20个字符");
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showToast(this, "请输入您的手机号码");
            return;
        }
        // Only the length is checked, so any 11 characters pass.
        if (mPhone.length() != 11) {
            ToastUtil.showToast(this, "请输入有效的手机号");
            return;
        }
        // The id saved under "user_id" in shared preferences identifies the sender.
        String userId = SharedPreferencesUtil.getString(this, "user_id");
        // The request carries the common fields and is used by both branches below; images are
        // added to it only after compression.
        PostRequest request = OkGo.post("https://app.service.example/app/user/feedBack/insert/v2.htm")
                .isMultipart(true)
                .params("userId", userId)
                .params("userType", 3)
                .params("tel", mPhone)
                .params("content", mText);
        if (list.size() > 0) {
            // results of an earlier submission must not be counted again
            compressList.clear();
            // Luban compresses the paths asynchronously and reports each resulting file separately
            // through onSuccess.
            Luban.with(this)
                    .load(list)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            compressList.add(file);

                            // Completion is detected by count. For example, with three images the
                            // third onSuccess attaches image1 to image3 and sends the request.
                            // Files are numbered in the order compression finishes, which need not
                            // match the pick order.
                            if (compressList.size() == list.size()) {
                                for (int i = 0; i < compressList.size(); i++) {
                                    request.params("image" + (i + 1), compressList.get(i));
                                }
                                request.execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        if ("1".equals(JsonUtil.getString(s, "status", ""))) {
                                            ToastUtil.showToast(FeedBackActivity.this, "意见反馈成功");
                                            FeedBackActivity.this.finish();
                                        } else {
                                            ToastUtil.showToast(FeedBackActivity.this, JsonUtil.getString(s, "msg", ""));
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed image never reaches compressList, so the count never equals
                            // list.size() and this submit sends nothing; the user has to submit
                            // again.
                            ToastUtil.showToast(FeedBackActivity.this, "图片上传失败");
                        }
                    }).launch();
        } else {
            // With no images, the text-only multipart request goes out at once.
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if ("1".equals(JsonUtil.getString(s, "status", ""))) {
                        ToastUtil.showToast(FeedBackActivity.this, "意见反馈成功");
                        FeedBackActivity.this.finish();
                    } else {
                        ToastUtil.showToast(FeedBackActivity.this, JsonUtil.getString(s, "msg", ""));
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        String status = JsonUtil.getString(result, "status", "");
        if ("1".equals(status)) {
            ToastUtil.showToast(FeedBackActivity.this, "提交成功");
            finish();
        } else {
            ToastUtil.showToast(this, JsonUtil.getString(result, "msg", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The RESULT_OK check ignores a cancelled picker.
        if (requestCode == REQUEST_CODE_PIC && resultCode == RESULT_OK) {
            List<String> strings = Matisse.obtainPathResult(data);
            if (strings != null) {
                // New picks are appended after earlier ones, and since the adapter holds this same
                // list, a notify is all that is needed.
                list.addAll(strings);
                mPicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void viewPluImg(int position) {
        // Opens the full preview for the tapped image, passing its path as the "uri" extra.
        Intent intent = new Intent(mContext, PlusImageActivity.class);
        intent.putExtra("uri", list.get(position));
        startActivity(intent);
    }

    @Override
    public void onFailure(Request request, IOException e, int requestCode) {
    }
}
