/*
 * Checks the app's basic parts against the in-process backend: the Dao's stored person, the
 * withdrawal history with paging and its empty state, binding a payout account with a verification
 * code, the withdrawal result screen, and the request paths of HttpTools. Tests that need a user
 * log in first, then use waitFor or settle so requests and their posted callbacks run before the
 * assertions on views, toasts or backend rows.
 */
package com.mirora.wujiang;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirora.wujiang.activity.WithdrawDetailActivity;
import com.mirora.wujiang.activity.WithdrawResultActivity;
import com.mirora.wujiang.activity.ZhifubaoActivity;
import com.mirora.wujiang.db.Dao;
import com.mirora.wujiang.db.person;
import com.mirora.wujiang.utils.HttpTools;
import com.mirora.wujiang.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Endpoint;
import backend.Request;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoundationTest extends AppRun {

    @Test
    public void daoSavesFindsUpdatesAndDrops() throws Exception {
        login(1001);
        Dao dao = new Dao();
        person p = dao.getPerson();
        assertEquals(1001, p.getUserId());
        assertEquals("token-1001", p.getToken());
        p.setUserName("齐天大圣");
        // A fresh Dao reads the change back, which shows update stored it rather than only
        // changing the object.
        assertTrue(dao.update(p, "userName"));
        assertEquals("齐天大圣", new Dao().getPerson().getUserName());
        dao.deleteTable();
        assertNull(dao.getPerson());
    }

    @Test
    public void withdrawDetailListsThePersonsWithdrawals() throws Exception {
        login(1001);
        List<JsonObject> withdrawals = backend.store().table("withdrawals");
        // Nine copies of the first withdrawal get new ids and the dates 2024-03-01 to 2024-03-09;
        // because i stays a single digit, the day stays two characters wide.
        for (int i = 1; i <= 9; i++) { // older ones, for a second page
            JsonObject w = withdrawals.get(0).deepCopy();
            w.addProperty("id", backend.store().nextId("withdrawals"));
            w.addProperty("createTime", "2024-03-0" + i + " 10:00:00");
            withdrawals.add(w);
        }
        WithdrawDetailActivity a = Robolectric.setupActivity(WithdrawDetailActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_detail);
        // The first load shows 11 items. Scrolling to the end adds one more, and the oldest copy,
        // dated March 1, lands at child 10.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        lay(list, 480, 800);
        assertEquals("-1000陌米", text(list.getChildAt(0), R.id.tv_diamondCount));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_dealing).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_dealing).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_noDetail).getVisibility());

        // scrolled to the end: the next page is appended
        list.smoothScrollBy(0, 5000);
        // Three seconds of looper time let the smooth scroll finish and reach the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // A 5000-pixel layout makes every row a child, so getChildAt(10) exists.
        lay(list, 480, 5000);
        assertEquals("2024-03-01 10:00:00", text(list.getChildAt(10), R.id.tv_dealTime));
    }

    @Test
    public void emptyWithdrawHistoryShowsNoDetail() throws Exception {
        login(1002);
        WithdrawDetailActivity a = Robolectric.setupActivity(WithdrawDetailActivity.class);
        // User 1002 has no withdrawals, so the empty-state text becomes visible.
        waitFor(() -> a.findViewById(R.id.tv_noDetail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void alipayBindingAsksForACodeAndBindsWithIt() throws Exception {
        login(1001);
        ZhifubaoActivity a = Robolectric.setupActivity(ZhifubaoActivity.class);
        TextView codeButton = a.findViewById(R.id.tv_yanzhnegma);
        // Asking for a code leaves the button showing the countdown and disabled.
        codeButton.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));
        assertTrue(!codeButton.isEnabled());
        JsonObject user = backend.store().user(1001);

        // Confirming an empty form asks for the real name.
        a.findViewById(R.id.zhifubao_queren).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.name)).setText("孙悟空");
        ((EditText) a.findViewById(R.id.zhifubao)).setText("wukong@example.com");
        ((EditText) a.findViewById(R.id.zaici)).setText("wukong@example.com");
        ((EditText) a.findViewById(R.id.yanzhengma)).setText("000000".equals(user.get("code").getAsString()) ? "111111" : "000000");
        // The code entered is whichever of 000000 and 111111 differs from the stored one, so it is
        // surely wrong: nothing is bound and the screen stays open.
        a.findViewById(R.id.zhifubao_queren).performClick();
        settle();
        assertEquals("", user.get("aliAccount").getAsString());
        assertTrue(!a.isFinishing());

        ((EditText) a.findViewById(R.id.yanzhengma)).setText(user.get("code").getAsString());
        ((EditText) a.findViewById(R.id.zaici)).setText("wukong@example.org");
        // With the right code but a confirmation that doesn't match, nothing is bound.
        a.findViewById(R.id.zhifubao_queren).performClick();
        settle();
        assertEquals("两次输入的支付宝账号不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", user.get("aliAccount").getAsString());
        ((EditText) a.findViewById(R.id.zaici)).setText("wukong@example.com");
        // Once all the fields match, the screen finishes with result code 2 and the backend stores
        // the account.
        a.findViewById(R.id.zhifubao_queren).performClick();
        waitFor(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("wukong@example.com", user.get("aliAccount").getAsString());
    }

    @Test
    public void withdrawResultShowsItsExtras() {
        Intent intent = new Intent().putExtra("phoneNum", "wukong@example.com").putExtra("withdrawNum", "10.00");
        // Needs no login: the values shown come straight from the intent extras.
        WithdrawResultActivity a = Robolectric.buildActivity(WithdrawResultActivity.class, intent).setup().get();
        assertEquals("wukong@example.com", ((TextView) a.findViewById(R.id.tv_phoneNum)).getText().toString());
        assertEquals("10.00", ((TextView) a.findViewById(R.id.tv_withdrawNum)).getText().toString());
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void requestsReachTheBackendAsGetFormMultipartAndHttps() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        // The echo route records the token and the text of any upImg file, so each call's arrival
        // and body format can be checked.
        backend.routes().put("echo", new Endpoint() {
            @Override
            public Object handle(Request req) {
                String file = req.file("upImg") == null ? "" : new String(req.file("upImg").bytes());
                seen.set(req.params().get("token") + "|" + file);
                return Store.ok("ok");
            }
        });
        File pic = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write("PNG".getBytes());
        }
        AtomicReference<String> result = new AtomicReference<>();
        // Four paths: GET, form POST, multipart POST with a 3-byte file, and POST over HTTPS. Only
        // the multipart one expects the file text.
        String[][] calls = {{"http://api.example/wuJiang/echo", "get"}, {"http://api.example/wuJiang/echo", "post"},
                {"http://api.example/wuJiang/echo", "file"}, {"https://api.chatservice.example/wuJiang/echo", "post"}};
        String[] expected = {"t|", "t|", "t|PNG", "t|"};
        for (int i = 0; i < calls.length; i++) {
            RequestParams params = new RequestParams(calls[i][0]);
            params.addBodyParameter("token", "t");
            if ("file".equals(calls[i][1])) {
                params.addBodyParameter("upImg", pic);
            }
            // Clearing the result first makes waitFor wait for this call's answer, not the
            // previous one.
            result.set(null);
            if ("get".equals(calls[i][1])) {
                HttpTools.xGet(params, result::set);
            } else {
                HttpTools.xPost(params, result::set);
            }
            waitFor(() -> result.get() != null);
            assertEquals("200", JsonUtils.getStatus(result.get()));
            // The message names the URL and mode, so a failure shows which of the four paths went
            // wrong.
            assertEquals(calls[i][0] + " " + calls[i][1], expected[i], seen.get());
        }
    }
}
