/*
 * Walks the notice screens for courier L1. MessageCenterActivity lists one row per kind with its
 * latest notice and an unread dot. A row opens MessageActivity for that kind, and opening a notice
 * there starts its order's details and marks the notice read on the server. Ten copies of notice
 * N2 are added first so that the kind's list needs a second page. Results are read from row views
 * and the backend's notice records, waiting after each step that makes a request.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.MessageActivity;
import com.cynolix.ylzswl.activity.MessageCenterActivity;
import com.cynolix.ylzswl.activity.OrderDetailsAvtivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message centre and a kind's message list. */
public class MessageCentreTest extends ScreenTestBase {

    /** Three kinds with their latest notice, a kind's list with paging, reading one opens its order, mark all read. */
    @Test
    public void messageCentreKindsListPagingReadAndMarkAll() {
        for (int i = 0; i < 10; i++) {
            // Copies through JSON text, so the changes below leave N2 untouched.
            JSONObject n = JSONObject.parseObject(JSONObject.toJSONString(backend.notices.get("N2")));
            n.put("noticeId", "NX" + i);
            n.put("noticeContent", "旧通知" + i);
            // The copies are dated 2024-01-10 to 2024-01-19, earlier than the kind's other
            // notices, so they sort after them with NX0 last.
            n.put("createTime", "2024-01-1" + i + " 08:00:00");
            backend.notices.put("NX" + i, n);
        }
        login("L1");
        MessageCenterActivity c = open(MessageCenterActivity.class, null);
        RecyclerView crv = c.findViewById(R.id.rv);
        // The latest notices arrive asynchronously, so the test waits on row 1 before reading rows
        // 0 and 2.
        waitFor("latest notices", () -> text(row(crv, 1), R.id.tv_content).equals("第一人民医院有新的订单待接单"));
        assertEquals("优惠券通知", text(row(crv, 0), R.id.tv_title));
        assertEquals("您获得一张20元优惠券", text(row(crv, 0), R.id.tv_content));
        assertEquals("2024-05-08", text(row(crv, 0), R.id.tv_time));
        assertEquals(View.VISIBLE, row(crv, 0).findViewById(R.id.iv_tip).getVisibility());
        assertEquals("五一期间接单时间调整公告", text(row(crv, 2), R.id.tv_content));
        assertFalse(row(crv, 2).findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE);

        row(crv, 1).performClick();
        Intent i = nextStarted(c);
        assertEquals("预约通知", i.getStringExtra("title"));
        ActivityController<MessageActivity> mc = Robolectric.buildActivity(MessageActivity.class, i).setup();
        MessageActivity m = mc.get();
        RecyclerView rv = m.findViewById(R.id.rv);
        waitFor("first page", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals("预约通知", text(m, R.id.tv_title));
        // Reaches the last row of the first page before the upward pull loads the next page.
        row(rv, 9);
        pull(m.findViewById(R.id.refresh), -150);
        // Ten copies plus the kind's two own notices make twelve, with the oldest copy at the end.
        waitFor("second page", () -> rv.getAdapter().getItemCount() == 12);
        assertEquals("旧通知0", text(row(rv, 11), R.id.tv_content));

        View first = row(rv, 0);
        assertEquals("第一人民医院有新的订单待接单", text(first, R.id.tv_content));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_tip).getVisibility());
        first.performClick();
        Intent detail = nextStarted(m);
        assertEquals(OrderDetailsAvtivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("O1", detail.getStringExtra("orderId"));
        // Opening the notice marks N1 read on the server, and then its dot disappears.
        waitFor("N1 read", () -> backend.notices.get("N1").getIntValue("noticeStatus") == 1);
        waitFor("dot gone", () -> row(rv, 0).findViewById(R.id.iv_tip).getVisibility() != View.VISIBLE);
        mc.pause().resume();
        // Resuming reloads the first page; N3 was never opened and stays unread.
        waitFor("first page again", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals(0, backend.notices.get("N3").getIntValue("noticeStatus"));

        // The centre's right icon marks all of L1's notices read, while N6 is not among them and
        // stays 0.
        click(c, R.id.iv_right);
        waitFor("all read", () -> row(crv, 0).findViewById(R.id.iv_tip).getVisibility() != View.VISIBLE);
        assertTrue(backend.notices.values().stream().filter(n -> "L1".equals(n.getString("userId")))
                .allMatch(n -> n.getIntValue("noticeStatus") == 1));
        assertEquals(0, backend.notices.get("N6").getIntValue("noticeStatus"));
    }
}
