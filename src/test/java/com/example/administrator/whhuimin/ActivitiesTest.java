/*
 * Walks the activity screens through Robolectric: the recent-activities list and its paging, an
 * activity's detail page with collect, cancel and share, and the 我的收藏 list with paging and
 * refresh. Helpers reach the list from the my page and open its first entry, waiting on counts and
 * texts that come from the stub server's fresh data. Favourites are always checked on a newly
 * opened my page, so each check reflects what the server now holds.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.jinqihuodong;
import com.example.administrator.whhuimin.Activity.main_list_xiangqing;
import com.example.administrator.whhuimin.Activity.shoucang;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Recent activities, an activity's detail (collect, share) and 我的收藏. */
public class ActivitiesTest extends AppTestBase {

    private static jinqihuodong recent() {
        MainActivity main = myPage("1");
        click(main, R.id.my_jinqi);
        final jinqihuodong list = next(main, jinqihuodong.class);
        final ListView view = (ListView) list.findViewById(R.id.main_list);
        // The first page holds ten activities.
        await(() -> view.getCount() == 10);
        return list;
    }

    private static main_list_xiangqing openFirst(jinqihuodong list) {
        ((ListView) list.findViewById(R.id.main_list)).performItemClick(null, 0, 0);
        final main_list_xiangqing detail = next(list, main_list_xiangqing.class);
        // The detail page's name fills in once its data arrives.
        await(() -> "书法艺术节".equals(text(detail, R.id.main_xq_name)));
        return detail;
    }

    private static ListView favourites(MainActivity main) {
        click(main, R.id.my_shoucang);
        // Returns before the list's data arrives; callers wait on its count.
        return (ListView) next(main, shoucang.class).findViewById(R.id.shoucang_list_huodong);
    }

    @Test
    public void recentActivitiesListAndAppendTheNextPage() {
        jinqihuodong list = recent();
        // onLoad is called directly instead of scrolling; the next page brings the count from ten
        // to twelve.
        list.onLoad();
        final ListView view = (ListView) list.findViewById(R.id.main_list);
        await(() -> view.getCount() == 12);
    }

    @Test
    public void collectThenCancelFromTheDetailShowInFavourites() {
        final main_list_xiangqing detail = openFirst(recent());
        // With fresh server data the activity has been collected zero times.
        assertEquals("0", text(detail, R.id.huodong_cishu));
        // Tapping the empty star collects the activity, raising the count to 1 and showing the
        // filled star.
        click(detail, R.id.xing_k);
        await(() -> "1".equals(text(detail, R.id.huodong_cishu)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xing_s).getVisibility());
        final ListView collected = favourites(myPage("1"));
        await(() -> collected.getCount() == 1);
        assertEquals("书法艺术节", ((com.example.administrator.whhuimin.bean.main_list_bean.list) collected.getItemAtPosition(0)).getActivityName());

        // Tapping the filled star cancels, taking the count back to 0 and showing the empty star
        // again.
        click(detail, R.id.xing_s);
        await(() -> "0".equals(text(detail, R.id.huodong_cishu)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.xing_k).getVisibility());
        final ListView none = favourites(myPage("1"));
        // Lets the empty answer arrive before checking the toast and the count.
        settle();
        assertEquals("暂无数据", toast());
        assertEquals(0, none.getCount());
    }

    @Test
    public void favouritesAppendTheNextPageAndRefreshFromTheFirst() throws Exception {
        // Collects twelve activities through the server directly, more than one page of ten.
        for (int i = 1; i <= 12; i++) {
            api("member/collectAct.action?memberId=1&activityId=" + i);
        }
        MainActivity main = myPage("1");
        click(main, R.id.my_shoucang);
        shoucang favourites = next(main, shoucang.class);
        final ListView list = (ListView) favourites.findViewById(R.id.shoucang_list_huodong);
        await(() -> list.getCount() == 10);
        favourites.onLoad();
        await(() -> list.getCount() == 12);
        // A refresh replaces the list with the first page instead of appending, so the count drops
        // back to ten.
        favourites.onRefresh();
        await(() -> list.getCount() == 10);
        favourites.onLoad();
        await(() -> list.getCount() == 12);
        // Tapping the activities tab reloads from the first page, again ten.
        click(favourites, R.id.shoucang_huodong);
        await(() -> list.getCount() == 10);
    }

    @Test
    public void shareHandsTheLinkOn() {
        main_list_xiangqing detail = openFirst(recent());
        click(detail, R.id.huodong_xq_fenxiang);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("activity.activityId=1"));
        assertEquals("WEIXIN 分享成功啦", toast());
    }
}
