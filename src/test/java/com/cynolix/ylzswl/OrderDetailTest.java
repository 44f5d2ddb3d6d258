/*
 * Robolectric tests of OrderDetailsAvtivity against stubbed orders: the labels for each status,
 * kind and type, an unknown order, taking an order, a reload on a push message, lab choice with
 * the QR pay page, offline collection, the pay-success message and the requisition photo upload.
 * toQr and pickLab drive the chain from ChoosePayDialog through the lab list activity and
 * ChoosePayConfirmDialog to ErWeiMaDialog. Because the tests start the lab list by hand, pickLab
 * feeds its result back into the detail with receiveResult. decodeQr reads the shown QR image back
 * with zxing, so the test can compare its text.
 */
package com.cynolix.ylzswl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.ChoosePayAcitivity;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.activity.RequisitionActivity;
import com.cynolix.ylzswl.dialog.ChoosePayConfirmDialog;
import com.cynolix.ylzswl.dialog.ChoosePayDialog;
import com.cynolix.ylzswl.dialog.ComfirmOrderDialog;
import com.cynolix.ylzswl.dialog.DialogInfo;
import com.cynolix.ylzswl.dialog.ErWeiMaDialog;
import com.cynolix.ylzswl.dialog.PaySuccessDialog;
import com.cynolix.ylzswl.dialog.XxskDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import backendstub.BackendServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail for each status, kind and type; taking an order; the push receiver. */
public class OrderDetailTest extends ScreenTestBase {

    /** State, button, amount, items and dial intents for statuses 0–8, kinds 2 and 3 and an add-on order. */
    @Test
    public void detailForEachStatusKindAndType() {
        // Each row holds the order id, the state label, the main button label and the status label
        // of the first test item.
        String[][] rows = {{"O1", "待接单", "立即接单", "待检测"}, {"O4", "已接单", "录入患者信息", "待检测"},
                {"O5", "待付款", "立即收款", "待检测"}, {"O6", "已付款", "上传申请单", "待检测"}, {"O7", "已送样", "客服电话", "待检测"},
                {"O8", "实验室检测中", "客服电话", "检测中"}, {"O9", "已完成", "客服电话", "报告已出"},
                {"O10", "已退款", "客服电话", "检测失败"}, {"O11", "已取消(患者取消检测)", "客服电话", "待检测"}};
        Map<String, OrderDetailsAvtivity> screens = new HashMap<>();
        for (String[] r : rows) {
            OrderDetailsAvtivity a = detail(r[0]).get();
            screens.put(r[0], a);
            int status = backend.orders.get(r[0]).getIntValue("orderStatus");
            assertEquals(r[1], text(a, R.id.tv_state));
            assertEquals(r[2], text(a, R.id.tv_btn));
            assertEquals(r[3], text(((ViewGroup) a.findViewById(R.id.ll_jcxm)).getChildAt(0), R.id.tv_order_status));
            // The price row is hidden while the status is below 2.
            assertEquals(status < 2 ? View.GONE : View.VISIBLE, shown(a, R.id.rl_price));
            assertEquals(status < 4 ? View.VISIBLE : View.GONE, shown(a, R.id.tv_kf));
            // Below status 4 the service number sits on tv_kf; from 4 on, tv_kf is gone and the
            // main button, labelled for the service line, dials it instead.
            assertEquals("400-000-0000", dial(a, status < 4 ? R.id.tv_kf : R.id.tv_btn));
        }
        OrderDetailsAvtivity o1 = screens.get("O1");
        assertEquals("患者姓名：李四", text(o1, R.id.tv_hz_name));
        assertEquals("患者性别：男", text(o1, R.id.tv_hz_sex));
        // Missing blood number and courier show a placeholder, and the call icon for the courier
        // stays hidden.
        assertEquals("血样编号：暂无信息", text(o1, R.id.tv_hz_bloodnum));
        assertEquals("物流人员：暂无信息", text(o1, R.id.tv_logistic_xinxi));
        assertEquals(View.GONE, shown(o1, R.id.iv_call));
        assertEquals("订单类型：普通订单", text(o1, R.id.tv_sale_tpye));
        assertEquals("13900000001", dial(o1, R.id.iv_patphone));
        assertEquals("13700000001", dial(o1, R.id.iv_ys_call));
        assertEquals("13600000001", dial(o1, R.id.iv_salephone));
        OrderDetailsAvtivity o4 = screens.get("O4");
        assertEquals("物流备注：下午送达", text(o4, R.id.tv_logistic_beizhu));
        assertEquals("13800000001", dial(o4, R.id.iv_call));
        assertEquals("¥ 98", text(screens.get("O5"), R.id.tv_price));
        OrderDetailsAvtivity o6 = screens.get("O6");
        // For O6 the item's watch link opens DialogInfo, whose first field shows a placeholder and
        // cannot be edited.
        click(o6, R.id.tv_order_status_watch);
        DialogInfo info = dialog(DialogInfo.class);
        EditText first = (EditText) info.findViewById(R.id.et_content);
        assertEquals("无", first.getText().toString());
        assertFalse(first.isEnabled());
        OrderDetailsAvtivity o12 = detail("O12").get();
        assertEquals("识别码：ID20240509012", text(o12, R.id.tv_sbm));
        assertEquals(View.VISIBLE, shown(o12, R.id.tv_sbm));
        OrderDetailsAvtivity o13 = detail("O13").get();
        assertEquals(View.VISIBLE, shown(o13, R.id.ll_xzz));
        assertEquals("协作组：康安体检中心", text(o13, R.id.tv_xzz_name));
        assertEquals("管理员：朱经理", text(o13, R.id.tv_xzz_manager));
        // O1 stays loaded in the map, so this checks that an order without a cooperation group
        // hides the block that O13 shows.
        assertEquals(View.GONE, shown(o1, R.id.ll_xzz));
        OrderDetailsAvtivity o14 = detail("O14").get();
        assertEquals("订单类型：加做订单", text(o14, R.id.tv_sale_tpye));
        // An add-on order also shows the original order number and its blood number.
        assertEquals("原订单号：SN20240505009", text(o14, R.id.tv_sale_re));
        assertEquals("原订单血样编号：B0009", text(o14, R.id.tv_hz_old_bloodnum));
    }

    /** An order the server does not know shows its message and closes the screen. */
    @Test
    public void unknownOrderClosesDetail() {
        login("L1");
        // O99 is not in the stub, so the server's message is toasted and the screen finishes.
        ActivityController<OrderDetailsAvtivity> c = start(OrderDetailsAvtivity.class, new Intent(ctx, OrderDetailsAvtivity.class).putExtra("orderId", "O99"));
        waitForToast("订单不存在");
        assertTrue(c.get().isFinishing());
    }

    /** Take an open order with a note (0 → 1); a refusal is shown, cancel sends nothing, the note keeps at most 50 characters. */
    @Test
    public void takeOrderWithNote() {
        OrderDetailsAvtivity a = detail("O1").get();
        // Assigns O1 to another courier in the stub after the screen has loaded, so confirming is
        // refused with the server's message.
        backend.orders.get("O1").put("logisticId", "L2");
        click(a, R.id.tv_btn);
        dialog(ComfirmOrderDialog.class).findViewById(R.id.bt_quit_ok).performClick();
        waitForToast("该订单已被接单或状态已变更");
        backend.orders.get("O1").put("logisticId", "");
        click(a, R.id.tv_btn);
        ComfirmOrderDialog d = dialog(ComfirmOrderDialog.class);
        // Cancel sends nothing: the stored status stays 0.
        d.findViewById(R.id.bt_quit_qx).performClick();
        assertEquals(0, backend.orders.get("O1").getIntValue("orderStatus"));
        click(a, R.id.tv_btn);
        d = dialog(ComfirmOrderDialog.class);
        EditText note = (EditText) d.findViewById(R.id.ed_bz);
        // Sets 51 copies of one character; the field keeps 50, so input longer than 50 is cut.
        note.setText(new String(new char[51]).replace('\0', '字'));
        assertEquals(50, note.length());
        note.setText("十点前取样");
        d.findViewById(R.id.bt_quit_ok).performClick();
        waitFor("taken", () -> "已接单".equals(text(a, R.id.tv_state)));
        JSONObject o = backend.orders.get("O1");
        assertEquals(1, o.getIntValue("orderStatus"));
        assertEquals("L1", o.getString("logisticId"));
        assertEquals("十点前取样", o.getString("orderNote"));
        assertEquals("物流备注：十点前取样", text(a, R.id.tv_logistic_beizhu));
        // After taking the order, the courier line shows the name, two spaces and the phone
        // number.
        assertEquals("物流人员：张三  13800000001", text(a, R.id.tv_logistic_xinxi));
        assertEquals("录入患者信息", text(a, R.id.tv_btn));
    }

    /** An order message from the push service reloads the open detail. */
    @Test
    public void orderMessageReloadsDetail() {
        OrderDetailsAvtivity a = detail("O7").get();
        assertEquals("已送样", text(a, R.id.tv_state));
        // Moves O7 to status 5 in the stub; the push below carries the order id as its message,
        // and the open detail reloads and shows the new state.
        backend.setOrderStatus("O7", 5);
        push("O7");
        waitFor("reloaded", () -> "实验室检测中".equals(text(a, R.id.tv_state)));
        assertEquals("检测中", text(((ViewGroup) a.findViewById(R.id.ll_jcxm)).getChildAt(0), R.id.tv_order_status));
    }

    /**
     * Starts from an order awaiting payment: the main button opens the lab list, and the first lab
     * fills ChoosePayDialog. rl_choose reopens the list and the second lab replaces the first.
     * Confirming names that lab and closes the choice dialog, and the QR dialog is returned.
     */
    private ErWeiMaDialog toQr(OrderDetailsAvtivity a) {
        click(a, R.id.tv_btn);
        pickLab(a, 0);
        ChoosePayDialog choose = dialog(ChoosePayDialog.class);
        assertEquals("中心实验室", ((TextView) choose.findViewById(R.id.tv_choose)).getText().toString());
        choose.findViewById(R.id.rl_choose).performClick();
        pickLab(a, 1);
        assertEquals("华东检验所", ((TextView) choose.findViewById(R.id.tv_choose)).getText().toString());
        choose.findViewById(R.id.tv_ok).performClick();
        ChoosePayConfirmDialog confirm = dialog(ChoosePayConfirmDialog.class);
        assertEquals("确认选择\"华东检验所\"吗？", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        assertFalse(choose.isShowing());
        return dialog(ErWeiMaDialog.class);
    }

    private void pickLab(OrderDetailsAvtivity a, int position) {
        // Takes the intent the detail started and runs the lab list with it, so the extras match
        // what the app sent.
        Intent i = nextStarted(a);
        ActivityController<ChoosePayAcitivity> c = start(ChoosePayAcitivity.class, i);
        ListView list = (ListView) c.get().findViewById(R.id.rv);
        waitFor("labs", () -> list.getAdapter().getCount() == 2);
        // Clicking a row must finish the list and return that very adapter item as "data";
        // assertSame demands the same object, not an equal one.
        list.performItemClick(null, position, position);
        assertTrue(c.get().isFinishing());
        assertSame(list.getItemAtPosition(position), shadowOf(c.get()).getResultIntent().getSerializableExtra("data"));
        // Passing the original intent lets the detail match the result to its request.
        shadowOf(a).receiveResult(i, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
    }

    /**
     * Copies the ImageView's bitmap into ARGB pixels row by row (stride = width), turns them into
     * luminance, binarizes and decodes; the drawable must be a BitmapDrawable, and decode throws
     * when no QR code is found, which fails the test.
     */
    static String decodeQr(ImageView iv) throws Exception {
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
    }

    /** Choose (and change) the lab, confirm, the QR code of the pay page, offline collection with a note (2 → 3). */
    @Test
    public void collectPaymentOffline() throws Exception {
        OrderDetailsAvtivity a = detail("O5").get();
        ErWeiMaDialog qr = toQr(a);
        // The pay link in the code carries the order id and the id of the second lab picked in
        // toQr.
        assertEquals("https://api.example/wap/patient/order/toPay/v2.htm?orderId=O5&labId=LAB2", decodeQr((ImageView) qr.findViewById(R.id.iv_ewm)));
        // Offline collection closes the QR dialog and opens the note dialog; on success the screen
        // finishes and the stub stores status 3, payType offline, the lab and the note.
        qr.findViewById(R.id.ll_xxsk).performClick();
        assertFalse(qr.isShowing());
        XxskDialog x = dialog(XxskDialog.class);
        ((EditText) x.findViewById(R.id.et_message)).setText("现金收讫");
        x.findViewById(R.id.tv_ok).performClick();
        waitForToast("线下收款操作成功");
        assertTrue(a.isFinishing());
        assertFalse(x.isShowing());
        JSONObject o = backend.orders.get("O5");
        assertEquals(3, o.getIntValue("orderStatus"));
        assertEquals("offline", o.getString("payType"));
        assertEquals("LAB2", o.getString("labId"));
        assertEquals("现金收讫", o.getString("payNote"));
    }

    /** While the QR code shows, the pay-success message closes it, shows PaySuccessDialog and reloads the detail. */
    @Test
    public void paySuccessMessageShowsDialog() {
        OrderDetailsAvtivity a = detail("O5").get();
        ErWeiMaDialog qr = toQr(a);
        // The stub marks O5 as paid online with LAB2; the test needs a null answer. The push below
        // with the message "paySuccess" then must close the QR dialog and show the amount.
        assertNull(backend.payOnline("O5", "LAB2"));
        push("paySuccess");
        PaySuccessDialog ok = dialog(PaySuccessDialog.class);
        assertEquals("成功收款98元", ((TextView) ok.findViewById(R.id.tv_tips)).getText().toString());
        assertFalse(qr.isShowing());
        waitFor("paid", () -> "已付款".equals(text(a, R.id.tv_state)));
        ok.findViewById(R.id.tv_ok).performClick();
        assertFalse(ok.isShowing());
    }

    /** Upload requisition photos (3 → 4), an empty upload refused; the detail then shows them.
     *  CameraUtil runs on Robolectric's clock (robolectric.properties), which stands still here, so all four share a millisecond. */
    @Test
    public void uploadRequisitionPhotos() throws Exception {
        // The controller is kept so the detail can later be cycled to reload.
        ActivityController<OrderDetailsAvtivity> detail = detail("O6");
        OrderDetailsAvtivity a = detail.get();
        assertEquals(View.VISIBLE, shown(a, R.id.tv_sq_imgs));
        click(a, R.id.tv_btn);
        Intent i = nextStarted(a);
        RequisitionActivity r = start(RequisitionActivity.class, i).get();
        // Submitting with no image is refused with a toast.
        click(r, R.id.my_com_updata);
        waitForToast("请选择图片");
        // The four images have different sizes, so every upload can be told apart by its
        // dimensions.
        pickImages(r, (RecyclerView) r.findViewById(R.id.rv), image("a.jpg", 8, 4), image("b.jpg", 4, 8),
                image("c.jpg", 6, 6), image("d.jpg", 10, 5));
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no network, the submit button must stay enabled so the upload can be retried once
        // the saved network info is restored.
        offline();
        click(r, R.id.my_com_updata);
        assertTrue("upload can be retried", r.findViewById(R.id.my_com_updata).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(net);
        click(r, R.id.my_com_updata);
        waitFor("uploaded", r::isFinishing);
        JSONObject o = backend.orders.get("O6");
        assertEquals(4, o.getIntValue("orderStatus"));
        assertEquals(4, o.getJSONArray("appImgArr").size());
        Set<String> sizes = new HashSet<>();
        // Decodes every stored upload; four distinct sizes show that no upload replaced another,
        // even though all four were taken in the same millisecond.
        for (BackendServer.Upload u : backend.uploads.values()) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(u.bytes));
            sizes.add(img.getWidth() + "x" + img.getHeight());
        }
        assertEquals(new HashSet<>(Arrays.asList("8x4", "4x8", "6x6", "10x5")), sizes);
        // Stopping and restarting the detail makes it load again, now showing the four thumbnails
        // in place of the no-images label.
        detail.pause().stop().restart().resume();
        waitFor("images", () -> ((ViewGroup) a.findViewById(R.id.ll_add_ims)).getChildCount() == 4);
        assertEquals("已送样", text(a, R.id.tv_state));
        assertEquals(View.GONE, shown(a, R.id.tv_sq_imgs));
        assertEquals(View.VISIBLE, shown(a, R.id.hsv_img));
    }
}
