package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldenex.frame.generalutils.DateUtil;
import com.cynolix.ylzswl.activity.AboutUsActivity;
import com.cynolix.ylzswl.activity.CommonQuestionActivity;
import com.cynolix.ylzswl.activity.OrderSetActivity;
import com.cynolix.ylzswl.activity.SetActivity;
import com.cynolix.ylzswl.views.CheckUpDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/** Order-taking settings and the settings screen. */
public class SettingsTest extends ScreenTestBase {

    /** Seven days, the courier's hospitals per day, toggle and save per day. */
    @Test
    public void orderTakingSettings() {
        login("L1");
        OrderSetActivity a = open(OrderSetActivity.class, null);
        RecyclerView dates = a.findViewById(R.id.rv_date), rv = a.findViewById(R.id.rv);
        assertEquals(7, dates.getAdapter().getItemCount());
        assertEquals(String.valueOf(DateUtil.getDay(6)), text(row(dates, 6), R.id.tv_date));
        waitFor("hospitals", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals("市中心医院", text(row(rv, 1), R.id.tv_name));
        assertEquals(R.mipmap.choice02, icon(row(rv, 1), R.id.iv_chose));

        row(rv, 1).performClick();
        assertEquals(R.mipmap.choice01, icon(row(rv, 1), R.id.iv_chose));
        click(a, R.id.tv_confirm);
        waitForToast("保存成功");
        assertEquals(new HashSet<>(Arrays.asList("H2")), backend.orderConfig.get("L1|" + DateUtil.getDayStrmp(0)));

        row(dates, 2).performClick();
        assertEquals(R.mipmap.choice02, icon(row(rv, 1), R.id.iv_chose));
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        row(rv, 1).performClick();
        click(a, R.id.tv_confirm);
        waitFor("day 3 saved", () -> backend.orderConfig.containsKey("L1|" + DateUtil.getDayStrmp(2)));
        assertEquals(new HashSet<>(Arrays.asList("H1")), backend.orderConfig.get("L1|" + DateUtil.getDayStrmp(2)));
        assertEquals(new HashSet<>(Arrays.asList("H2")), backend.orderConfig.get("L1|" + DateUtil.getDayStrmp(0)));
        row(dates, 0).performClick();
        waitFor("reloaded", () -> icon(row(rv, 1), R.id.iv_chose) == R.mipmap.choice01);
        assertEquals(R.mipmap.choice02, icon(row(rv, 0), R.id.iv_chose));
    }

    /** Service phone, clearing the cache, the FAQ and About pages, checking for an update. */
    @Test
    public void settingsScreen() throws IOException {
        login("L1");
        File junk = new File(ctx.getCacheDir(), "junk/a.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        SetActivity s = open(SetActivity.class, null);
        assertEquals("400-000-0000", text(s, R.id.tv_severTel));
        assertEquals("V1.0", text(s, R.id.tv_version));
        assertEquals("400-000-0000", dial(s, R.id.rl_call_tel));

        TextView size = s.findViewById(R.id.tv_clear_text);
        assertEquals("2.00K", size.getText().toString());
        click(s, R.id.rl_clear_sd);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit_qx).performClick();
        assertTrue(junk.exists());
        click(s, R.id.rl_clear_sd);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit_ok).performClick();
        assertFalse(junk.exists());
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());

        click(s, R.id.rl_question);
        CommonQuestionActivity q = open(CommonQuestionActivity.class, nextStarted(s));
        assertEquals("常见问题", text(q, R.id.tv_title));
        assertEquals("https://app.medlab.example/app/wap/problem.htm", shadowOf((WebView) q.findViewById(R.id.webview)).getLastLoadedUrl());
        click(s, R.id.rl_aboot);
        AboutUsActivity about = open(AboutUsActivity.class, nextStarted(s));
        assertEquals("https://mobile.backend.example/app/wap/about-us.htm", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.version.getString("url")));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(s, R.id.rl_updata);
        waitFor("new version", () -> ShadowDialog.getLatestDialog() instanceof CheckUpDialog);
        Dialog up = ShadowDialog.getLatestDialog();
        up.findViewById(R.id.dialog_check_up_btn_ok).performClick();
        assertFalse(up.isShowing());
        Intent chooser = nextStarted(s);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(backend.version.getString("url"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        backend.version.put("versionCode", 1);
        click(s, R.id.rl_updata);
        waitFor("latest", () -> ShadowDialog.getLatestDialog() != up);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertEquals("已经是最新版本，无需更新！", ((TextView) latest.findViewById(R.id.tv_dailog_text)).getText().toString());
        latest.findViewById(R.id.tv_confirm).performClick();
        assertFalse(latest.isShowing());

        offline();
        for (int id : new int[]{R.id.rl_question, R.id.rl_aboot, R.id.rl_updata}) {
            ShadowToast.reset();
            click(s, id);
            assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(s));
        }
    }
}
