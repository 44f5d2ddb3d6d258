// Stand-in for the ZBar scanner library (cn.bertsir.zbar.QrManager). The camera is a device, so startScan opens an
// android.app.AlertDialog titled "扫描条码" holding one EditText: the code is typed there (a tester sets the EditText's
// text and clicks BUTTON_POSITIVE "确定"); a non-empty text is handed to onScanSuccess, "取消" ends the scan silently.
package cn.bertsir.zbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {

    private static final QrManager INSTANCE = new QrManager();

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public void startScan(Activity activity, final OnScanResultCallback callback) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle("扫描条码")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            callback.onScanSuccess(new ScanResult(text));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
