/*
 * Checks that the statistics row on my page shows only for a merchant member: member 4 sees it,
 * opens shanghutongji with two card-holder visits and opens one in kehuxinxi, while member 3 never
 * gets the row.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.kehuxinxi;
import com.example.administrator.whhuimin.Activity.shanghutongji;

import org.junit.Test;

/** Merchant statistics: the card holders who used a merchant's offer. */
public class MerchantTest extends AppTestBase {

    @Test
    public void aMerchantSeesItsCardHoldersAndOpensOne() {
        final MainActivity main = myPage("4");
        // The row turns visible after member 4's details load, so the test waits for it.
        await(() -> main.findViewById(R.id.my_tongji).getVisibility() == View.VISIBLE);
        click(main, R.id.my_tongji);
        final shanghutongji stats = next(main, shanghutongji.class);
        assertEquals("商户统计", text(stats, R.id.toolbar_title));
        final ListView list = (ListView) stats.findViewById(R.id.tongji_list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertEquals("2026-11-02", text(list.getAdapter().getView(0, null, list), R.id.item_tongji_date));
        // Position 1, the second visit, belongs to the holder with card WH0005.
        list.performItemClick(null, 1, 1);
        kehuxinxi holder = next(stats, kehuxinxi.class);
        assertEquals("刘芳", text(holder, R.id.kehu_name));
        assertEquals("WH0005", text(holder, R.id.kehu_kahao));
        assertEquals("13800000005", text(holder, R.id.kehu_call));
    }

    @Test
    public void anOrdinaryMemberDoesNotSeeTheRow() {
        MainActivity main = myPage("3");
        // Asserted right after myPage with no wait, so the row must start hidden.
        assertEquals(View.GONE, main.findViewById(R.id.my_tongji).getVisibility());
    }
}
