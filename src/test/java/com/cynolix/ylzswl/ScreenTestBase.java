/*
 * Helpers shared by the screen tests, built on Robolectric shadows. They read texts and
 * visibility, force RecyclerView layout to reach a row, search the view tree by type and read the
 * resource id behind an icon. Others drive a pull gesture, capture dial intents, find the newest
 * showing dialog, fake a push broadcast, open an order detail, write small JPEG files and answer
 * the image picker. Activities opened through start are kept in opened, and closeAll pauses, stops
 * and destroys them after each test.
 */
package com.cynolix.ylzswl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers shared by the screen tests; the screens opened through start() are destroyed afterwards. */
public abstract class ScreenTestBase extends AppTestBase {

    /**
     * Controllers created by start, in creation order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Measures the list at exactly 1080 px wide with an unspecified height, so it takes the height
     * its content asks for, then lays it out so the position has a bound holder; an unbound
     * position gives null here and fails the test.
     */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric records the resource id a drawable was created from, so tests can compare an
     * icon with R.mipmap ids.
     */
    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first and root first, adding every match to out and returning it, so the results
     * follow layout order.
     */
    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Lets the next frame draw (layout after a page change or new data). */
    static void frame() {
        // Advances the main looper's clock by 100 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags the refresh layout down (dy > 0, refresh) or up (load more) by dy dp. */
    static void pull(View refresh, float dy) {
        // Turns dp into px: at density 2, -150 becomes -300.
        dy *= refresh.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // A pull down starts 5 px below the top, a pull up 5 px above the bottom.
        float y = dy > 0 ? 5 : refresh.getHeight() - 5;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart; the offsets are 0, dy/2, dy and dy. For dy = -300 from a
            // bottom of h - 5, the y values are h - 5, h - 155, h - 305 and h - 305.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 20, y + dy * Math.min(i, 2) / 2, 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Clicks the view, requires that the next started intent is a dial action, and returns the
     * part of its data URI after the scheme, that is, the number.
     */
    static String dial(Activity a, int id) {
        click(a, id);
        Intent i = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        return i.getData().getSchemeSpecificPart();
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return (T) all.get(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " showing");
    }

    /**
     * Sending to this package only delivers the broadcast to the app's own receivers; idling the
     * looper lets the receiver run before the test goes on.
     */
    void push(String message) {
        ctx.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(ctx.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        ShadowLooper.idleMainLooper();
    }

    /** Opens the order's detail as courier L1 and waits for it to load. */
    ActivityController<OrderDetailsAvtivity> detail(String orderId) {
        login("L1");
        ActivityController<OrderDetailsAvtivity> c = start(OrderDetailsAvtivity.class, new Intent(ctx, OrderDetailsAvtivity.class).putExtra("orderId", orderId));
        String sn = backend.orders.get(orderId).getString("orderSn");
        // The detail counts as loaded when its order number label ends with the stub's orderSn.
        waitFor("detail " + orderId, () -> text(c.get(), R.id.tv_sale_num).endsWith(sn));
        return c;
    }

    <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, and it is recorded so closeAll
        // can tear it down.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    static File image(String name) throws Exception {
        return image(name, 40, 30);
    }

    static File image(String name, int width, int height) throws Exception {
        // A black RGB image with one red pixel at its centre, for example (4, 2) for 8x4, written
        // as a JPEG into the app's cache directory.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(width / 2, height / 2, 0xff0000);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Picks images from the device's picker the way the gallery answers (file URIs) through the add cell of a grid. */
    static void pickImages(Activity a, RecyclerView grid, File... files) {
        // Granting the camera and storage permissions keeps the permission request out of the way,
        // and clearing toasts means any toast seen below comes from this click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowToast.reset();
        // The last cell of the grid is the one that adds images.
        row(grid, grid.getAdapter().getItemCount() - 1).performClick();
        // Waits for either an activity start or a toast; a toast means the picker did not open,
        // which fails the next check.
        waitFor("picker", () -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent pick = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent result = new Intent();
        // The first file opens the clip with an empty label and the others are appended as items,
        // then the result is delivered as RESULT_OK for the picker's intent.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        result.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
    }
}
