/*
 * Exercises two dialogs from the shared framework library on a bare Activity. The update test
 * covers the network prompt, the download service run synchronously, the written APK and its
 * recorded size, the progress notification, the install intent, and finally the dialog's
 * install-only state once the APK exists. The warning dialog test records each listener call in a
 * list and compares the whole sequence at the end, including a dialog shown with no listener.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldenex.frame.appupdate.UpdateAppDialog;
import com.aldenex.frame.appupdate.UpdateAppService;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.views.CustomWarningDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The framework's update flow and CustomWarningDialog. */
public class FrameDialogsTest extends AppTestBase {

    /** Keeps every notification posted, also those cancelled afterwards. */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager {
        /**
         * Static and cleared at the start of the test that installs this shadow.
         */
        static final List<Notification> posted = new ArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            posted.add(notification);
            // Calling super keeps the normal shadow bookkeeping, so other lookups on the manager
            // still work.
            super.notify(tag, id, notification);
        }
    }

    private static Button button(int id) {
        // Looks only in the latest dialog, so it must be called while the wanted dialog is the
        // newest one.
        return (Button) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Not on WiFi asks first; the service downloads the APK with a progress notification, then installs; a downloaded APK installs at once. */
    @Test
    @Config(shadows = PostedNotifications.class)
    public void updateFlowDownloadsAndInstalls() throws Exception {
        PostedNotifications.posted.clear();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = backend.version.getString("url"), version = backend.version.getString("versionName");
        // Before any network is set, the update button asks first rather than starting the
        // download. Declining closes the prompt and starts no service.
        new UpdateAppDialog(a, version, url, 0).show();
        button(R.id.btn_update_now).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前为非WiFi网络，继续下载将消耗流量，是否继续？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(a).getNextStartedService());

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected WiFi network skips the prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new UpdateAppDialog(a, version, url, 1).show();
        Dialog d = ShadowDialog.getLatestDialog();
        // With 1 as the last argument, the not-now button is hidden.
        assertEquals(View.GONE, button(R.id.btn_not_now).getVisibility());
        button(R.id.btn_update_now).performClick();
        assertFalse(d.isShowing());
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(UpdateAppService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("apkUrl"));

        // The IntentService is created and its intent is handled on the test thread, so the
        // download has finished by the next line.
        Robolectric.buildIntentService(UpdateAppService.class, service).create().handleIntent();
        File apk = new File(GeneralUtil.getAPKSaveFilePath(ctx, version));
        assertArrayEquals(("courier apk " + version).getBytes(StandardCharsets.UTF_8), Files.readAllBytes(apk.toPath()));
        // The saved size is the file's length written as a string; a 20-byte file, for example,
        // stores 20.
        assertEquals(String.valueOf(apk.length()), SharedPreferencesUtil.getString(ctx, "appFileSize", ""));
        // The first kept notification already reports the finished state: the title, 100% text and
        // progress 100.
        Notification progress = PostedNotifications.posted.get(0);
        assertEquals("正在下载新版本", progress.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("当前进度：100%", progress.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer through the app's FileProvider authority.
        assertEquals("com.cynolix.ylzswl.fileprovider", install.getData().getAuthority());

        // With the APK already on disk the dialog offers installing. Tapping it starts an install
        // with the same URI and no new download service.
        new UpdateAppDialog(a, version, url, 0).show();
        assertEquals("暂不安装", button(R.id.btn_not_now).getText().toString());
        assertEquals("立即安装", button(R.id.btn_update_now).getText().toString());
        button(R.id.btn_update_now).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(install.getData(), again.getData());
        assertNull(shadowOf(a).getNextStartedService());
    }

    /** Confirm and cancel reach their listeners with the position; the sure-only dialog; 77 % of the stored width. */
    @Test
    public void customWarningDialogReachesListeners() {
        // The dialog's width is 77 % of this stored value: 1000 × 0.77 = 770.
        SharedPreferencesUtil.putInt(ctx, "windowWidth", 1000);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        CustomWarningDialog.CustomWarningDialogInterface l = new CustomWarningDialog.CustomWarningDialogInterface() {
            public void sureAndCancleAction(int position) {
                heard.add("sure " + position);
            }

            public void sureAction() {
                heard.add("sure");
            }

            public void cancelAction() {
                heard.add("cancel");
            }
        };
        CustomWarningDialog w = new CustomWarningDialog(a);
        // Ok passes the given position to sureAndCancleAction, which records sure 3, and then
        // dismisses the dialog.
        w.showDialogAndSureOrCancel("确定删除该图片吗？", 3, "删除", null, l);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该图片吗？", ((TextView) d.findViewById(R.id.tv_tip_message)).getText().toString());
        assertEquals("删除", ((TextView) d.findViewById(R.id.btn_ok)).getText().toString());
        assertEquals(770, d.getWindow().getAttributes().width);
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        // The same CustomWarningDialog reuses its dialog, so d is checked again. With a null ok
        // text and a custom cancel text, cancel records only cancel, without the position.
        w.showDialogAndSureOrCancel("确定删除该图片吗？", 5, null, "不了", l);
        assertEquals("不了", ((TextView) d.findViewById(R.id.btn_cancel)).getText().toString());
        d.findViewById(R.id.btn_cancel).performClick();
        // showSureDialog shows the same dialog again, and its ok button calls sureAction.
        w.showSureDialog("已提交", "知道了", l);
        assertTrue(d.isShowing());
        assertEquals("知道了", ((TextView) d.findViewById(R.id.btn_ok)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        // With no listener and no button text, ok still dismisses and records nothing, so the list
        // ends with exactly three entries.
        new CustomWarningDialog(a).showSureDialog("无监听", null, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("sure 3", "cancel", "sure"), heard);
    }
}
