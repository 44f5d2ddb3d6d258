/*
 * Drives the first-run and sign-in screens through ScreenTestBase's helpers: the guide pager and
 * its agreement dialog, login checks and a successful login, and the SMS password reset with its
 * countdown. Each test opens an activity, types into and clicks views by id, then reads the
 * outcome from toasts, the next started intent, shared preferences and the backend's courier
 * records and SMS codes. Steps that reach the server are followed by waitFor or waitForToast.
 * Checks the form makes locally are asserted right after the click.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.cynolix.ylzswl.activity.FindPwdActivity;
import com.cynolix.ylzswl.activity.GuideActivity;
import com.cynolix.ylzswl.activity.LoginActivity;
import com.cynolix.ylzswl.activity.web.WebActivity;
import com.cynolix.ylzswl.dialog.AgreementDialog;
import com.aldenex.frame.leading.ScrollerViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The guide with its agreement, logging in, and resetting a forgotten password. */
public class GuideLoginTest extends ScreenTestBase {

    /**
     * Scans every page of the pager for a visible btn_guide and returns it, or null if none is
     * visible; a second visible one fails the test, so at most one page may show it.
     */
    private static View enterButton(ScrollerViewPager pager) {
        View enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_guide);
            if (b.getVisibility() == View.VISIBLE) {
                assertNull(enter);
                enter = b;
            }
        }
        return enter;
    }

    /** Three pages, the enter button only on the last; the agreement's link opens the web page, agreeing opens login. */
    @Test
    public void guideAgreementThenLogin() {
        GuideActivity guide = open(GuideActivity.class, new Intent());
        ScrollerViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each page change is followed by idling the main looper, so any work posted during the
        // change runs before visibility is checked.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertNull(enterButton(pager));
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View enter = enterButton(pager);
        // The enter button does not go straight to login; it shows the agreement dialog first.
        enter.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        TextView content = dialog.findViewById(R.id.dialog_agreement_tv_content);
        Spanned text = (Spanned) content.getText();
        // There must be exactly one clickable span, and its text must be wrapped in 《 》 title
        // marks.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertTrue(text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().matches("《.*》"));
        links[0].onClick(content);
        // The link starts WebActivity, whose only WebView must load the url passed in its extras.
        Intent web = nextStarted(guide);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = open(WebActivity.class, web);
        assertEquals(web.getStringExtra("url"), shadowOf(find(page.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0)).getLastLoadedUrl());
        // Following the link leaves the dialog showing, so the user still has to agree.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_agreement_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog, starts LoginActivity and finishes the guide.
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /**
     * Opens a fresh LoginActivity, fills in both fields and taps login, then returns the activity
     * so the caller can check the outcome.
     */
    private LoginActivity loginWith(String phone, String pwd) {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_login_pwd, pwd);
        click(a, R.id.btn_login);
        return a;
    }

    /** A courier logs in with phone and password and reaches the main screen. */
    @Test
    public void logIn() {
        LoginActivity a = loginWith("13800000001", "123456");
        // Login completes asynchronously, and the activity finishing marks that it is done.
        waitFor("main screen", a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful login stores the login flag and the courier's id, name and service phone.
        assertTrue(SharedPreferencesUtil.getBoolean(ctx, "is_login"));
        assertEquals("L1", SharedPreferencesUtil.getString(ctx, "user_id"));
        assertEquals("张三", SharedPreferencesUtil.getString(ctx, "user_name"));
        assertEquals(backend.serviceTel, SharedPreferencesUtil.getString(ctx, "user_serviceTel"));
    }

    /** Empty phone, wrong length, empty password stop on the phone; a wrong password shows the server's message. */
    @Test
    public void logInChecks() {
        // Each case holds a phone, a password and the expected toast; a phone one digit short of
        // 11 is rejected as badly formed.
        String[][] cases = {{"", "123456", "请输入手机号码"}, {"1380000000", "123456", "手机号格式不正确"},
                {"13800000001", "", "请输入密码"}};
        for (String[] c : cases) {
            LoginActivity a = loginWith(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No dialog ever appears, so each case is stopped locally before any request is made.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // A wrong password does reach the server: its message shows as a toast, nothing is
        // started, the login flag stays false and the progress dialog ends closed.
        LoginActivity a = loginWith("13800000001", "654321");
        waitForToast("账号或密码错误");
        assertFalse(a.isFinishing());
        assertNull(nextStarted(a));
        assertFalse(SharedPreferencesUtil.getBoolean(ctx, "is_login"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The SMS code with its 60 s countdown, a new password, then logging in with it. */
    @Test
    public void forgotPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.tv_login_dg_pwd);
        Intent i = nextStarted(login);
        assertEquals(FindPwdActivity.class.getName(), i.getComponent().getClassName());
        FindPwdActivity a = open(FindPwdActivity.class, i);
        TextView code = a.findViewById(R.id.regist_cm_code);
        String label = code.getText().toString();
        type(a, R.id.et_regist_phone, "13800000001");
        click(a, R.id.regist_cm_code);
        // Once the code is requested, the button disables itself and counts down from 60.
        waitFor("countdown", () -> !code.isEnabled() && code.getText().toString().startsWith("60"));
        assertTrue(backend.smsCodes.containsKey("13800000001"));
        // Advancing the main looper's clock by 30 s brings the label to 30; another 31 s takes it
        // past zero and restores the original label and the enabled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(code.getText().toString().startsWith("30") && !code.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(label, code.getText().toString());
        assertTrue(code.isEnabled());

        // The code is the one the backend stored for that phone, so the reset is accepted.
        type(a, R.id.et_input_code, backend.smsCodes.get("13800000001"));
        type(a, R.id.et_input_pwd, "abc888");
        type(a, R.id.et_register_com_pwd, "abc888");
        click(a, R.id.btn_regist);
        waitFor("reset", a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The new password is written to courier L1's record, and logging in with it then reaches
        // the main screen.
        assertEquals("abc888", backend.couriers.get("L1").getString("pwd"));

        LoginActivity again = loginWith("13800000001", "abc888");
        waitFor("main screen", again::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** The form's checks, and a wrong code refused by the server. */
    @Test
    public void forgotPasswordChecks() {
        // The checks run in order and each click stops at the first failing field: the phone when
        // requesting a code, then the code, the repeated password and the match when submitting.
        FindPwdActivity a = open(FindPwdActivity.class, new Intent());
        click(a, R.id.regist_cm_code);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_regist_phone, "138000");
        click(a, R.id.regist_cm_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither refused request reached the server, since no code was stored.
        assertTrue(backend.smsCodes.isEmpty());
        type(a, R.id.et_regist_phone, "13800000001");
        click(a, R.id.btn_regist);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_input_code, "000000");
        type(a, R.id.et_input_pwd, "abc888");
        click(a, R.id.btn_regist);
        assertEquals("请重复输入新密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_com_pwd, "abc889");
        click(a, R.id.btn_regist);
        assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_register_com_pwd, "abc888");
        click(a, R.id.btn_regist);
        // 000000 passes the local checks but the server rejects it, so the screen stays open and
        // the password keeps its original value.
        waitForToast("验证码错误或已过期");
        assertFalse(a.isFinishing());
        assertEquals("123456", backend.couriers.get("L1").getString("pwd"));
    }
}
