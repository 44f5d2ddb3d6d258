/*
 * Shows a swipeable, zoomable gallery of image URLs passed in the "IMGS" extra, starting at the
 * "POSITION" index, and lets the user save any page's image to the device. initView reads the
 * extras and calls initLookImage. That method builds one page view per URL up front, wires its
 * download button and attaches pinch zoom. The pager adapter then only adds and removes these
 * prebuilt views. download fetches the bitmap with Picasso, writes it as a PNG file, registers it
 * with MediaStore and broadcasts a media scan so gallery apps can list it.
 */
package com.cynolix.ylzswl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.utils.FileUtil;
import com.cynolix.ylzswl.utils.ViewHolder;
import com.cynolix.ylzswl.views.PhotoViewPager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LookImageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
    }

    /**
     * 将组装的数据传过来 并获取需要查看的图片的初始位置 viewpager下标
     */
    private ArrayList<String> imgs;
    private int position;
    private PhotoViewPager viewPager;
    /**
     * Read from the "windowWidth" preference and used only for the log line below.
     */
    private int Width;

    @Override
    public void initView() {
        //传过来需要查看的图片集合
        imgs = getIntent().getStringArrayListExtra("IMGS");
        //传过来需要查看的图片的索引值
        position = getIntent().getIntExtra("POSITION", 0);
        viewPager = (PhotoViewPager) findViewById(R.id.viewpager);
        Width = SharedPreferencesUtil.getInt(this, "windowWidth");
        Log.i("tag", "Width = " + Width);
        initLookImage();
    }

    private List<View> viewList;

    private void initLookImage() {
        viewList = new ArrayList<>();
        //遍历集合 添加到对应的view里面
        for (int i = 0; i < imgs.size(); i++) {
            // Every page is inflated now, one per URL, and kept in viewList for the adapter to
            // reuse.
            View view = View.inflate(LookImageActivity.this, R.layout.item_look_img, null);
            ImageView imageView = ViewHolder.get(view, R.id.iv_look_img);
            // The loop index is copied to a final local because the anonymous listener can only
            // capture effectively final variables; each button then downloads its own page's URL.
            final int finalI = i;
            ImageView down = ViewHolder.get(view, R.id.tv_down);
            down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(imgs.get(finalI));
                }
            });
            GeneralUtil.loadImg(mContext, imgs.get(i), imageView);
            // The attacher adds pinch and double-tap zoom to the image view; it is not stored
            // anywhere.
            new PhotoViewAttacher(imageView);
            viewList.add(view);
        }

        //添加适配器
        viewPager.setAdapter(pagerAdapter);
        //设置从那个位置开始
        viewPager.setCurrentItem(position);
    }

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in viewList and is added back when the pager
            // returns to that page.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    /**
     * Used only by scanDirAsync.
     */
    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

    private void download(String url) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The name comes from the current millisecond time, so two saves give names like
                // 1234567890123.png and 1234567890456.png.
                String imgName = System.currentTimeMillis() + ".png";
                File bitmapFile = FileUtil.getDCIMFile(FileUtil.PATH_PHOTOGRAPH, imgName);
                try {
                    FileOutputStream stream = new FileOutputStream(bitmapFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LookImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    // If writing the file fails, the toast shows and the method returns before the
                    // MediaStore insert and the scan broadcast.
                    return;
                }
                try {
                    // Registers a copy of the saved file with the MediaStore; a
                    // FileNotFoundException is only printed, and the success toast still follows.
                    MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), bitmapFile.getAbsolutePath(), imgName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //通知相册更新
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bitmapFile.getAbsolutePath())));
                // Reached whenever the PNG write succeeded, even if the MediaStore insert failed.
                Toast.makeText(LookImageActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
            }

            // A failed load shows nothing, so a download tap that cannot load gives no feedback.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(this)
                .load(url)
                .into(target);
    }

    /**
     * Broadcasts a media scan for one file; download builds its own scan intent inline and does
     * not call this method.
     */
    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri data = Uri.fromFile(new File(filePath));
        scanIntent.setData(data);
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * Same as scanFileAsync but for a directory, using the directory-scan action defined above.
     */
    public void scanDirAsync(Context ctx, String dir) {
        Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
        Uri data = Uri.fromFile(new File(dir));
        scanIntent.setData(data);
        ctx.sendBroadcast(scanIntent);
    }
}
