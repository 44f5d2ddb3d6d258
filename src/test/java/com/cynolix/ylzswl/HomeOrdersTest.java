/*
 * Covers the signed-in screens that list orders: MainActivity with its update dialog, tabs and
 * double-back exit; the home fragment's five order tabs grouped by hospital; one hospital's
 * OrderActivity with paging; and OrderSearchActivity. Requests run on OKHttp's dispatcher, so
 * settle waits until it has no running or queued calls and then drains the main looper. Lists are
 * compared through list(), which flattens a BaseQuickAdapter's data into a short string of section
 * headers and order ids. page() finds a tab's RecyclerView by the Fragment_flg argument each tab
 * fragment carries.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.frame.okhttp.OKHttpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynolix.ylzswl.activity.OrderActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.cynolix.ylzswl.activity.OrderSearchActivity;
import com.cynolix.ylzswl.bean.HomeSectionBean;
import com.cynolix.ylzswl.bean.OrderListBean;
import com.cynolix.ylzswl.fragment.HomeFragment;
import com.cynolix.ylzswl.fragment.MyFragment;
import com.cynolix.ylzswl.views.CheckUpDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** The main screen, the home lists, a hospital's orders and the order search. */
public class HomeOrdersTest extends ScreenTestBase {

    /** Waits until no request is under way, then runs what their replies posted. */
    private static void settle() {
        // Both counts must reach zero, and idling the main looper afterwards runs the callbacks
        // that replies posted there.
        okhttp3.Dispatcher d = OKHttpUtils.getInstance().getHttpClient().dispatcher();
        waitFor("requests done", () -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The shown texts under v, one string per view. */
    private static List<String> texts(View v) {
        // Only views currently shown count, so hidden tabs and gone views add no text.
        return find(v, TextView.class, new ArrayList<>()).stream().filter(View::isShown)
                .map(t -> t.getText().toString()).collect(Collectors.toList());
    }

    /** A list as "header:id,id|header:id" (sections) or "id,id" (plain). */
    private static String list(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // A header starts a new group, preceded by | unless it comes first. An item directly
            // after a header's colon gets no comma, and any later item does. Example: header A
            // with items 1 and 2, then header B with item 3, gives A:1,2|B:3.
            if (o instanceof HomeSectionBean && ((HomeSectionBean) o).isHeader) {
                s.append(s.length() == 0 ? "" : "|").append(((HomeSectionBean) o).header).append(':');
            } else {
                // Section items wrap their order in t, while a plain adapter holds OrderListBean
                // directly.
                OrderListBean b = o instanceof HomeSectionBean ? ((HomeSectionBean) o).t : (OrderListBean) o;
                s.append(s.length() == 0 || s.charAt(s.length() - 1) == ':' ? "" : ",").append(b.orderId);
            }
        }
        return s.toString();
    }

    private static RecyclerView page(FragmentManager fm, int tab) {
        for (Fragment f : fm.getFragments()) {
            // Each tab fragment stores its index under Fragment_flg; if no fragment matches, the
            // test fails.
            if (f.getArguments().getInt("Fragment_flg") == tab) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private MainActivity openMain() {
        // Logs in as courier L1, opens MainActivity and waits for its startup requests to finish.
        login("L1");
        MainActivity main = open(MainActivity.class, new Intent());
        settle();
        return main;
    }

    /** A newer version on the server shows CheckUpDialog; Home/My tabs switch; back twice exits. */
    @Test
    public void mainScreen() {
        MainActivity main = openMain();
        // With the backend's version left unchanged, the server's version counts as newer, so the
        // update dialog must show; cancelling dismisses it.
        CheckUpDialog dialog = dialog(CheckUpDialog.class);
        dialog.findViewById(R.id.dialog_check_up_btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        ViewGroup tabs = find(main.getWindow().getDecorView(), CommonTabLayout.class, new ArrayList<>()).get(0);
        assertEquals(2, tabs.getChildCount());
        // Switching to tab 1 hides HomeFragment and shows MyFragment, and both stay in the
        // manager, as the loop below relies on.
        tabs.getChildAt(1).performClick();
        settle();
        Fragment home = null, my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = f;
            } else if (f instanceof MyFragment) {
                my = f;
            }
        }
        assertTrue(home.isHidden() && my.isVisible());
        assertTrue(texts(my.getView()).contains("张三"));
        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isVisible() && my.isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // The second press exits the process, so this manager allows every permission except exit,
        // which it turns into a SecurityException carrying the status; the test keeps running and
        // checks that the status was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even if an assertion fails.
            System.setSecurityManager(old);
        }
        assertTrue(main.isFinishing());
    }

    /** No dialog when the server's version is not newer than the app's. */
    @Test
    public void noDialogWithoutNewerVersion() {
        backend.version.put("versionCode", 1);
        openMain();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(CheckUpDialog.class::isInstance));
    }

    /** Five tabs of orders grouped by hospital, three each; pull to refresh; "more"; the cached lists offline. */
    @Test
    public void homeLists() {
        // Adds two orders for H1 and gives b a create time far ahead, so b sorts before a under
        // their hospital.
        String a = backend.addOrder("H1").getString("orderId");
        String b = backend.addOrder("H1").getString("orderId");
        backend.orders.get(b).put("create_time", "2030-01-01 08:00:00");
        MainActivity main = openMain();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // One string per tab 0 to 4 in list() form; on the first tab the two new orders come ahead
        // of O14.
        String[] expected = {"第一人民医院:" + b + "," + a + ",O14|市中心医院:O2", "第一人民医院:O4|市中心医院:O13",
                "第一人民医院:O12,O5", "市中心医院:O6", "第一人民医院:O7,O9,O10|市中心医院:O8,O11"};
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(expected[tab], list(page(home.getChildFragmentManager(), tab)));
        }
        RecyclerView rv = page(home.getChildFragmentManager(), 0);
        List<String> shown = texts(rv);
        // Rows show the hospital header, the doctor, the status, and the month, day and weekday
        // taken from the create time, plus the time.
        assertTrue(shown.containsAll(Arrays.asList("第一人民医院", "医生:王医生", "待接单", "一月", "1日", "周二", "时间:08:00:00")));

        String c = backend.addOrder("H2").getString("orderId");
        // Pulling the list's parent down by 150 refreshes it and picks up order c, which lands
        // first under the second hospital.
        pull((View) rv.getParent(), 150);
        settle();
        assertEquals("第一人民医院:" + b + "," + a + ",O14|市中心医院:" + c + ",O2", list(rv));

        // The first row is the first section's header; its more link opens OrderActivity with the
        // hospital name as TITLE and the hospital id.
        View more = rv.getChildAt(0).findViewById(R.id.tv_more);
        more.performClick();
        Intent i = nextStarted(main);
        assertEquals(OrderActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("第一人民医院", i.getStringExtra("TITLE"));
        assertEquals("H1", i.getStringExtra("id"));

        // After going offline and resetting the backend, a new MainActivity shows the connectivity
        // toast, yet its tabs match what was last loaded, including the refreshed first tab.
        offline();
        backend.reset();
        MainActivity offline = open(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        Fragment cached = offline.getSupportFragmentManager().getFragments().get(0);
        assertEquals(list(rv), list(page(cached.getChildFragmentManager(), 0)));
        assertEquals(expected[4], list(page(cached.getChildFragmentManager(), 4)));
    }

    /** A hospital's orders in five tabs, with load more on the first; coming back reloads from the first page. */
    @Test
    public void hospitalOrders() {
        // Ten extra orders for H1 give the first tab more than one page.
        for (int i = 0; i < 10; i++) {
            backend.addOrder("H1");
        }
        login("L1");
        // Built through a controller so that the activity can be paused and resumed later.
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("TITLE", "第一人民医院").putExtra("id", "H1")).setup();
        OrderActivity a = c.get();
        settle();
        assertEquals("第一人民医院", text(a, R.id.tv_title));
        RecyclerView rv = page(a.getSupportFragmentManager(), 0);
        // The first page holds ten orders.
        assertEquals(10, list(rv).split(",").length);
        rv.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        // Scrolled to the last row, a negative pull drags up to load more: two more arrive, all
        // twelve ids are distinct, and the list ends with O14 and O1.
        pull((View) rv.getParent(), -150);
        settle();
        String all = list(rv);
        assertEquals(12, new HashSet<>(Arrays.asList(all.split(","))).size());
        assertTrue(all.endsWith(",O14,O1"));
        rv.scrollToPosition(11);
        ShadowLooper.idleMainLooper();
        // A further load brings nothing new, so the list is unchanged.
        pull((View) rv.getParent(), -150);
        settle();
        assertEquals(all, list(rv));
        // Resuming reloads from the first page and leaves only the first ten of the twelve ids.
        c.pause().resume();
        settle();
        assertEquals(String.join(",", Arrays.copyOf(all.split(","), 10)), list(rv));

        // The tab buttons are the children of tab_layout's first child.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(0);
        // The expected list for each tab; tab 3 has no orders for H1, so it is empty.
        String[] expected = {all, "O4", "O12,O5", "", "O7,O9,O10"};
        for (int tab = 1; tab < 5; tab++) {
            tabs.getChildAt(tab).performClick();
            // A frame before and after settle lets the pager switch, the tab's request finish and
            // the rows draw before checking.
            frame();
            settle();
            frame();
            assertEquals(tab, ((ViewPager) a.findViewById(R.id.cvp_viewpager)).getCurrentItem());
            assertEquals(expected[tab], list(page(a.getSupportFragmentManager(), tab)));
        }
        List<String> shown = texts(page(a.getSupportFragmentManager(), 4));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已送样", "已解读", "褚洁", "蒋华", "五月", "5日", "周日")));
    }

    /**
     * Opens the search with an optional hospital id, types the keyword, taps search and waits for
     * the reply.
     */
    private OrderSearchActivity search(String hospitalId, String keyword) {
        OrderSearchActivity a = open(OrderSearchActivity.class, new Intent().putExtra("id", hospitalId));
        type(a, R.id.et_search, keyword);
        click(a, R.id.ib_search);
        settle();
        return a;
    }

    /** Searching the courier's orders by a patient's name. */
    @Test
    public void searchOrders() {
        login("L1");
        // With no hospital id the search covers all of L1's orders; the two matches come back as
        // O14 then O9 and have different statuses.
        OrderSearchActivity a = search(null, "蒋华");
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("O14,O9", list(rv));
        assertTrue(texts(rv).containsAll(Arrays.asList("蒋华", "待接单", "已解读")));
    }

    /** An empty keyword is refused; a hospital's search is limited to it and shows the empty view. */
    @Test
    public void searchRules() {
        login("L1");
        // A keyword of only a space is refused without a request, so no progress dialog appears.
        OrderSearchActivity a = search(null, " ");
        assertEquals("请输入关键字搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Limited to H2, the same name finds nothing: the data is empty, and the single child is
        // the adapter's empty view, which is shown.
        a = search("H2", "蒋华");
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals("", list(rv));
        assertEquals(1, rv.getChildCount());
        assertTrue(rv.getChildAt(0).isShown());
    }
}
