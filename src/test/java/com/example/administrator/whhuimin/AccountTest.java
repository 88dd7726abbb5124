/*
 * Drives the account screens through Robolectric against the stub server: logging in from a
 * signed-out start, the 我的 page, profile edits, password change, avatar upload, signing out and
 * the rows that open other pages. Each test moves from screen to screen with the base class's
 * click, next and await helpers. Checks cover what is shown, the toast, the saved "login"
 * preference and, where it matters, the server's own data read back through api.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.example.administrator.whhuimin.Activity.SET;
import com.example.administrator.whhuimin.Activity.denglu;
import com.example.administrator.whhuimin.Activity.jihuoma;
import com.example.administrator.whhuimin.Activity.jinqihuodong;
import com.example.administrator.whhuimin.Activity.xiugaiMM;
import com.example.administrator.whhuimin.Activity.xiugaixinxi;
import com.example.administrator.whhuimin.others.PreferenceUtils;
import com.example.administrator.whhuimin.others.henglistview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Login, the 我的 page, profile, settings, 激活码. */
public class AccountTest extends AppTestBase {

    /**
     * Fills both fields and taps login without waiting; callers await a toast or the page
     * finishing.
     */
    private static denglu login(String phone, String password) {
        denglu login = Robolectric.buildActivity(denglu.class).setup().get();
        ((EditText) login.findViewById(R.id.denglu_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.denglu_password)).setText(password);
        click(login, R.id.denglu_btn);
        return login;
    }

    @Test
    public void signedOutTheMyTabOpensLoginAndLoginShowsTheMember() {
        // No signIn here, so the "login" preference starts empty and the my tab treats the user as
        // signed out.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_my);
        // The toast can be checked at once because click idles the main thread.
        assertEquals("用户尚未登录", toast());
        final denglu login = next(main, denglu.class);
        assertEquals("登录", text(login, R.id.toolbar_title));
        ((EditText) login.findViewById(R.id.denglu_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.denglu_password)).setText("123456");
        click(login, R.id.denglu_btn);
        // A successful login finishes the page and starts a fresh MainActivity, which next opens.
        await(login::isFinishing);
        MainActivity fresh = next(login, MainActivity.class);
        click(fresh, R.id.main_tab_my);
        // The member's details arrive later from the server, hence the wait.
        await(() -> "小王".equals(text(fresh, R.id.my_name)));
        assertEquals("未申请", text(fresh, R.id.my_shenhe));
    }

    @Test
    public void leavingEitherTabBeforeItsDataCameIsSafe() {
        signIn("1");
        // hold keeps every answer back while the my tab and then the category tab are opened, so
        // the answers land only after the app has left the page that asked for them.
        Runnable release = hold();
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.main_tab_my);
            click(main, R.id.main_tab_fenlei);
        } finally {
            // Releasing in finally frees the request limit even if a click throws, so later tests
            // are not left stuck behind it.
            release.run();
        }
        // Lets the held answers arrive and be handled before the checks.
        settle();
        // The my page's views are gone, so its late answer neither failed nor brought the page
        // back.
        assertNull(main.findViewById(R.id.my_name));
        // The category tab still filled its strip from its own answer.
        assertTrue(((henglistview) main.findViewById(R.id.fenlei_jingdian)).getAdapter().getCount() > 0);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        final denglu login = login("13800000001", "654321");
        await(() -> "密码错误".equals(toast()));
        // A refused login must leave no id saved.
        assertTrue(new PreferenceUtils(login).getPreference("login").isEmpty());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        // With the password empty, the check happens in the app: a toast, nothing saved and no
        // page started.
        denglu login = login("13800000001", "");
        assertEquals("请输入手机号和密码", toast());
        assertTrue(new PreferenceUtils(login).getPreference("login").isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nicknameChangeIsShownAndKept() throws Exception {
        MainActivity main = myPage("1");
        click(main, R.id.my_img);
        final xiugaixinxi profile = next(main, xiugaixinxi.class);
        // Waits until the profile page shows the member's data before editing.
        await(() -> "13800000001".equals(text(profile, R.id.myxq_phone)));
        click(profile, R.id.myxq_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input has no id, so find takes the first EditText in the dialog's window.
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText("老王");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "修改成功".equals(toast()));
        assertEquals("老王", text(profile, R.id.myxq_name));
        // The new nickname must be stored on the server too, not only shown.
        assertEquals("老王", api("member/detail.action?memberId=1").getJSONObject("detail").getString("nickName"));
    }

    @Test
    public void passwordChangeThenLoginWithTheNewOne() {
        MainActivity main = myPage("1");
        click(main, R.id.my_set);
        SET settings = next(main, SET.class);
        assertEquals("设置", text(settings, R.id.toolbar_title));
        click(settings, R.id.set_xiugai);
        final xiugaiMM change = next(settings, xiugaiMM.class);
        // Empty fields are refused first, then a mismatched pair, before a valid change goes out.
        click(change, R.id.zhaohui_btn);
        assertEquals("请输入新密码", toast());
        ((EditText) change.findViewById(R.id.zhaohui_password)).setText("abc123");
        ((EditText) change.findViewById(R.id.zhaohui_password2)).setText("abc124");
        click(change, R.id.zhaohui_btn);
        assertEquals("两次输入的密码不一致", toast());
        ((EditText) change.findViewById(R.id.zhaohui_password2)).setText("abc123");
        // the password goes in the request's body, not in its URL
        assertNull(sent(() -> click(change, R.id.zhaohui_btn)).url().queryParameter("paswd"));
        await(change::isFinishing);
        assertEquals("修改成功", toast());
        // The old password is now refused, and the login request also keeps the password out of
        // its URL.
        assertNull(sent(() -> login("13800000001", "123456")).url().queryParameter("paswd"));
        await(() -> "密码错误".equals(toast()));
        final denglu login = login("13800000001", "abc123");
        await(login::isFinishing);
        // Logging in with the new password saves member id "1".
        assertEquals("1", new PreferenceUtils(login).getPreference("login").get("id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedCompressedAndUploaded() throws Exception {
        // The test's NATIVE graphics mode makes this picture and the app's compression produce
        // real image bytes.
        picture();
        MainActivity main = myPage("1");
        click(main, R.id.my_img);
        xiugaixinxi profile = next(main, xiugaixinxi.class);
        click(profile, R.id.myxq_img);
        // pickPhoto answers the picker that the tap on the avatar started.
        pickPhoto(profile);
        // The upload is done once the server's headIcon turns into a .jpg path, so the PNG was
        // converted before it was sent.
        await(() -> {
            try {
                return api("member/detail.action?memberId=1").getJSONObject("detail").getString("headIcon").endsWith(".jpg");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        String url = api("member/detail.action?memberId=1").getJSONObject("detail").getString("headIcon");
        // The stored path must name a file that the portal host actually serves.
        assertNotEquals(404, ((java.net.HttpURLConnection) new java.net.URL("http://portal.example/wuhhmk" + url).openConnection()).getResponseCode());
    }

    @Test
    public void signOutClearsTheLoginAndOpensLogin() {
        MainActivity main = myPage("1");
        click(main, R.id.my_set);
        SET settings = next(main, SET.class);
        click(settings, R.id.set_tuichu);
        // Signing out empties the whole "login" file.
        assertTrue(new PreferenceUtils(RuntimeEnvironment.getApplication()).getPreference("login").isEmpty());
        next(settings, denglu.class);
    }

    @Test
    public void recentActivitiesAndActivationCodeRowsOpenTheirPages() {
        MainActivity main = myPage("1");
        click(main, R.id.my_jinqi);
        next(main, jinqihuodong.class);
        // next takes the started pages in order, so the second row's page is read after the first
        // one's.
        click(main, R.id.my_jihuoma);
        assertEquals("激活码", text(next(main, jihuoma.class), R.id.toolbar_title));
    }
}
