/*
 * Covers the feedback form and the image viewers. The first test works through the form's checks
 * from a table of inputs and expected toasts, then submits text, a phone and two picked pictures,
 * and compares what the backend stored. The second uploads two pictures straight to the backend,
 * attaches their URLs to order O7, and follows a thumbnail tap into the pager. It saves a page to
 * the gallery twice, once with the target folder blocked and once with it in place, then opens a
 * single URL in the big-picture screen.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.FeedBackActivity;
import com.cynolix.ylzswl.activity.LookImageActivity;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.activity.PlusImageActivity;
import com.cynolix.ylzswl.utils.FileUtil;
import com.cynolix.ylzswl.views.PhotoViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Viewing images, feedback with images. */
public class FeedbackImagesTest extends ScreenTestBase {

    /** Feedback with text, phone and two images, a picked one viewed big; the form's checks. */
    @Test
    public void feedbackWithTextPhoneAndImages() throws Exception {
        login("L1");
        FeedBackActivity a = open(FeedBackActivity.class, null);
        String text = "接单页面偶尔刷新很慢，希望能优化一下加载速度，谢谢";
        // Each row holds a text, a phone and the expected toast. Earlier fields are filled
        // correctly so that only one check fails; for example, a short text with a valid phone
        // hits the length rule.
        String[][] cases = {{"", "13900000001", "请输入您的意见"}, {"太慢了", "13900000001", "反馈内容必须大于20个字符"},
                {text, "", "请输入您的手机号码"}, {text, "1390000000", "请输入有效的手机号"}};
        for (String[] c : cases) {
            type(a, R.id.et_feed_text, c[0]);
            type(a, R.id.et_feed_phone, c[1]);
            click(a, R.id.btn_feed_tj);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The field's filter refuses both symbol characters, so nothing is kept; none of the
        // failed submits reached the backend either.
        type(a, R.id.et_feed_text, "\u2600\u2601");
        assertEquals("", text(a, R.id.et_feed_text));
        assertTrue(backend.feedback.isEmpty());

        File one = image("f1.jpg"), two = image("f2.jpg");
        pickImages(a, (RecyclerView) a.findViewById(R.id.rv), one, two);
        RecyclerView grid = a.findViewById(R.id.rv);
        // Two picture cells plus one extra cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping cell 1 opens the second picked file, so the cells follow the order of picking.
        row(grid, 1).performClick();
        Intent big = nextStarted(a);
        assertEquals(PlusImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(two.getPath(), big.getStringExtra("uri"));
        ImageView shown = open(PlusImageActivity.class, big).findViewById(R.id.iv_pic);
        waitFor("picked picture", () -> shown.getDrawable() != null);
        type(a, R.id.et_feed_text, text);
        type(a, R.id.et_feed_phone, "13900000001");
        click(a, R.id.btn_feed_tj);
        waitForToast("意见反馈成功");
        assertTrue(a.isFinishing());
        JSONObject f = backend.feedback.get(0);
        assertEquals("L1", f.getString("userId"));
        assertEquals("13900000001", f.getString("tel"));
        assertEquals(text, f.getString("content"));
        assertEquals(2, f.getJSONArray("images").size());
        // Only the first stored upload is compared, byte for byte, against the first picked file.
        assertArrayEquals(Files.readAllBytes(one.toPath()), backend.uploads.values().iterator().next().bytes);
    }

    /**
     * Uploads a file as the multipart field imgFile, using a fresh OkHttpClient and a blocking
     * call, and returns the url field of the JSON reply. Try-with-resources closes the response.
     */
    private static String put(File f) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imgFile", f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f)).build();
        Request r = new Request.Builder().url("https://app.medlab.example/unscrambleImg/upload.htm").post(body).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return JSON.parseObject(res.body().string()).getString("url");
        }
    }

    /** The device's media store, which Robolectric does not model: records the pictures put into the gallery. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreGallery {
        /**
         * Static, so it outlives each shadow call; the test that installs the shadow clears it
         * first.
         */
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            inserted.add(imagePath + "|" + name);
            // The returned URI ends with the running count, so the first insert ends in 1.
            return "content://media/external/images/media/" + inserted.size();
        }
    }

    /** The detail's photos open LookImageActivity at the tapped one; paging and saving one (a failed write says so); PlusImageActivity. */
    @Test
    @Config(shadows = MediaStoreGallery.class)
    public void viewPagingAndSavingImages() throws Exception {
        MediaStoreGallery.inserted.clear();
        JSONArray urls = new JSONArray();
        urls.add(put(image("p1.jpg")));
        urls.add(put(image("p2.jpg")));
        backend.orders.get("O7").put("appImgArr", urls);
        OrderDetailsAvtivity d = detail("O7").get();
        ViewGroup thumbs = d.findViewById(R.id.ll_add_ims);
        // Thumbnails load asynchronously. Tapping index 1 must open the viewer with both URLs, in
        // their stored order.
        waitFor("photos", () -> thumbs.getChildCount() == 2);
        thumbs.getChildAt(1).performClick();
        Intent i = nextStarted(d);
        assertEquals(urls, new JSONArray(new ArrayList<>(i.getStringArrayListExtra("IMGS"))));

        LookImageActivity look = open(LookImageActivity.class, i);
        PhotoViewPager pager = look.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer starts on the tapped picture.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());
        // One second of idle time lets the page scroll settle before any offsets are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getScrollX());
        // The pager's child order need not match the page order, so the shown page is the child
        // whose left edge is at 0.
        View page = pager.getChildAt(pager.getChildAt(0).getLeft() == 0 ? 0 : 1);
        assertEquals(0, page.getLeft());
        File dir = FileUtil.getDCIMFile(FileUtil.PATH_PHOTOGRAPH, "x").getParentFile();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ylzswl"), dir);
        // Replacing the folder with a plain file of the same name makes the save fail: the failure
        // toast appears and nothing reaches the gallery.
        assertTrue(dir.delete() && dir.createNewFile());
        page.findViewById(R.id.tv_down).performClick();
        waitForToast("图片保存失败");
        assertTrue(MediaStoreGallery.inserted.isEmpty());
        assertTrue(dir.delete() && dir.mkdirs());
        page.findViewById(R.id.tv_down).performClick();
        waitForToast("图片保存成功");
        File[] saved = dir.listFiles((x, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(Arrays.asList(saved[0].getPath() + "|" + saved[0].getName()), MediaStoreGallery.inserted);
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("file://" + saved[0].getAbsolutePath(), scans.get(scans.size() - 1).getDataString());

        // The uri extra here holds a remote URL rather than a local path.
        Intent plus = new Intent();
        plus.putExtra("uri", urls.getString(0));
        PlusImageActivity p = open(PlusImageActivity.class, plus);
        assertEquals("查看大图", text(p, R.id.tv_title));
        ImageView big = p.findViewById(R.id.iv_pic);
        waitFor("big picture", () -> big.getDrawable() != null);
        assertFalse(p.isFinishing());
        // The back control finishes the screen.
        click(p, R.id.ll_back);
        assertTrue(p.isFinishing());
    }
}
