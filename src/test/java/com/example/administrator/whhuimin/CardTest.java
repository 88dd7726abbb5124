/*
 * Exercises every branch of the my-page card row, chosen by member: member 1 has no card and gets
 * a dialog whose choice 0 opens the huiminka_bl application and choice 1 the yiyouhuzhao link
 * form, member 2 lands on zhifu to pay, member 3 on myhuiminka. Results are checked on screen and
 * also through api calls to member/detail.action, whose isok and ExistStatus fields show the
 * server's state after each step. Requests are captured with sent to check their paths and that
 * personal numbers stay out of the URL.
 */
package com.example.administrator.whhuimin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.whhuimin.Activity.dingdan;
import com.example.administrator.whhuimin.Activity.huiminka_bl;
import com.example.administrator.whhuimin.Activity.myhuiminka;
import com.example.administrator.whhuimin.Activity.yiyouhuzhao;
import com.example.administrator.whhuimin.Activity.zhifu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The benefit card: each branch of the card row, apply, link, my card, pay, my orders. */
public class CardTest extends AppTestBase {

    /**
     * Reads the member's isok flag; these tests see 0 after a refused link, 1 after a successful
     * one, and 2 for member 2, whose payment is unfinished.
     */
    private static String isok(String memberId) throws Exception {
        return api("member/detail.action?memberId=" + memberId).getString("isok");
    }

    /** Opens the card row's dialog (no card, no application) and picks one of its two choices. */
    private static MainActivity chooseInCardDialog(int which) {
        MainActivity main = myPage("1");
        click(main, R.id.my_huiminka);
        // The dialog is taken as ShadowDialog's latest, so it must be the one this click just
        // opened; its list order decides that 0 means apply and 1 means link.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, which, which);
        return main;
    }

    @Test
    public void noCardOffersToApplyAndApplyingPutsTheCardUnderReview() throws Exception {
        picture();
        MainActivity main = chooseInCardDialog(0);
        final huiminka_bl apply = next(main, huiminka_bl.class);
        // Without a type extra the passport row stays hidden; the next test starts huiminka_bl
        // with type 1 and sees it shown.
        assertEquals(View.GONE, apply.findViewById(R.id.huzhao_lin).getVisibility());
        ((EditText) apply.findViewById(R.id.yanzhen_name)).setText("王伟");
        ((EditText) apply.findViewById(R.id.yanzhen_shenfenzheng)).setText("150302199101011111");
        click(apply, R.id.yanzhen_btn);
        // Submitting before both photos are chosen stops at this toast even though the name and ID
        // number are filled.
        assertEquals("请选择好图片", toast());
        // each photo is uploaded as the side that was tapped, whichever comes first
        assertEquals("/wuhhmk/json/member/uploadIdcardFAN.action", sent(() -> {
            click(apply, R.id.shenfen_f);
            pickPhoto(apply);
        }).url().encodedPath());
        assertEquals("/wuhhmk/json/member/uploadIdcardZH.action", sent(() -> {
            click(apply, R.id.shenfen_z);
            pickPhoto(apply);
        }).url().encodedPath());
        settle();
        // the name and the ID number go in the request's body, not in its URL
        assertNull(sent(() -> click(apply, R.id.yanzhen_btn)).url().queryParameter("idcard"));
        await(() -> "提交成功".equals(toast()));
        // The screen closes itself once the server accepts, and only then is the member's
        // ExistStatus read back as 审核中.
        await(apply::isFinishing);
        assertEquals("审核中", api("member/detail.action?memberId=1").getJSONObject("detail").getString("ExistStatus"));
        MainActivity again = myPage("1");
        click(again, R.id.my_huiminka);
        // With the application under review, the row is found disabled after the click instead of
        // opening the dialog again.
        assertFalse(again.findViewById(R.id.my_huiminka).isEnabled());
    }

    @Test
    public void anIdNumberOfTheWrongLengthIsRefused() {
        signIn("1");
        Intent intent = new Intent().putExtra("type", "1");
        // Built directly with type 1 instead of through the dialog, which shows the passport row.
        huiminka_bl apply = Robolectric.buildActivity(huiminka_bl.class, intent).setup().get();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.huzhao_lin).getVisibility());
        ((EditText) apply.findViewById(R.id.yanzhen_name)).setText("王伟");
        ((EditText) apply.findViewById(R.id.yanzhen_shenfenzheng)).setText("15030219910101");
        click(apply, R.id.yanzhen_btn);
        assertEquals("请输入正确的身份证信息之后在做提交", toast());
    }

    @Test
    public void thePassportPhotoIsUploadedAsTheLicence() throws Exception {
        picture();
        signIn("1");
        final huiminka_bl apply = Robolectric.buildActivity(huiminka_bl.class, new Intent().putExtra("type", "1")).setup().get();
        // Compared as the full URL, so both host and path of license.action are checked for the
        // passport photo.
        assertEquals("http://service.example/wuhhmk/json/member/license.action", sent(() -> {
            click(apply, R.id.huzhao);
            pickPhoto(apply);
        }).url().toString());
    }

    /**
     * Fills and submits the link form; success and refusal both end in a dialog, so the helper
     * waits for one to be showing before the caller reads its message.
     */
    private static yiyouhuzhao link(String card, String idCard) {
        final yiyouhuzhao link = next(chooseInCardDialog(1), yiyouhuzhao.class);
        ((EditText) link.findViewById(R.id.yanzhen_huzhao)).setText(card);
        ((EditText) link.findViewById(R.id.yanzhen_shenfenzheng)).setText(idCard);
        // the ID card and card numbers go in the request's body, not in its URL
        assertNull(sent(() -> click(link, R.id.yanzhen_btn)).url().queryParameter("idCard"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return link;
    }

    private static String dialogMessage() {
        // AlertDialog keeps its message text under android.R.id.message, so it is read from the
        // dialog's decor view.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void linkingASeededCardActivatesIt() throws Exception {
        // WH1001 with this ID number is one of the server's seeded cards, so the link succeeds and
        // member 1's isok becomes 1.
        link("WH1001", "150302199001011234");
        assertEquals("绑定成功", dialogMessage());
        assertEquals("1", isok("1"));
    }

    @Test
    public void aWrongCardNumberIsRefused() throws Exception {
        // The same ID number with an unseeded card number is refused, and isok stays 0.
        link("WH9999", "150302199001011234");
        assertEquals("惠民卡号或身份证号不正确", dialogMessage());
        assertEquals("0", isok("1"));
    }

    @Test
    public void anActiveCardShowsTheCardAndItsRules() {
        MainActivity main = myPage("3");
        click(main, R.id.my_huiminka);
        final myhuiminka card = next(main, myhuiminka.class);
        // Waits on the number text because the card details arrive after the screen opens.
        await(() -> "编号: WH0003".equals(text(card, R.id.huzhao_hao)));
        assertEquals("有效期: 2027-12-31", text(card, R.id.huzhao_youxiaoqi));
        click(card, R.id.wenhao_btn);
        // Only checks that the question button opens some dialog; the rules text itself is not
        // checked.
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payAnswersUnpaidAndTheOrderShowsInMyOrders() throws Exception {
        MainActivity main = myPage("2");
        click(main, R.id.my_huiminka);
        final zhifu pay = next(main, zhifu.class);
        click(pay, R.id.zhifu_btn);
        // The status text starts empty and is filled by the pay response.
        await(() -> text(pay, R.id.zhifu_zhuangtai).length() > 0);
        assertEquals("支付未完成，订单等待付款", text(pay, R.id.zhifu_zhuangtai));
        // An unfinished payment keeps the pay screen open.
        assertFalse(pay.isFinishing());
        assertEquals("2", isok("2"));
        MainActivity again = myPage("2");
        click(again, R.id.my_huiminka);
        // Opening zhifu again shows an unpaid member still lands on the pay screen; the order then
        // lists in my orders with the card as its item.
        next(again, zhifu.class);
        click(again, R.id.my_dingdan);
        final dingdan orders = next(again, dingdan.class);
        final ListView list = (ListView) orders.findViewById(R.id.dingdan_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertEquals("惠民卡", text(list.getAdapter().getView(0, null, list), R.id.item_zhifu_name));
    }
}
