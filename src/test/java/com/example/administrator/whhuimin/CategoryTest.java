/*
 * Covers the category page inside MainActivity: its horizontal henglistview strips, the category
 * list in fenlei_Activity with paging, the fenlei_xiangqing detail with collecting into shoucang,
 * keyword search in Search_fenlei and the guide list. Each test starts from launch or a built
 * activity, follows a click to the next activity with next, and awaits the server's data before
 * asserting. The collect test carries state across screens: the detail's star toggle changes what
 * a freshly built shoucang lists.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.Search_fenlei;
import com.example.administrator.whhuimin.Activity.fenlei_Activity;
import com.example.administrator.whhuimin.Activity.fenlei_xiangqing;
import com.example.administrator.whhuimin.Activity.gonglue_activity;
import com.example.administrator.whhuimin.Activity.shoucang;
import com.example.administrator.whhuimin.others.henglistview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The category page: strips, a category's list, element detail and collection, keyword search, guides. */
public class CategoryTest extends AppTestBase {

    private static fenlei_xiangqing openFirstScenic(MainActivity main) {
        // Walks down from the strip to its first item (strip, first child, that child's first row,
        // its first child); any change in the strip's view nesting breaks this path.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.fenlei_jingdian)).getChildAt(0)).getChildAt(0);
        row.getChildAt(0).performClick();
        final fenlei_xiangqing detail = next(main, fenlei_xiangqing.class);
        // Waits for the name because the detail fills after the screen opens.
        await(() -> text(detail, R.id.fenlei_xq_name).length() > 0);
        return detail;
    }

    @Test
    public void stripItemOpensItsDetail() {
        fenlei_xiangqing detail = openFirstScenic(launch());
        assertEquals("乌海湖", text(detail, R.id.fenlei_xq_name));
        assertEquals("0473-2000001", text(detail, R.id.fenlei_xq_call));
    }

    @Test
    public void returningRefetchesTheStripsOnceWhileTheirItemsStillOpen() {
        // Built with a controller instead of launch so the test can pause and resume the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final henglistview strip = (henglistview) main.findViewById(R.id.fenlei_jingdian);
        await(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0);
        int count = strip.getAdapter().getCount();
        // After two pause and resume cycles the strip still opens item 0 with id 1, and once the
        // fetch settles its count equals the first load, so resuming replaces the items rather
        // than adding to them.
        controller.pause().resume().pause().resume();
        strip.performItemClick(null, 0, 0);
        assertEquals("1", next(main, fenlei_xiangqing.class).getIntent().getStringExtra("id"));
        settle();
        assertEquals(count, strip.getAdapter().getCount());
    }

    @Test
    public void categoryButtonListsThatCategoryPageByPage() {
        MainActivity main = launch();
        click(main, R.id.fenlei_btn_jingdian);
        final fenlei_Activity list = next(main, fenlei_Activity.class);
        assertEquals("景区", text(list, R.id.toolbar_title));
        final ListView view = (ListView) list.findViewById(R.id.fenlei_list);
        // The first page holds 10 items; onLoad appends the remaining 2 for 12, and onRefresh
        // drops back to the first 10.
        await(() -> view.getCount() == 10);
        list.onLoad();
        await(() -> view.getCount() == 12);
        list.onRefresh();
        await(() -> view.getCount() == 10);
        // Position 1 after the refresh is the second item, 甘德尔山.
        view.performItemClick(null, 1, 1);
        final fenlei_xiangqing detail = next(list, fenlei_xiangqing.class);
        await(() -> "甘德尔山".equals(text(detail, R.id.fenlei_xq_name)));
    }

    @Test
    public void collectedElementShowsInFavouritesUntilCancelled() {
        signIn("1");
        final fenlei_xiangqing detail = openFirstScenic(launch());
        click(detail, R.id.xing_k);
        // xing_k and xing_s swap visibility on each toggle, so which one shows gives the collected
        // state.
        await(() -> detail.findViewById(R.id.xing_s).getVisibility() == View.VISIBLE);
        assertEquals("收藏成功", toast());
        // A new shoucang is built so it fetches the favourites after the collect.
        final shoucang favourites = Robolectric.buildActivity(shoucang.class).setup().get();
        click(favourites, R.id.shoucang_jingdian);
        final ListView jingdian = (ListView) favourites.findViewById(R.id.shoucang_list_jingdian);
        await(() -> jingdian.getCount() == 1);
        jingdian.performItemClick(null, 0, 0);
        // The favourite reopens its detail with its category passed as the fenlei extra.
        assertEquals("景区", shadowOf(favourites).getNextStartedActivity().getStringExtra("fenlei"));

        click(detail, R.id.xing_s);
        await(() -> detail.findViewById(R.id.xing_k).getVisibility() == View.VISIBLE);
        final shoucang again = Robolectric.buildActivity(shoucang.class).setup().get();
        click(again, R.id.shoucang_jingdian);
        settle();
        // After the cancel the favourites come back empty: the no-data toast and no rows.
        assertEquals("暂无数据", toast());
        assertEquals(0, ((ListView) again.findViewById(R.id.shoucang_list_jingdian)).getCount());
    }

    @Test
    public void keywordSearchListsMatchesAndOpensOne() {
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.fenlei_search_edxt)).setText("湖");
        click(main, R.id.fenlei_search);
        final Search_fenlei search = next(main, Search_fenlei.class);
        final ListView view = (ListView) search.findViewById(R.id.search_list);
        // The keyword 湖 matches three items, fewer than a page, so onLoad finds nothing more and
        // says so while the three rows stay.
        await(() -> view.getCount() == 3);
        search.onLoad();
        settle();
        assertEquals("暂无数据", toast());
        assertEquals(3, view.getCount());
        // Position 2 is the third match, 湖景酒店.
        view.performItemClick(null, 2, 2);
        final fenlei_xiangqing detail = next(search, fenlei_xiangqing.class);
        await(() -> "湖景酒店".equals(text(detail, R.id.fenlei_xq_name)));
    }

    @Test
    public void emptyKeywordIsRefused() {
        MainActivity main = launch();
        click(main, R.id.fenlei_search);
        // An empty keyword is refused with a toast, and no activity is started.
        assertEquals("搜索内容不能为空", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guideButtonListsTheGuides() {
        MainActivity main = launch();
        click(main, R.id.fenlei_btn_gonglue);
        final gonglue_activity guides = next(main, gonglue_activity.class);
        assertEquals("攻略", text(guides, R.id.toolbar_title));
        final ListView view = (ListView) guides.findViewById(R.id.gonglue_list);
        await(() -> view.getCount() == 3);
        // Each guide item is its title, date and text joined by newlines.
        assertEquals("乌海湖一日游\n2026-06-01\n上午游船，下午看日落。", view.getItemAtPosition(0));
    }
}
