/*
 * Walks order O4 from its detail screen into patient entry. The form arrives prefilled, an item is
 * added from the catalogue screen, supplementary text and an image are attached to that item, and
 * the sex is switched through a popup. Each form check is then triggered in turn, each time
 * confirming that the order has not advanced, before a valid submit. The saved order is checked
 * field by field, and the log is scanned to make sure neither the patient's name nor phone number
 * was written to it.
 */
package com.cynolix.ylzswl;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.CreateOrderActivity;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;
import com.cynolix.ylzswl.activity.project.ProjectActivity;
import com.cynolix.ylzswl.dialog.DialogInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering the patient's information for a taken order (1 → 2). */
public class CreateOrderTest extends ScreenTestBase {

    /**
     * Besides the expected toast, the backend must still hold O4 at status 1, so a rejected form
     * did not advance the order.
     */
    private void commitExpecting(CreateOrderActivity a, String toast) {
        click(a, R.id.tv_commit);
        waitForToast(toast);
        assertEquals(1, backend.orders.get("O4").getIntValue("orderStatus"));
    }

    /** Fields, checks, sex, barcode scan, catalogue items, supplementary info with an image, total, submit. */
    @Test
    public void enterPatientInfo() throws Exception {
        OrderDetailsAvtivity detail = detail("O4").get();
        assertEquals("录入患者信息", text(detail, R.id.tv_btn));
        click(detail, R.id.tv_btn);
        // The entry screen opens with the exact intent the detail screen started, so it carries
        // that order's data.
        CreateOrderActivity a = start(CreateOrderActivity.class, nextStarted(detail)).get();
        assertEquals("郑强", text(a, R.id.et_name));
        assertEquals("13900000004", text(a, R.id.et_phone));
        assertEquals("男", text(a, R.id.s_sex_type));
        assertEquals("21", text(a, R.id.et_bed_code));
        RecyclerView items = (RecyclerView) a.findViewById(R.id.rv_project);
        assertEquals(2, items.getAdapter().getItemCount());

        click(a, R.id.btn_add);
        Intent toCatalogue = nextStarted(a);
        ProjectActivity p = start(ProjectActivity.class, toCatalogue).get();
        RecyclerView parents = (RecyclerView) p.findViewById(R.id.rv_parent);
        waitFor("types", () -> parents.getAdapter().getItemCount() == 4);
        row(parents, 2).performClick();
        RecyclerView children = (RecyclerView) p.findViewById(R.id.rv_child);
        waitFor("gene items", () -> children.getAdapter().getItemCount() == 2 && "肿瘤易感基因检测".equals(text(row(children, 1), R.id.tv_name)));
        row(children, 1).findViewById(R.id.iv_chose).performClick();
        click(p, R.id.tv_submit);
        // Robolectric does not pass results between separately built activities, so the
        // catalogue's result code and intent are delivered to the entry screen by hand, together
        // with the original request intent.
        shadowOf(a).receiveResult(toCatalogue, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(3, items.getAdapter().getItemCount());
        // New rows are numbered after the existing two, so the third row reads 3.
        assertEquals("3.肿瘤易感基因检测", text(row(items, 2), R.id.tv_name));
        assertEquals(View.INVISIBLE, row(items, 0).findViewById(R.id.tv_info).getVisibility());
        assertEquals("3600.00", text(a, R.id.et_money));

        row(items, 2).findViewById(R.id.tv_info).performClick();
        waitFor("info", () -> ShadowDialog.getLatestDialog() instanceof DialogInfo);
        DialogInfo info = dialog(DialogInfo.class);
        ((EditText) info.findViewById(R.id.et_content)).setText("吸烟十年");
        pickImages(a, (RecyclerView) info.findViewById(R.id.rv), image("supplement.jpg"));
        // The upload is asynchronous. The picked image's server URL lands in mImgList and is sent
        // later as the item's second parameter.
        waitFor("image uploaded", () -> info.mImgList.size() == 1);
        assertTrue(info.mImgList.get(0).contains("/files/"));
        info.findViewById(R.id.tv_confirm).performClick();

        click(a, R.id.s_sex_type);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 1, 1);
        assertEquals("女", text(a, R.id.s_sex_type));

        // Checks run in form order, so each case first sets the earlier fields right. The cases
        // are an empty name, a seven-character name over the six limit, a ten-digit phone, a
        // missing barcode, a zero amount, and a barcode reported as already used.
        type(a, R.id.et_name, "");
        commitExpecting(a, "请输入患者姓名");
        type(a, R.id.et_name, "欧阳郑强强强强");
        commitExpecting(a, "患者姓名不能超过6个字！");
        type(a, R.id.et_name, "郑强");
        type(a, R.id.et_phone, "1390000000");
        commitExpecting(a, "请输入正确的手机号");
        type(a, R.id.et_phone, "13900000004");
        commitExpecting(a, "请输入血样条码");
        type(a, R.id.et_money, "0");
        type(a, R.id.et_bar_code, "B0005");
        commitExpecting(a, "请输入正确金额");
        type(a, R.id.et_money, "3600.00");
        // B0005 clears every check reached so far and is rejected as already in use.
        commitExpecting(a, "该采血管编号已被使用");

        click(a, R.id.iv_bar_code);
        // The scan action shows an alert whose view is a text field. Pressing the positive button
        // applies the entered code, and idling runs the posted update.
        AlertDialog scan = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(scan).getView()).setText("B0404");
        scan.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("B0404", text(a, R.id.et_bar_code));
        type(a, R.id.et_remark, "空腹");
        click(a, R.id.tv_commit);
        waitForToast("订单操作成功");
        assertTrue(a.isFinishing());
        JSONObject o = backend.orders.get("O4");
        assertEquals(2, o.getIntValue("orderStatus"));
        assertEquals(2, o.getIntValue("patientSex"));
        assertEquals("B0404", o.getString("bloodNum"));
        assertEquals("3600.00", o.getString("orderAmount"));
        assertEquals("空腹", o.getString("patientNote"));
        JSONArray saved = o.getJSONArray("items");
        assertEquals(3, saved.size());
        // The third saved item carries two parameters: first the typed text under index X3, then
        // the uploaded image's URL with valueType 2.
        JSONArray params = saved.getJSONObject(2).getJSONArray("indexParamList");
        assertEquals("T5", saved.getJSONObject(2).getString("itemId"));
        assertEquals("吸烟十年", params.getJSONObject(0).getString("value"));
        assertEquals("X3", params.getJSONObject(0).getString("testItemIndexId"));
        assertEquals(info.mImgList.get(0), params.getJSONObject(1).getString("value"));
        assertEquals(2, params.getJSONObject(1).getIntValue("valueType"));
        // Every captured log message is searched for the prefilled patient name and phone.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            assertFalse("patient details in the log: " + l.msg, l.msg.contains("郑强") || l.msg.contains("13900000004"));
        }
    }
}
