/*
 * Drives the item chooser screen end to end. It pages through the backend's test items by pulling
 * at the end of the list, searches, and checks both the amount field's input rules and the total
 * it builds up from chosen rows. On submit the screen finishes and posts the amount on the default
 * EventBus, where a registered MoneyCatcher records it.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.aldenex.frame.pulltorefresh.PullToRefreshScrollView;
import com.cynolix.ylzswl.activity.ChooseActivity;
import com.cynolix.ylzswl.event.MoneyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** ChooseActivity, started by Intent. */
public class ChooseTest extends ScreenTestBase {

    /**
     * Public and static so EventBus can call onEvent; it holds only the money from the last event
     * it received.
     */
    public static class MoneyCatcher {
        String money;

        @Subscribe
        public void onEvent(MoneyEvent e) {
            money = e.getMoney();
        }
    }

    private static void loadMore(PullToRefreshScrollView pull) {
        ScrollView sv = pull.getRefreshableView();
        // Scrolled to the content's full height first, so the pull is made at the end of the
        // content.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        pull(pull, -300);
    }

    /** List with load more (an empty last page keeps the list), search, choosing items adds up the amount, the amount's checks, submit. */
    @Test
    public void chooseItemsAndAmount() {
        // Makes thirteen copies of T3 (T8 to T20). The JSON round trip makes each copy an
        // independent object, so editing it leaves T3 untouched. With these added, the test
        // expects pages of 10 and then 20 rows, and an empty third page.
        for (int i = 8; i <= 20; i++) {
            JSONObject it = JSONObject.parseObject(JSONObject.toJSONString(backend.testItems.get("T3")));
            it.put("itemId", "T" + i);
            it.put("itemName", "生化组合" + i);
            backend.testItems.put("T" + i, it);
        }
        login("L1");
        ChooseActivity a = open(ChooseActivity.class, null);
        ListView list = a.findViewById(R.id.nsl_list);
        PullToRefreshScrollView pull = a.findViewById(R.id.pull_refresh_scrollview);
        waitFor("first page", () -> list.getAdapter().getCount() == 10);
        frame();
        loadMore(pull);
        waitFor("second page", () -> list.getAdapter().getCount() == 20);
        frame();
        loadMore(pull);
        // An empty page adds no rows to wait for, so the closed loading dialog marks the reply's
        // arrival. The list must then stay visible and the no-result view stay hidden.
        waitFor("empty third page", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_isgone).getVisibility());
        frame();
        // Cleared so the toast asserted next can only come from this fourth pull; it is checked
        // without waiting, so it must appear synchronously.
        ShadowToast.reset();
        loadMore(pull);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        // A term with no match swaps the list for the empty-result view. A matching term brings
        // the list back with two rows.
        type(a, R.id.et_sea_con, "无此项目");
        click(a, R.id.ll_search);
        waitFor("nothing found", () -> a.findViewById(R.id.ll_search_isgone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pull.getVisibility());
        type(a, R.id.et_sea_con, "基因");
        click(a, R.id.ll_search);
        waitFor("found", () -> pull.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("肿瘤易感基因检测", text(row, R.id.tv_name));
        assertEquals("所属分类：基因检测", text(row, R.id.tv_fl));
        assertEquals("¥ 3600", text(row, R.id.tv_money));

        MoneyCatcher catcher = new MoneyCatcher();
        EventBus.getDefault().register(catcher);
        click(a, R.id.tv_sumbit);
        assertEquals("请添加项目", ShadowToast.getTextOfLatestToast());
        type(a, R.id.ed_money, "0.");
        click(a, R.id.tv_sumbit);
        assertEquals("请输入大于0的数字", ShadowToast.getTextOfLatestToast());
        // The field rewrites input as it is typed: a zero followed by a digit stays 0, and a third
        // decimal is cut, so 12.345 becomes 12.34.
        type(a, R.id.ed_money, "05");
        assertEquals("0", text(a, R.id.ed_money));
        type(a, R.id.ed_money, "12.345");
        assertEquals("12.34", text(a, R.id.ed_money));
        // Choosing a row adds its price to the field: 12.34 + 3600 = 3612.34.
        list.performItemClick(row, 1, 1);
        assertEquals("3612.34", text(a, R.id.ed_money));
        // With the field emptied first, rows 0 and 1 give 6400.00, so row 0 contributes 2800 (6400
        // − 3600).
        type(a, R.id.ed_money, "");
        list.performItemClick(row, 0, 0);
        list.performItemClick(row, 1, 1);
        assertEquals("6400.00", text(a, R.id.ed_money));
        assertFalse(a.isFinishing());
        click(a, R.id.tv_sumbit);
        assertTrue(a.isFinishing());
        assertEquals("6400.00", catcher.money);
        // Unregistered so the catcher stops receiving events on the shared default bus in later
        // tests.
        EventBus.getDefault().unregister(catcher);
    }
}
