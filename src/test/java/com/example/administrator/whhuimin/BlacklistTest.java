/*
 * Drives the blackboard screens end to end: from the main screen into the heimingdan merchant
 * list, where each row's texts and filled marks are checked, then through a row's view button into
 * heimingdanxq for one merchant's complaints. Marks are read through filled, and getView is also
 * called with a recycled row to prove that marks left from another merchant are cleared. Both
 * lists fill after the screen opens, so each adapter is awaited before its rows are counted.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.heimingdan;
import com.example.administrator.whhuimin.Activity.heimingdanxq;

import org.junit.Test;

/** 小黑板: the merchants with complaints, and one merchant's complaints. */
public class BlacklistTest extends AppTestBase {

    /** A mark shows filled when its background is the filled image, not the empty colour. */
    private static boolean filled(View row, int id) {
        // Any other background type, or a null one, counts as empty, so a filled image that is not
        // a BitmapDrawable would read as empty in every check.
        return row.findViewById(id).getBackground() instanceof BitmapDrawable;
    }

    @Test
    public void blackboardListsMerchantsAndOpensTheirComplaints() {
        MainActivity main = launch();
        click(main, R.id.heimingdan);
        final heimingdan list = next(main, heimingdan.class);
        final ListView view = (ListView) list.findViewById(R.id.heimingdan_list);
        // Waits for the adapter so the count reflects the loaded merchants rather than an empty
        // list.
        await(() -> view.getAdapter() != null);
        assertEquals(2, view.getCount());
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("沙漠餐厅", text(row, R.id.heimingdan_title));
        assertEquals("累计被投诉 3次", text(row, R.id.heimingdan_tousu));
        assertEquals("上菜太慢", text(row, R.id.heimingdan_jianjie));
        // levels 1, 2, 2: the mark is their rounded mean, 2; the latest complaint's level is 2
        assertEquals("2", text(row, R.id.heimingdan_pingfen));
        // A mark of 2 out of 5 fills the second image and leaves the third empty, in both the
        // pinfen and xing rows.
        assertTrue(filled(row, R.id.item_pinfen2));
        assertFalse(filled(row, R.id.item_pinfen3));
        assertTrue(filled(row, R.id.item_xing2));
        assertFalse(filled(row, R.id.item_xing3));
        View second = view.getAdapter().getView(1, null, view);
        // levels 4 and 5 round up to 5
        assertEquals("5", text(second, R.id.heimingdan_pingfen));
        assertTrue(filled(second, R.id.item_pinfen5));
        // a row recycled from the mark-5 merchant shows the mark-2 one's marks only
        View recycled = view.getAdapter().getView(0, second, view);
        assertFalse(filled(recycled, R.id.item_pinfen3));
        assertFalse(filled(recycled, R.id.item_xing3));

        row.findViewById(R.id.heimingdan_chakan).performClick();
        final heimingdanxq detail = next(list, heimingdanxq.class);
        assertEquals("沙漠餐厅", text(detail, R.id.heimingdan_title));
        // The detail screen's own marks sit in its content view, so that view is handed to filled
        // as the row to search.
        assertTrue(filled(detail.findViewById(android.R.id.content), R.id.heimingdan2));
        assertFalse(filled(detail.findViewById(android.R.id.content), R.id.heimingdan3));
        final ListView complaints = (ListView) detail.findViewById(R.id.heimingdan_xq_list);
        await(() -> complaints.getAdapter() != null);
        // Three complaints, the same count the list row gave as 累计被投诉 3次.
        assertEquals(3, complaints.getCount());
        View first = complaints.getAdapter().getView(0, null, complaints);
        assertEquals("菜量不足", text(first, R.id.item_heimingdan_jianjie));
        assertTrue(filled(first, R.id.item_hmd_xing));
        assertFalse(filled(first, R.id.item_hmd_xing2));
        // Reuses the second complaint's row for the first, so no mark from that row may survive on
        // a complaint with only one filled star.
        View reused = complaints.getAdapter().getView(0, complaints.getAdapter().getView(1, null, complaints), complaints);
        assertFalse(filled(reused, R.id.item_hmd_xing2));
    }
}
