/*
 * Downloads an update APK on the IntentService worker thread, shows progress in a notification and
 * then opens the installer. onHandleIntent reads the apkUrl and versionName extras sent by
 * UpdateAppDialog and fetches the URL synchronously with the shared OkHttp client. It stores the
 * content length under "appFileSize" for the dialog's later size check, then streams the body to
 * that version's save path. initNotify must run before updateProgress and installApk, because both
 * reuse the manager and builder it creates and post under one notification id.
 */
package com.aldenex.frame.appupdate;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.aldenex.frame.R;
import com.aldenex.frame.generalutils.ApkUtil;
import com.aldenex.frame.generalutils.FileUtils;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * <p>更新APP后台服务
 */
public class UpdateAppService extends IntentService {

    private String TAG = "UpdateAppService";
    /**
     * Each read from the response copies at most 10 KiB into the file.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * A single id makes every progress post and the final post replace the same notification.
     */
    private int notifyId = 102;

    public UpdateAppService() {
        super("UpdateAppService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs first because the download loop and installApk both use mBuilder and
        // mNotificationManager.
        initNotify();
        String urlStr = intent.getStringExtra("apkUrl");
        String versionName = intent.getStringExtra("versionName");
        String appVersionName = ApkUtil.getAppVersionName(this);
        Log.i("taglv_tag", "urlStr = " + urlStr);
        // The path checked here is built from the installed app's own version name, not from the
        // requested versionName.
        if (FileUtils.isFileExist(GeneralUtil.getAPKSaveFilePath(this, appVersionName))) {
            FileUtils.deleteFile(GeneralUtil.getAPKSaveFilePath(this, appVersionName));
        }
        BufferedSink sink = null;
        BufferedSource source = null;
        try {
            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();

            Call call = OKHttpUtils.getInstance().getHttpClient().newCall(request);
            // This is a blocking call, which works here only because onHandleIntent runs off the
            // main thread.
            Response response = call.execute();
            // A failed response returns before the preference or file is touched, so the dialog's
            // later check still sees the previous values.
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            if (!FileUtils.isFileExist(GeneralUtil.getAPKSaveFilePath(this, versionName))) {
                FileUtils.makeDirs(GeneralUtil.getAPKSaveFilePath(this, versionName));
            }
            File file = new File(GeneralUtil.getAPKSaveFilePath(this, versionName));
            long total = response.body().contentLength();
            // Written before any bytes, so if the download stops early the file on disk stays
            // smaller than this value and the dialog offers to download again.
            SharedPreferencesUtil.putString(this, "appFileSize", String.valueOf(total));
            long sum = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            source = Okio.buffer(response.body().source());
            sink = Okio.buffer(Okio.sink(file));
            int len = 0;
            int oldProgress = 0;
            // sum is a long, so sum * 100 does not overflow int on large files. With a total of
            // 2000000, a first 10240-byte read gives 1024000 / 2000000 = 0. No update is posted
            // until the integer percent changes, which limits notifications to about one per
            // percent.
            while ((len = source.read(buffer)) != -1) {
                sum += len;
                sink.write(buffer, 0, len);
                int progress = (int) (sum * 100 / total);
                if (progress != oldProgress) {
                    updateProgress(progress);
                }
                oldProgress = progress;
            }
            // The sink is buffered, so the flush must happen before installApk hands the file to
            // the installer.
            sink.flush();
            installApk(file);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void initNotify() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from API 26. The id "app_update" must match the one
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(new NotificationChannel("app_update", getString(R.string.text_app_update_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, "app_update");
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                .setOngoing(false)
                .setSmallIcon(R.mipmap.app_icon);
    }

    /**
     * Called only when the integer percent changes. It rebuilds the notification and posts it
     * again under notifyId.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentTitle(getString(R.string.text_app_update_downloading))
                .setContentText(getString(R.string.text_app_update_current_progress) + progress + "%")
                .setTicker(getString(R.string.text_app_update_downloading))
                .setProgress(100, progress, false);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    /**
     * Runs on the worker thread after the flush. waitFor blocks until chmod exits, so the file is
     * readable by other users (mode 644) before the installer is launched.
     */
    private void installApk(File file) throws Exception {
        mBuilder.setContentTitle(getString(R.string.text_app_update_downloading_success))
                .setContentText(getString(R.string.text_app_update_downloading_success))
                .setProgress(100, 100, false);
        String[] command = {"chmod", "644", file.toString()};
        new ProcessBuilder(command).start().waitFor();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same URI choice as UpdateAppDialog.installAPK: a FileProvider content URI with a read
        // grant from API 24, and a plain file URI below that.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.cynolix.ylzswl.fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // The install intent doubles as the notification's content intent, and FLAG_AUTO_CANCEL
        // makes a tap remove the notification.
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        Notification n = mBuilder.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(notifyId, n);
        mNotificationManager.cancel(notifyId);
    }
}
