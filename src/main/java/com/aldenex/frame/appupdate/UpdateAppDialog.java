/*
 * Shows a centered prompt that cannot be cancelled and that updates the app to a given version,
 * either by installing an APK that is already downloaded or by starting UpdateAppService to
 * download it. At construction, initDialog checks whether a complete download exists. It compares
 * the size of the file at this version's save path with the "appFileSize" preference that
 * UpdateAppService writes, and when both agree it relabels the buttons for installation. The
 * update button then goes to installAPK, to showNetDialog or straight to the service, depending on
 * that check and the network status.
 */
package com.aldenex.frame.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.aldenex.frame.R;
import com.aldenex.frame.generalutils.FileUtils;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.LogUtils;
import com.aldenex.frame.generalutils.NetWorkUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

import java.io.File;

public class UpdateAppDialog extends Dialog {

    /**
     * An isShowGuide of 1 removes the "not now" button, and any other value keeps it.
     */
    public UpdateAppDialog(final Context context, final String version, final String url, int isShowGuide) {
        super(context, R.style.widget_dialog_style);
        initDialog(context, version, url, isShowGuide);
    }

    private void initDialog(final Context context, final String version, final String apkUrl, int isShowGuide) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.app_update_dialog, null, true);
        Window window = getWindow();
        WindowManager.LayoutParams paramsss = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(paramsss);
        // When isShowGuide is 1, these two calls and the hidden btnNotNow leave the update button
        // as the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(contentView);
        final Button btnNotNow = (Button) contentView.findViewById(R.id.btn_not_now);
        Button btnUpdateNow = (Button) contentView.findViewById(R.id.btn_update_now);
        if (isShowGuide == 1) {
            btnNotNow.setVisibility(View.GONE);
        }
        // UpdateAppService stores the stored size from the response's content length before
        // writing any bytes, so a partial file at the same path gives a different size. For
        // example, a stored "5242880" only matches a file of exactly 5242880 bytes. An empty
        // preference is passed to str2Long with 0 as the fallback argument.
        long fileSize = FileUtils.getFileSize(GeneralUtil.getAPKSaveFilePath(context, version));
        String appFileSize = SharedPreferencesUtil.getString(context, "appFileSize", "");
        long currentFileSize = GeneralUtil.str2Long(appFileSize, 0);
        LogUtils.i("AppUtils", "fileSize>>>" + fileSize + "   currentFileSize>>>>" + currentFileSize);
        boolean isSizeMatch = fileSize == currentFileSize;
        // Existence is checked on its own, so the install branch needs the file to be present and
        // not just the sizes to agree.
        final boolean isAPKExist = FileUtils.isFileExist(GeneralUtil.getAPKSaveFilePath(context, version));
        if (isAPKExist && isSizeMatch) {
            btnNotNow.setText(context.getResources().getString(R.string.text_app_update_dialog_not_install));
            btnUpdateNow.setText(context.getResources().getString(R.string.text_app_update_dialog_now_install));
        }
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        final boolean finalIsSizeMatch = isSizeMatch;
        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first in every branch, including when the network confirmation
                // dialog follows.
                dismiss();
                if (isAPKExist && finalIsSizeMatch) {
                    installAPK(context, new File(GeneralUtil.getAPKSaveFilePath(context, version)));
                } else {
                    // Any status other than 1 asks for confirmation through showNetDialog, which
                    // starts the same service only if the user continues. Status 1 starts the
                    // download at once.
                    if (NetWorkUtil.getCurrentNetWorkStatus(context) != 1) {
                        showNetDialog(context, version, apkUrl);
                        return;
                    }
                    // onHandleIntent reads these two extras by the same keys.
                    Intent intent = new Intent(context, UpdateAppService.class);
                    intent.putExtra("apkUrl", apkUrl);
                    intent.putExtra("versionName", version);
                    context.startService(intent);
                }
            }
        });
    }


    /**
     * Second confirmation step built on MaterialDialog. The positive button starts
     * UpdateAppService with the same extras as the direct path. The negative button only closes
     * the dialog, so no download is started.
     */
    private void showNetDialog(final Context context, final String version, final String apkUrl) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setMessage(context.getResources().getString(R.string.text_app_update_dialog_download_not_wifi))
                .setPositiveButton(context.getResources().getString(R.string.text_app_update_dialog_continuance_download), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        Log.i("tag", "item.download_url");
                        Intent intent = new Intent(context, UpdateAppService.class);
                        intent.putExtra("apkUrl", apkUrl);
                        intent.putExtra("versionName", version);
                        context.startService(intent);
                    }
                }).setNegativeButton(context.getResources().getString(R.string.text_app_update_dialog_cancel_download),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * Opens the system package installer for an APK already on disk. It follows the same intent
     * setup as UpdateAppService.installApk, but without the permission change or the notification.
     */
    private void installAPK(Context mContext, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.cynolix.ylzswl.fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }
}
