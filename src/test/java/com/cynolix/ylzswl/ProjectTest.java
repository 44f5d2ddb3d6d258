/*
 * Robolectric tests of the test-item screens against the stubbed backend: the catalogue in
 * ProjectActivity (category list, item list, favourites, chosen items, returned list), the search
 * history and search pages, and an item's detail. catalogue opens ProjectActivity with an empty
 * chosen list and waits until both lists have loaded. rv and chosen are read helpers; chosen tells
 * whether a row is chosen from the resource id its check icon was created from. Choices made on
 * any of these screens are expected in the catalogue's total once the search pages close.
 */
package com.cynolix.ylzswl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cynolix.ylzswl.activity.project.ProjectActivity;
import com.cynolix.ylzswl.activity.project.ProjectDetailActivity;
import com.cynolix.ylzswl.activity.project.ProjectHistoryActivity;
import com.cynolix.ylzswl.activity.project.SearchProjectActivity;
import com.cynolix.ylzswl.bean.project.ProjectItemBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test-item catalogue, the item search history and search, an item's detail. */
public class ProjectTest extends ScreenTestBase {

    /**
     * Waits for the four categories and the two items of the first category, the favourites.
     */
    private ProjectActivity catalogue() {
        login("L1");
        ProjectActivity p = start(ProjectActivity.class, new Intent(ctx, ProjectActivity.class)
                .putExtra("LIST", new ArrayList<ProjectItemBean>())).get();
        waitFor("catalogue", () -> rv(p, R.id.rv_parent).getAdapter().getItemCount() == 4
                && rv(p, R.id.rv_child).getAdapter().getItemCount() == 2);
        return p;
    }

    static RecyclerView rv(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    static boolean chosen(View row) {
        return icon(row, R.id.iv_chose) == R.mipmap.choice02;
    }

    /** Categories, favourites, choosing items, the chosen-items popup, add and remove a favourite, the returned list. */
    @Test
    public void chooseItemsAndFavourites() {
        ProjectActivity p = catalogue();
        RecyclerView parents = rv(p, R.id.rv_parent), items = rv(p, R.id.rv_child);
        assertEquals("收藏", text(row(parents, 0), R.id.tv_name));
        assertEquals("基因检测", text(row(parents, 2), R.id.tv_name));
        assertEquals("血常规", text(row(items, 0), R.id.tv_name));
        assertEquals("￥30.00", text(row(items, 0), R.id.tv_price));
        // In the favourites list the star uses the favourited icon; collection01 marks an item
        // that is not a favourite.
        assertEquals(R.mipmap.collection, icon(row(items, 0), R.id.ib_collect));
        assertEquals("已选0项，合计：￥0.00", text(p, R.id.tv_total));
        click(p, R.id.ll_menu);
        // With nothing chosen, the menu opens no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // T1 is chosen in favourites; after switching to the second category, its row there is
        // still chosen, so the choice follows the item, not the list row.
        row(items, 0).findViewById(R.id.iv_chose).performClick();
        row(parents, 1).performClick();
        waitFor("routine items", () -> items.getAdapter().getItemCount() == 3);
        assertTrue(chosen(row(items, 0)));
        assertFalse(chosen(row(items, 1)));
        row(items, 1).findViewById(R.id.iv_chose).performClick();
        // Two items: 30.00 for T1 plus 80.00 for the second, which is the 80.00 left after T1 is
        // removed below.
        assertEquals("已选2项，合计：￥110.00", text(p, R.id.tv_total));
        assertEquals(R.mipmap.collection01, icon(row(items, 2), R.id.ib_collect));
        row(items, 2).findViewById(R.id.ib_collect).performClick();
        waitFor("favourite added", () -> icon(row(items, 2), R.id.ib_collect) == R.mipmap.collection);
        assertTrue(backend.collects.get("L1").contains("T3"));

        // Favourites now hold three items; removing the one at row 1 drops it from the list and
        // leaves T1 and T3 in the stub, in that order.
        row(parents, 0).performClick();
        waitFor("favourites", () -> items.getAdapter().getItemCount() == 3 && "遗传病基因检测".equals(text(row(items, 1), R.id.tv_name)));
        row(items, 1).findViewById(R.id.ib_collect).performClick();
        waitFor("favourite removed", () -> items.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("T1", "T3"), new ArrayList<>(backend.collects.get("L1")));

        click(p, R.id.ll_menu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView menu = (RecyclerView) popup.getContentView().findViewById(R.id.rv);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertEquals("血常规", text(row(menu, 0), R.id.tv_name));
        // Deleting T1 from the popup updates the total and clears its check in the item list
        // behind.
        row(menu, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("已选1项，合计：￥80.00", text(p, R.id.tv_total));
        assertFalse(chosen(row(items, 0)));

        // Submit finishes with RESULT_OK and returns the chosen beans under "LIST".
        click(p, R.id.tv_submit);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        @SuppressWarnings("unchecked")
        List<ProjectItemBean> list = (List<ProjectItemBean>) shadowOf(p).getResultIntent().getSerializableExtra("LIST");
        assertEquals(1, list.size());
        assertEquals("肝功能", list.get(0).getItemName());
        assertEquals(68, list.get(0).getDiscountPrice(), 0);
    }

    /** The search history, searching by history and by a typed key (an empty key refused; a new search pages again after the last ran out), choosing from the results. */
    @Test
    public void searchHistoryAndSearch() {
        ProjectActivity p = catalogue();
        row(rv(p, R.id.rv_parent), 2).performClick();
        waitFor("gene items", () -> "遗传病基因检测".equals(text(row(rv(p, R.id.rv_child), 0), R.id.tv_name)));
        click(p, R.id.iv_right);
        ProjectHistoryActivity h = start(ProjectHistoryActivity.class, nextStarted(p)).get();
        RecyclerView history = rv(h, R.id.rv);
        // The history lists two earlier keys, newest first; searching with an empty box is
        // refused.
        waitFor("history", () -> history.getAdapter().getItemCount() == 2);
        assertEquals("血常规", text(row(history, 0), R.id.tv_name));
        click(h, R.id.tv_search);
        waitForToast("请输入搜索关键字");
        row(history, 1).performClick();
        Intent toSearch = nextStarted(h);
        assertEquals("基因", toSearch.getStringExtra("KEY"));
        SearchProjectActivity s = start(SearchProjectActivity.class, toSearch).get();
        RecyclerView found = rv(s, R.id.rv);
        waitFor("found", () -> found.getAdapter().getItemCount() == 2);
        assertEquals("肿瘤易感基因检测", text(row(found, 1), R.id.tv_name));
        // A pull up on two results finds no further page.
        pull((View) found.getParent(), -150);
        // Adds twelve more items through a JSON round trip, so every copy is its own object, with
        // ids TB0 to TB11.
        for (int n = 0; n < 12; n++) {
            JSONObject it = JSONObject.parseObject(JSONObject.toJSONString(backend.testItems.get("T4")));
            it.put("itemId", "TB" + n);
            backend.testItems.put("TB" + n, it);
        }
        type(s, R.id.et_search, "遗传病");
        click(s, R.id.ib_search);
        // A search returns 10 items at first; the pull after scrolling to the end brings the count
        // to 13 (the twelve copies and one stored item). So a new search pages again after the
        // earlier one ran out.
        waitFor("first page", () -> found.getAdapter().getItemCount() == 10);
        found.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        pull((View) found.getParent(), -150);
        waitFor("a new search loads more again", () -> found.getAdapter().getItemCount() == 13);

        type(s, R.id.et_search, "");
        click(s, R.id.ib_search);
        waitForToast("请输入搜索关键字");
        type(s, R.id.et_search, "肿瘤");
        click(s, R.id.ib_search);
        waitFor("narrowed", () -> found.getAdapter().getItemCount() == 1 && "肿瘤易感基因检测".equals(text(row(found, 0), R.id.tv_name)));
        // The stub keeps the history per courier and list endpoint, newest first, with the typed
        // keys ahead of the older ones.
        assertEquals(Arrays.asList("肿瘤", "遗传病", "基因", "血常规"), backend.searchHistory.get("L1|app/v3/testItem/getTestItemList"));
        row(found, 0).findViewById(R.id.ib_collect).performClick();
        waitFor("favourite", () -> icon(row(found, 0), R.id.ib_collect) == R.mipmap.collection);
        assertTrue(backend.collects.get("L1").contains("T5"));
        row(found, 0).findViewById(R.id.iv_chose).performClick();
        assertTrue(chosen(row(found, 0)));

        // Submitting from search closes both search and history, and the catalogue's total then
        // includes the item chosen there.
        click(s, R.id.tv_submit);
        assertTrue(s.isFinishing());
        assertTrue(h.isFinishing());
        assertEquals("已选1项，合计：￥3600.00", text(p, R.id.tv_total));
    }

    /** An item's detail from the catalogue, with and without a package discount; an unknown item shows the server's message. */
    @Test
    public void itemDetail() {
        ProjectActivity p = catalogue();
        RecyclerView items = rv(p, R.id.rv_child);
        row(items, 1).performClick();
        ProjectDetailActivity d = start(ProjectDetailActivity.class, nextStarted(p)).get();
        waitFor("detail", () -> "遗传病基因检测".equals(text(d, R.id.tv_name)));
        assertEquals("所属分类：基因检测", text(d, R.id.tv_category));
        assertEquals("检测常见单基因遗传病相关位点", text(d, R.id.tv_jcnr));
        assertEquals("EDTA抗凝全血5ml", text(d, R.id.tv_bbyq));
        assertEquals("遗传风险评估", text(d, R.id.tv_lcyy));
        assertEquals("15个工作日", text(d, R.id.tv_bgsj));
        // Prices on this page show one decimal place, as in "2800.0元".
        assertEquals("2800.0元", text(d, R.id.tv_bgjg));
        assertEquals("高通量测序", text(d, R.id.tv_jcff));
        assertEquals("2500.0元", text(d, R.id.tv_tcyh));
        row(items, 0).performClick();
        ProjectDetailActivity d1 = start(ProjectDetailActivity.class, nextStarted(p)).get();
        waitFor("detail T1", () -> "血常规".equals(text(d1, R.id.tv_name)));
        // An item without a package discount shows a placeholder.
        assertEquals("暂无", text(d1, R.id.tv_tcyh));
        // T99 is unknown to the stub, so the server's message is toasted.
        start(ProjectDetailActivity.class, new Intent(ctx, ProjectDetailActivity.class).putExtra("ID", "T99"));
        waitForToast("项目不存在");
    }
}
