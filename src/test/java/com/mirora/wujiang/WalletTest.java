/*
 * Robolectric tests for the wallet and its money screens: balances and paged records, binding a
 * phone before the rice page, exchanges between rice and beans, withdrawal to a bound account, and
 * recharge through the payment cashier. Each test logs in a seeded user, builds each following
 * screen from the intent the one before it started, and checks the screens against the store's
 * user object, read again after each step. The tiles map to store fields as diamonds to zuanShi,
 * beans to bindCoin and rice to flowCoin. Screens left open behind are expected to refresh after a
 * change.
 */
package com.mirora.wujiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.BindPhoneActivity;
import com.mirora.wujiang.activity.ExchangemdActivity;
import com.mirora.wujiang.activity.ExchangemmActivity;
import com.mirora.wujiang.activity.MyprofitAcitvity;
import com.mirora.wujiang.activity.RechargeActivity;
import com.mirora.wujiang.activity.TixianActivity;
import com.mirora.wujiang.activity.WelletActivity;
import com.mirora.wujiang.activity.WithdrawResultActivity;
import com.mirora.wujiang.activity.ZhifubaoActivity;
import com.mirora.wujiang.utils.MyTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Request;
import pay.Cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppRun {

    @Test
    public void walletShowsBalancesAndPagesRecords() throws Exception {
        login(1001);
        refusePlainHttp();
        WelletActivity a = Robolectric.setupActivity(WelletActivity.class);
        ListView list = a.findViewById(R.id.lv_shouzhi);
        // The first page holds 10 records, counted without header or footer views.
        waitFor(() -> records(list) == 10);
        assertEquals("50 300 1200", text(a, R.id.tv_myDiamond) + " " + text(a, R.id.tv_myBean) + " " + text(a, R.id.tv_myRice));
        // The record at adapter position 1 is expected to be the newest one, a withdrawal of 1000.
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("提现 -1000", text(newest, R.id.tv_xuanshang) + " " + text(newest, R.id.tv_bothCount));

        // pulled up at the end of the list: the next page is appended
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View swipe = a.findViewById(R.id.swipe);
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> records(list) == 12);
        assertEquals(0, list.getFooterViewsCount());

        // a balance change shows the first page again, not the page reached
        a.sendBroadcast(new Intent("shua.xin.zuan.shi.shu.liang"));
        waitFor(() -> records(list) != 12);
        assertEquals(10, records(list));
    }

    @Test
    public void riceTileAsksForAPhoneUntilOneIsBound() throws Exception {
        login(1005);
        WelletActivity a = Robolectric.setupActivity(WelletActivity.class);
        waitFor(() -> "150".equals(text(a, R.id.tv_myRice)));
        // User 1005 has no bound phone, so the rice tile opens a dialog whose button leads to
        // BindPhoneActivity.
        click(a.findViewById(R.id.rl_myRice));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.btn_chongzhi));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());

        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        setText(b, R.id.et_phone, "13900000005");
        // tv_code makes the backend put a phoneCode on the user. Any other code (111111, or 222222
        // when 111111 is the real one) is refused, and hasPhone stays 0.
        b.findViewById(R.id.tv_code).performClick();
        JsonObject user = backend.store().user(1005);
        waitFor(() -> user.has("phoneCode"));
        String code = user.get("phoneCode").getAsString();
        setText(b, R.id.et_code, "111111".equals(code) ? "222222" : "111111");
        b.findViewById(R.id.tv_queren).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user.get("hasPhone").getAsInt());
        setText(b, R.id.et_code, code);
        b.findViewById(R.id.tv_queren).performClick();
        waitFor(b::isFinishing);
        assertEquals("13900000005 1", user.get("phone").getAsString() + " " + user.get("hasPhone").getAsInt());

        settle(); // the wallet hears the broadcast and asks again
        settle();
        // With a phone now bound, the tile opens the profit screen instead of the dialog.
        click(a.findViewById(R.id.rl_myRice));
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MyprofitAcitvity.class.getName(), intent.getComponent().getClassName());
        assertEquals(60, intent.getIntExtra("modou", 0));
    }

    @Test
    public void exchangesMoveCoinsAndRefreshTheScreensBehind() throws Exception {
        login(1002);
        WelletActivity wallet = Robolectric.setupActivity(WelletActivity.class);
        waitFor(() -> "300".equals(text(wallet, R.id.tv_myRice)));
        click(wallet.findViewById(R.id.rl_myRice));
        MyprofitAcitvity profit = Robolectric.buildActivity(MyprofitAcitvity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // 300 rice shows as 3.00, because the amount is divided by 100.
        waitFor(() -> "3.00".equals(text(profit, R.id.mmyuan)));
        profit.findViewById(R.id.duihuanmodou).performClick();
        Intent intent = shadowOf(profit).getNextStartedActivity();
        ExchangemdActivity md = Robolectric.buildActivity(ExchangemdActivity.class, intent).setup().get();
        assertEquals("当前陌豆：100", text(md, R.id.tv_modou));
        // 301 is more than the 300 rice and is refused; 200 moves one to one into beans, giving
        // flowCoin 300 - 200 = 100 and bindCoin 100 + 200 = 300.
        setText(md, R.id.et_num, "301");
        md.findViewById(R.id.tv_queren).performClick();
        waitFor(() -> "陌米不足".equals(ShadowToast.getTextOfLatestToast()));
        setText(md, R.id.et_num, "200");
        md.findViewById(R.id.tv_queren).performClick();
        waitFor(md::isFinishing);
        JsonObject user = backend.store().user(1002);
        assertEquals("100 300", user.get("flowCoin") + " " + user.get("bindCoin"));
        // The profit and wallet screens behind must both show the new numbers without being
        // rebuilt.
        waitFor(() -> "100".equals(text(profit, R.id.mmbalance)) && "300".equals(text(wallet, R.id.tv_myBean)));
        assertEquals("100", text(wallet, R.id.tv_myRice));

        // The bean tile exchanges the other way: 50 beans give 50 rice, so flowCoin is 100 + 50 =
        // 150 and bindCoin is 300 - 50 = 250.
        click(wallet.findViewById(R.id.rl_myBean));
        intent = shadowOf(wallet).getNextStartedActivity();
        ExchangemmActivity mm = Robolectric.buildActivity(ExchangemmActivity.class, intent).setup().get();
        assertEquals("当前陌豆：300", text(mm, R.id.tv_modou));
        setText(mm, R.id.et_num, "50");
        mm.findViewById(R.id.tv_queren).performClick();
        waitFor(mm::isFinishing);
        assertEquals("150 250", user.get("flowCoin") + " " + user.get("bindCoin"));
        waitFor(() -> "250".equals(text(wallet, R.id.tv_myBean)));
    }

    @Test
    public void withdrawalBindsAlipayFirstAndRefusesMoreThanTheBalance() throws Exception {
        login(1004);
        MyprofitAcitvity profit = Robolectric.setupActivity(MyprofitAcitvity.class);
        // User 1004 has 900 rice and no bound account, so confirming a withdrawal first asks
        // ZhifubaoActivity for one with startActivityForResult.
        waitFor(() -> "900".equals(text(profit, R.id.mmbalance)));
        profit.findViewById(R.id.tixian_tx).performClick();
        TixianActivity t = Robolectric.buildActivity(TixianActivity.class, shadowOf(profit).getNextStartedActivity()).setup().get();
        waitFor(() -> "未绑定支付宝".equals(text(t, R.id.tv_zhanghao)));
        setText(t, R.id.et_tixian, "500");
        t.findViewById(R.id.tv_queren).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(t).getNextStartedActivityForResult();
        assertEquals(ZhifubaoActivity.class.getName(), ask.intent.getComponent().getClassName());

        ZhifubaoActivity z = Robolectric.buildActivity(ZhifubaoActivity.class, ask.intent).setup().get();
        // tv_yanzhnegma makes the backend put a code on the user; the bind form takes a name, the
        // account twice and that code.
        z.findViewById(R.id.tv_yanzhnegma).performClick();
        JsonObject user = backend.store().user(1004);
        waitFor(() -> user.has("code"));
        setText(z, R.id.name, "沙悟净");
        setText(z, R.id.zhifubao, "wujing@example.com");
        setText(z, R.id.zaici, "wujing@example.com");
        setText(z, R.id.yanzhengma, user.get("code").getAsString());
        z.findViewById(R.id.zhifubao_queren).performClick();
        waitFor(z::isFinishing);
        // The bind screen's result code is handed back with no data, yet TixianActivity still
        // comes to show the bound account.
        shadowOf(t).receiveResult(ask.intent, shadowOf(z).getResultCode(), null);
        waitFor(() -> "支付宝账号：wujing@example.com".equals(text(t, R.id.tv_zhanghao)));

        int withdrawals = backend.store().table("withdrawals").size();
        // 901 is more than the 900 balance and changes nothing. 500 succeeds, leaving 900 - 500 =
        // 400, and the result screen shows 500 divided by 100 as 5.00.
        setText(t, R.id.et_tixian, "901");
        t.findViewById(R.id.tv_queren).performClick();
        waitFor(() -> "陌米不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(900, user.get("flowCoin").getAsInt());
        setText(t, R.id.et_tixian, "500");
        t.findViewById(R.id.tv_queren).performClick();
        waitFor(t::isFinishing);
        Intent result = shadowOf(t).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("wujing@example.com 5.00", result.getStringExtra("phoneNum") + " " + result.getStringExtra("withdrawNum"));
        assertEquals(400, user.get("flowCoin").getAsInt());
        // Rows are appended, so the new withdrawal sits at the index equal to the table size read
        // before it, with status 0.
        JsonObject w = backend.store().table("withdrawals").get(withdrawals);
        assertEquals("1004 500 0", w.get("userId") + " " + w.get("diamandNum") + " " + w.get("status"));
        waitFor(() -> "400".equals(text(profit, R.id.mmbalance)));
    }

    @Test
    public void rechargeCreditsDiamondsOnlyWhenPaid() throws Exception {
        String token = login(1003).getToken();
        // User 1003 has 200 diamonds. Paying 6 while the cashier leaves the payment unanswered
        // shows the unfinished-payment toast, keeps the screen open and credits nothing.
        WelletActivity wallet = Robolectric.setupActivity(WelletActivity.class);
        waitFor(() -> "200".equals(text(wallet, R.id.tv_myDiamond)));
        click(wallet.findViewById(R.id.rl_myDiamond));
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        setText(r, R.id.et_money, "6");
        r.findViewById(R.id.tv_queren).performClick();
        settle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JsonObject user = backend.store().user(1003);
        assertEquals(200, user.get("zuanShi").getAsInt());
        assertFalse(r.isFinishing());
        // Calling the route directly with a trade number no payment answered is refused as well,
        // so the refusal is not only the screen's.
        Request madeUp = new Request(backend.store()); // a trade number that no payment answered
        madeUp.put("token", token);
        madeUp.put("money", "7");
        madeUp.put("tradeNo", "MADE-UP-1");
        assertEquals("支付未完成", ((JsonObject) backend.routes().get("user/rechargeZuanShi").handle(madeUp)).get("data").getAsString());
        assertEquals(200, user.get("zuanShi").getAsInt());

        // Cashier.answer is static. The lambda answers each payment with T followed by the amount,
        // and the finally block puts the old answer back so that later tests see payments
        // unanswered again.
        Cashier.Answer unpaid = Cashier.answer;
        Cashier.answer = (subject, yuan) -> "T" + yuan;
        try {
            r.findViewById(R.id.tv_queren).performClick();
            waitFor(r::isFinishing);
        } finally {
            Cashier.answer = unpaid;
        }
        // Paying 6 credits 60 diamonds, 10 per unit paid: 200 + 60 = 260, and the wallet behind
        // shows the new total.
        assertEquals(260, user.get("zuanShi").getAsInt());
        waitFor(() -> "260".equals(text(wallet, R.id.tv_myDiamond)));
    }

    /** A click on the wallet, which takes one click per 1.5 s. */
    private static void click(View v) {
        ReflectionHelpers.setStaticField(MyTools.class, "lastClickTime", 0L);
        v.performClick();
    }

    private static int records(ListView list) {
        // Counts data rows only, leaving out the list's header and footer views.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
