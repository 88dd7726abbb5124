/*
 * Tests the Search screen reached from the launcher's search button: it opens with a first page of
 * 10 units, a name search narrows it, onLoad appends the next page, and a name with no match
 * empties it. openSearch is the shared start, so every test begins after the first page has
 * loaded.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.Search;
import com.example.administrator.whhuimin.Activity.youhui_xiangqing;

import org.junit.Test;

/** Discount units: the launcher's search entry, paging, and a unit's detail. */
public class SearchTest extends AppTestBase {

    private static Search openSearch() {
        MainActivity main = launch();
        click(main, R.id.main_search);
        final Search search = next(main, Search.class);
        final ListView view = (ListView) search.findViewById(R.id.search_list);
        // Waiting for 10 rows makes sure the first page is in before a test types or loads more.
        await(() -> view.getCount() == 10);
        return search;
    }

    @Test
    public void searchByNameAndOpenAUnit() {
        Search search = openSearch();
        ((EditText) search.findViewById(R.id.search_edxt)).setText("景区");
        click(search, R.id.search_btn);
        final ListView view = (ListView) search.findViewById(R.id.search_list);
        // 景区 matches three units; position 1 is 甘德尔山景区.
        await(() -> view.getCount() == 3);
        view.performItemClick(null, 1, 1);
        final youhui_xiangqing detail = next(search, youhui_xiangqing.class);
        await(() -> text(detail, R.id.youhui_xq_name).length() > 0);
        assertEquals("甘德尔山景区", text(detail, R.id.youhui_xq_name));
        assertEquals("门票免费", text(detail, R.id.youhui_xq_discount));
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        Search search = openSearch();
        // onLoad is called directly instead of by a pull; the second page brings the total from 10
        // to 12.
        search.onLoad();
        final ListView view = (ListView) search.findViewById(R.id.search_list);
        await(() -> view.getCount() == 12);
    }

    @Test
    public void aNameThatMatchesNothingSaysNoData() {
        Search search = openSearch();
        ((EditText) search.findViewById(R.id.search_edxt)).setText("没有这家");
        click(search, R.id.search_btn);
        await(() -> "暂无数据".equals(toast()));
        // A search with no match clears the earlier 10 rows instead of keeping them.
        assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getCount());
    }
}
