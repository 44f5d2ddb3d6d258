/*
 * Checks the framework helpers the screens depend on: JSON field reads with defaults, date
 * conversions, the outcomes OKHttpUtils reports to a ResultCallBack, its cookie jar, and how the
 * proportional image view measures itself. The HTTP checks share the Reply recorder and the post
 * helpers. Each post starts an asynchronous request, checks that the progress dialog is showing
 * exactly when showDialog asks for it, waits until a callback sets what, and then requires the
 * dialog to be closed. The offline check calls offline() before posting, so that request fails
 * with what -2 at once and no new dialog appears.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View.MeasureSpec;

import com.aldenex.frame.generalutils.DateUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.aldenex.frame.views.CustomSelfProportionImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Request;

/** The framework rules the screens rest on — JsonUtil, DateUtil, OKHttpUtils' outcomes and cookies, the proportional image view. */
public class FrameRulesTest extends AppTestBase {

    /** JsonUtil: nested text, numbers as digits, null, missing keys and bad text give the default. */
    @Test
    public void jsonUtilReadings() {
        // The sample covers each case the reads below rely on: plain text, a number, a nested
        // object, an array, a JSON null and a numeric string.
        String json = "{\"s\":\"a\",\"n\":1,\"o\":{\"b\":1,\"a\":[2,\"x\"]},\"l\":[{\"k\":\"v\"}],\"z\":null,\"q\":\"7\"}";
        assertEquals("a", JsonUtil.getString(json, "s", "d"));
        // Numbers come back as their digits, and nested objects and arrays come back as their
        // compact JSON text, as the next two checks show.
        assertEquals("1", JsonUtil.getString(json, "n", "d"));
        assertEquals("{\"b\":1,\"a\":[2,\"x\"]}", JsonUtil.getString(json, "o", "d"));
        assertEquals("[{\"k\":\"v\"}]", JsonUtil.getString(json, "l", "d"));
        // A JSON null counts as absent, so the default is returned just as for a missing key.
        assertEquals("d", JsonUtil.getString(json, "z", "d"));
        assertEquals("d", JsonUtil.getString(json, "missing", "d"));
        assertEquals(1, JsonUtil.getInt(json, "n", 0));
        // getInt parses numeric strings, so "7" gives 7, while the text "a" under s falls back to
        // the default.
        assertEquals(7, JsonUtil.getInt(json, "q", 0));
        assertEquals(-1, JsonUtil.getInt(json, "s", -1));
        assertEquals(-1, JsonUtil.getInt(json, "z", -1));
        assertEquals(-1, JsonUtil.getInt(json, "missing", -1));
        // Empty, null, non-JSON and top-level array input must all give the default through both
        // readers rather than throw.
        for (String bad : new String[]{"", null, "not found: x", "[1,2]"}) {
            assertEquals("d", JsonUtil.getString(bad, "s", "d"));
            assertEquals(-1, JsonUtil.getInt(bad, "n", -1));
        }
    }

    /** DateUtil: the list rows' time of day, the message dates, the birthday and the order-setting day keys. */
    @Test
    public void dateUtilConversions() {
        // clear() zeroes the milliseconds and all other fields, so the timestamp is exactly
        // 2024-05-10 09:05:07 in the default zone.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MAY, 10, 9, 5, 7);
        // starmpToData takes milliseconds as a decimal string, and the formatted time of day must
        // match the hour, minute and second set above.
        assertEquals("09:05:07", DateUtil.starmpToData(String.valueOf(c.getTimeInMillis()), "HH:mm:ss"));
        // Input that is not a millisecond number gives an empty string instead of an exception.
        assertEquals("", DateUtil.starmpToData("2024-05-10", "HH:mm:ss"));
        assertEquals("2024-05-10", DateUtil.formatSource2Target("2024-05-10 09:05:07", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("", DateUtil.formatSource2Target("", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        // Parsing and then formatting with the same pattern returns the birthday unchanged, and an
        // empty string parses to null.
        assertEquals("1990-05-01", DateUtil.formatDate2Str(DateUtil.formatStr2Date("1990-05-01", "yyyy-MM-dd"), "yyyy-MM-dd"));
        assertNull(DateUtil.formatStr2Date("", "yyyy-MM-dd"));
        // The expected day strings are built independently with the same pattern and compared with
        // DateUtil's output.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar t = Calendar.getInstance();
        assertEquals(day.format(t.getTime()), DateUtil.getCurrentTime("yyyy-MM-dd"));
        // Offsets 0 to 6 from today: t moves one day per pass, so getDayStrmp(i) must be today
        // plus i days as yyyy-MM-dd and getDay(i) that day's day of month, including across a
        // month end when one falls inside the week.
        for (int i = 0; i < 7; i++, t.add(Calendar.DAY_OF_MONTH, 1)) {
            assertEquals(day.format(t.getTime()), DateUtil.getDayStrmp(i));
            assertEquals(t.get(Calendar.DAY_OF_MONTH), DateUtil.getDay(i));
        }
    }

    /**
     * Keeps the last callback: body only on success, failed only on failure, and what on either,
     * so a non-null what shows that a callback arrived.
     */
    private static final class Reply implements ResultCallBack {
        String body;
        Integer what;
        boolean failed;

        @Override
        public void onSuccess(String response, int what) {
            body = response;
            this.what = what;
        }

        @Override
        public void onFailure(Request request, IOException e, int what) {
            failed = true;
            this.what = what;
        }
    }

    /**
     * Posts with the single parameter version=1.
     */
    private static Reply post(Activity a, String path, boolean showDialog) {
        return post(a, path, Collections.singletonMap("version", "1"), showDialog);
    }

    private static Reply post(Activity a, String path, Map<String, String> params, boolean showDialog) {
        Reply r = new Reply();
        // The final 7 is the request code expected back in what for requests that reach the
        // server.
        OKHttpUtils.postAsync(a, "https://app.medcourier.example/" + path, params, r, showDialog, 7);
        // If a dialog was asked for, it must already be showing when postAsync returns, before any
        // reply.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(showDialog, d != null && d.isShowing());
        // Waits until either callback has set what.
        waitFor(path, () -> r.what != null);
        // Whichever way the call ends, the dialog must be dismissed by then.
        assertFalse(d != null && d.isShowing());
        return r;
    }

    /** OKHttpUtils against the stand-in: success, a non-JSON page, an HTTP error, an `err` body, and offline. */
    @Test
    public void okHttpOutcomes() {
        // An activity taken fully through setup hosts the dialog and the toasts.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Reply ok = post(a, "app/version.htm", true);
        assertFalse(ok.failed);
        assertEquals(7, (int) ok.what);
        // The body wraps its payload in data, which is itself JSON text and is read a second time.
        String data = JsonUtil.getString(ok.body, "data", "");
        assertEquals("1", JsonUtil.getString(data, "isnew", ""));
        assertEquals(backend.version.getIntValue("versionCode"), JsonUtil.getInt(data, "versionCode", 0));

        Reply page = post(a, "app/wap/about-us.htm", false);
        // A page that is not JSON still counts as success and is passed through as the raw body.
        assertTrue(!page.failed && page.body.contains(backend.serviceTel));

        Reply missing = post(a, "app/no/such.htm", true);
        // An HTTP error status goes to onFailure with the original what and shows a toast.
        assertTrue(missing.failed && missing.body == null);
        assertEquals(7, (int) missing.what);
        assertEquals("网络异常，加载失败", ShadowToast.getTextOfLatestToast());

        Map<String, String> unreadable = new HashMap<>();
        unreadable.put("logisticId", "L1");
        unreadable.put("config", "[1]");
        // The config value here makes the reply carry an err field, which arrives as a failure
        // with a toast different from the HTTP error's.
        Reply err = post(a, "app/v3/courier/configOrderTaken", unreadable, true);
        assertTrue(err.failed && err.body == null);
        assertEquals(7, (int) err.what);
        assertEquals("服务器处理请求出错", ShadowToast.getTextOfLatestToast());

        // With no network the call fails at once: what is -2 instead of 7, the latest dialog is
        // the same one as before, and a connectivity toast shows.
        offline();
        Dialog last = ShadowDialog.getLatestDialog();
        Reply offline = new Reply();
        OKHttpUtils.postAsync(a, "https://app.medcourier.example/app/version.htm", null, offline, true, 7);
        assertTrue(offline.failed);
        assertEquals(-2, (int) offline.what);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    /** OKHttpUtils' cookies: a session cookie from the login reaches the host's other paths. */
    @Test
    public void cookiesPerHost() {
        // Uses the client's cookie jar directly, so no request is made.
        CookieJar jar = OKHttpUtils.getInstance().getHttpClient().cookieJar();
        HttpUrl login = HttpUrl.get("https://app.medcourier.example/app/user/login/v2.htm");
        // The cookie is saved for the login path with Path=/, so it applies to every path on that
        // host.
        jar.saveFromResponse(login, Collections.singletonList(Cookie.parse(login, "SESSION=s1; Path=/")));
        List<Cookie> sent = jar.loadForRequest(HttpUrl.get("https://app.medcourier.example/app/version.htm"));
        assertEquals("s1", sent.get(0).value());
        // A different host receives no cookies.
        assertTrue(jar.loadForRequest(HttpUrl.get("https://other.example/app/version.htm")).isEmpty());
    }

    /** CustomSelfProportionImageView: the height follows its w:h attributes, 1:1 when they are left out. */
    @Test
    public void selfProportionImageView() {
        // With w=3 and h=2, an exact width of 300 gives a height of 300 * 2 / 3 = 200, and the
        // unspecified height spec places no limit on that.
        CustomSelfProportionImageView wide = new CustomSelfProportionImageView(ctx,
                Robolectric.buildAttributeSet().addAttribute(R.attr.w, "3").addAttribute(R.attr.h, "2").build());
        wide.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, wide.getMeasuredHeight());
        // Without attributes the ratio is 1:1, so the height equals the width of 300.
        CustomSelfProportionImageView square = new CustomSelfProportionImageView(ctx, Robolectric.buildAttributeSet().build());
        square.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, square.getMeasuredHeight());
    }
}
