package com.cynolix.ylzswl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.dialog.ComfirmOrderDialog;
import com.cynolix.ylzswl.dialog.DialogInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 9, 10 and 16: the order detail for each status, kind and type; taking an order; the push receiver. */
public class OrderDetailTest extends AppTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    OrderDetailsAvtivity detail(String orderId) {
        login("L1");
        ActivityController<OrderDetailsAvtivity> c = Robolectric.buildActivity(OrderDetailsAvtivity.class,
                new Intent(ctx, OrderDetailsAvtivity.class).putExtra("orderId", orderId)).setup();
        opened.add(c);
        String sn = backend.orders.get(orderId).getString("orderSn");
        waitFor("detail " + orderId, () -> text(c.get(), R.id.tv_sale_num).endsWith(sn));
        return c.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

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

    void push(String message) {
        ctx.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(ctx.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message));
        ShadowLooper.idleMainLooper();
    }

    /** Job 9: state, button, amount, items and dial intents for statuses 0–8, kinds 2 and 3 and an add-on order. */
    @Test
    public void detailForEachStatusKindAndType() {
        String[][] rows = {{"O1", "待接单", "立即接单", "待检测"}, {"O4", "已接单", "录入患者信息", "待检测"},
                {"O5", "待付款", "立即收款", "待检测"}, {"O6", "已付款", "上传申请单", "待检测"}, {"O7", "已送样", "客服电话", "待检测"},
                {"O8", "实验室检测中", "客服电话", "检测中"}, {"O9", "已完成", "客服电话", "报告已出"},
                {"O10", "已退款", "客服电话", "检测失败"}, {"O11", "已取消(患者取消检测)", "客服电话", "待检测"}};
        for (String[] r : rows) {
            OrderDetailsAvtivity a = detail(r[0]);
            int status = backend.orders.get(r[0]).getIntValue("orderStatus");
            assertEquals(r[1], text(a, R.id.tv_state));
            assertEquals(r[2], text(a, R.id.tv_btn));
            assertEquals(r[3], text(((ViewGroup) a.findViewById(R.id.ll_jcxm)).getChildAt(0), R.id.tv_order_status));
            assertEquals(status < 2 ? View.GONE : View.VISIBLE, shown(a, R.id.rl_price));
            assertEquals(status < 4 ? View.VISIBLE : View.GONE, shown(a, R.id.tv_kf));
            assertEquals("400-000-0000", dial(a, status < 4 ? R.id.tv_kf : R.id.tv_btn));
        }
        OrderDetailsAvtivity o1 = detail("O1");
        assertEquals("患者姓名：李四", text(o1, R.id.tv_hz_name));
        assertEquals("患者性别：男", text(o1, R.id.tv_hz_sex));
        assertEquals("血样编号：暂无信息", text(o1, R.id.tv_hz_bloodnum));
        assertEquals("物流人员：暂无信息", text(o1, R.id.tv_logistic_xinxi));
        assertEquals(View.GONE, shown(o1, R.id.iv_call));
        assertEquals("订单类型：普通订单", text(o1, R.id.tv_sale_tpye));
        assertEquals("13900000001", dial(o1, R.id.iv_patphone));
        assertEquals("13700000001", dial(o1, R.id.iv_ys_call));
        assertEquals("13600000001", dial(o1, R.id.iv_salephone));
        OrderDetailsAvtivity o4 = detail("O4");
        assertEquals("物流备注：下午送达", text(o4, R.id.tv_logistic_beizhu));
        assertEquals("13800000001", dial(o4, R.id.iv_call));
        assertEquals("¥ 98", text(detail("O5"), R.id.tv_price));
        OrderDetailsAvtivity o6 = detail("O6");
        click(o6, R.id.tv_order_status_watch);
        DialogInfo info = dialog(DialogInfo.class);
        EditText first = (EditText) info.findViewById(R.id.et_content);
        assertEquals("无", first.getText().toString());
        assertTrue(!first.isEnabled());
        OrderDetailsAvtivity o12 = detail("O12");
        assertEquals("识别码：ID20240509012", text(o12, R.id.tv_sbm));
        assertEquals(View.VISIBLE, shown(o12, R.id.tv_sbm));
        OrderDetailsAvtivity o13 = detail("O13");
        assertEquals(View.VISIBLE, shown(o13, R.id.ll_xzz));
        assertEquals("协作组：康安体检中心", text(o13, R.id.tv_xzz_name));
        assertEquals("管理员：朱经理", text(o13, R.id.tv_xzz_manager));
        assertEquals(View.GONE, shown(detail("O1"), R.id.ll_xzz));
        OrderDetailsAvtivity o14 = detail("O14");
        assertEquals("订单类型：加做订单", text(o14, R.id.tv_sale_tpye));
        assertEquals("原订单号：SN20240505009", text(o14, R.id.tv_sale_re));
        assertEquals("原订单血样编号：B0009", text(o14, R.id.tv_hz_old_bloodnum));
    }

    /** Job 9: an order the server does not know shows its message and closes the screen. */
    @Test
    public void unknownOrderClosesDetail() {
        login("L1");
        ActivityController<OrderDetailsAvtivity> c = Robolectric.buildActivity(OrderDetailsAvtivity.class,
                new Intent(ctx, OrderDetailsAvtivity.class).putExtra("orderId", "O99")).setup();
        opened.add(c);
        waitForToast("订单不存在");
        assertTrue(c.get().isFinishing());
    }

    /** Job 10: take an open order with a note (0 → 1); cancel and an over-long note send nothing. */
    @Test
    public void takeOrderWithNote() {
        OrderDetailsAvtivity a = detail("O1");
        click(a, R.id.tv_btn);
        ComfirmOrderDialog d = dialog(ComfirmOrderDialog.class);
        d.findViewById(R.id.bt_quit_qx).performClick();
        click(a, R.id.tv_btn);
        d = dialog(ComfirmOrderDialog.class);
        StringBuilder longNote = new StringBuilder();
        for (int i = 0; i < 51; i++) {
            longNote.append('字');
        }
        ((EditText) d.findViewById(R.id.ed_bz)).setText(longNote);
        d.findViewById(R.id.bt_quit_ok).performClick();
        waitForToast("字数超过限制(50字内)！");
        assertEquals(0, backend.orders.get("O1").getIntValue("orderStatus"));

        click(a, R.id.tv_btn);
        d = dialog(ComfirmOrderDialog.class);
        ((EditText) d.findViewById(R.id.ed_bz)).setText("十点前取样");
        d.findViewById(R.id.bt_quit_ok).performClick();
        waitFor("taken", () -> "已接单".equals(text(a, R.id.tv_state)));
        JSONObject o = backend.orders.get("O1");
        assertEquals(1, o.getIntValue("orderStatus"));
        assertEquals("L1", o.getString("logisticId"));
        assertEquals("十点前取样", o.getString("orderNote"));
        assertEquals("物流备注：十点前取样", text(a, R.id.tv_logistic_beizhu));
        assertEquals("物流人员：张三  13800000001", text(a, R.id.tv_logistic_xinxi));
        assertEquals("录入患者信息", text(a, R.id.tv_btn));
    }

    /** Job 16: an order message from the push service reloads the open detail. */
    @Test
    public void orderMessageReloadsDetail() {
        OrderDetailsAvtivity a = detail("O7");
        assertEquals("已送样", text(a, R.id.tv_state));
        backend.setOrderStatus("O7", 5);
        push("O7");
        waitFor("reloaded", () -> "实验室检测中".equals(text(a, R.id.tv_state)));
        assertEquals("检测中", text(((ViewGroup) a.findViewById(R.id.ll_jcxm)).getChildAt(0), R.id.tv_order_status));
    }
}
