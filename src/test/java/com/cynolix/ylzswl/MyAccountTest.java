/*
 * Robolectric tests that drive the account screens against the stubbed backend: the My tab of
 * MainActivity, the profile editor, the password change and the phone change. Each test logs in as
 * courier L1, fills in fields and clicks through a screen. It then checks the latest toast, the
 * courier record held by the stub and the values left in shared preferences. myTab builds
 * MainActivity, keeps its controller in main and returns the MyFragment view, so a test can read
 * that view and later pause and resume the activity to make it reload.
 */
package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.cynolix.ylzswl.activity.AmendLoginPwdActivity;
import com.cynolix.ylzswl.fragment.MyFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.cynolix.ylzswl.activity.LoginActivity;
import com.cynolix.ylzswl.activity.MyProfileActivity;
import com.cynolix.ylzswl.activity.UpDataPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The My tab, edit profile, change password, change phone. */
public class MyAccountTest extends ScreenTestBase {

    /**
     * Controller of the MainActivity that myTab built; a test pauses and resumes it to refresh the
     * tab, and reads isFinishing from it after logout.
     */
    private ActivityController<MainActivity> main;

    /**
     * Puts versionCode 1 into the stub's version answer and logs in before the activity is set up.
     * It then switches tabs and waits for the logout row before looking up the fragment, so
     * getFragments holds an inflated MyFragment.
     */
    private View myTab() {
        backend.version.put("versionCode", 1);
        login("L1");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // find collects views in layout order, so get(0) is the first CommonTabLayout, and child 1
        // is its second tab.
        find(main.get().getWindow().getDecorView(), CommonTabLayout.class, new ArrayList<>()).get(0).getChildAt(1).performClick();
        waitFor("My tab", () -> main.get().findViewById(R.id.tv_quit_login) != null);
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no My tab");
    }

    /**
     * Clicks the first TextView in the dialog whose text matches exactly; contentEquals compares
     * against the CharSequence, so styled text matches too, and a missing label fails the test.
     */
    static void clickText(Dialog d, String text) {
        for (TextView t : find(d.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The My tab shows the name and the unread dot, and logging out goes back to login. */
    @Test
    public void myTabShowsNameUnreadDotAndLogsOut() {
        View root = myTab();
        assertEquals("张三", text(root, R.id.tv_name));
        waitFor("unread dot", () -> root.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
        // Marks every stubbed notice as read; the pause/resume below makes the tab ask again, and
        // the dot is then expected INVISIBLE rather than GONE.
        backend.notices.values().forEach(n -> n.put("noticeStatus", 1));
        main.pause().resume();
        waitFor("dot gone", () -> root.findViewById(R.id.iv_red).getVisibility() == View.INVISIBLE);

        root.findViewById(R.id.tv_quit_login).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and must leave the login flag alone; with the default false,
        // only a stored true passes the check.
        d.findViewById(R.id.bt_quit_qx).performClick();
        assertFalse(d.isShowing());
        assertTrue(SharedPreferencesUtil.getBoolean(ctx, "is_login", false));
        root.findViewById(R.id.tv_quit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit_ok).performClick();
        waitFor("login screen", () -> main.get().isFinishing());
        // The default here is true, so the check passes only when false was actually written, not
        // when the key was removed.
        assertFalse(SharedPreferencesUtil.getBoolean(ctx, "is_login", true));
        assertEquals("", SharedPreferencesUtil.getString(ctx, "user_id"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
    }

    /** Edit name, sex and birthday (date picker); the My tab shows the new name. */
    @Test
    public void editProfile() {
        View root = myTab();
        root.findViewById(R.id.ll_my_zl).performClick();
        Intent i = nextStarted(main.get());
        MyProfileActivity p = open(MyProfileActivity.class, i);
        assertEquals("1990-05-01", text(p, R.id.tv_my_time));
        assertTrue(((android.widget.RadioButton) p.findViewById(R.id.rb_my_nan)).isChecked());

        // A name made only of blanks counts as empty, so the screen trims before it checks.
        type(p, R.id.et_my_name, "   ");
        click(p, R.id.my_com_updata);
        assertEquals("真实姓名为空，请输入姓名", ShadowToast.getTextOfLatestToast());

        // The stub stores the name without the surrounding spaces, and the second radio button is
        // stored as sex "2".
        type(p, R.id.et_my_name, " 张小三 ");
        click(p, R.id.rb_my_nv);
        click(p, R.id.tv_my_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels come back in layout order (year, month, day), and the year wheel starts at
        // the stored 1990.
        List<NumberPicker> wheels = find(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        assertEquals(1990, wheels.get(0).getValue());
        wheels.get(0).setValue(1991);
        wheels.get(1).setValue(2);
        wheels.get(2).setValue(3);
        clickText(picker, "确定");
        assertEquals("1991-02-03", text(p, R.id.tv_my_time));
        click(p, R.id.my_com_updata);
        waitForToast("修改成功！");
        assertEquals("张小三", backend.couriers.get("L1").getString("logisticRealname"));
        assertEquals("2", backend.couriers.get("L1").getString("logisticSex"));
        assertEquals("1991-02-03", backend.couriers.get("L1").getString("logisticBirthday"));
        assertEquals("1991-02-03", SharedPreferencesUtil.getString(ctx, "user_birthday"));
        assertEquals("张小三", text(root, R.id.tv_name));
    }

    /** Change the password; form checks and the server's answer to a wrong old password. */
    @Test
    public void changePassword() {
        login("L1");
        AmendLoginPwdActivity a = open(AmendLoginPwdActivity.class, null);
        // Each row holds the old password, the new password, the repeat and the expected toast;
        // the first empty field in that order is reported, and a mismatch is reported only when
        // all three are filled.
        String[][] cases = {{"", "654321", "654321", "请输入原密码"}, {"123456", "", "654321", "请输入新密码"},
                {"123456", "654321", "", "请输入再次新密码"}, {"123456", "654321", "654320", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(a, R.id.et_input_aly_pwd, c[0]);
            type(a, R.id.et_input_alx_pwd, c[1]);
            type(a, R.id.et_amend_com_alx_pwd, c[2]);
            click(a, R.id.btn_al_com);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The loop leaves "654321" and "654320" in the new and repeat fields, so only the repeat
        // and a wrong old password are typed here; the server refuses and the screen stays open.
        type(a, R.id.et_input_aly_pwd, "111111");
        type(a, R.id.et_amend_com_alx_pwd, "654321");
        click(a, R.id.btn_al_com);
        waitForToast("原密码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.et_input_aly_pwd, "123456");
        click(a, R.id.btn_al_com);
        waitForToast("您的密码修改成功，请牢记新密码！");
        assertTrue(a.isFinishing());
        assertEquals("654321", backend.couriers.get("L1").getString("pwd"));
    }

    /** Change the phone with an SMS code (countdown); checks, a wrong code and a taken number. */
    @Test
    public void changePhoneWithSmsCode() {
        login("L1");
        UpDataPhoneActivity a = open(UpDataPhoneActivity.class, null);
        click(a, R.id.up_cm_code);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as invalid; the eleven-digit number below passes that check and
        // stops at the missing code.
        type(a, R.id.et_up_phone, "1380000000");
        click(a, R.id.btn_updata);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_up_phone, "13900000099");
        click(a, R.id.btn_updata);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TextView code = a.findViewById(R.id.up_cm_code);
        click(a, R.id.up_cm_code);
        waitFor("countdown", () -> !code.isEnabled() && code.getText().toString().endsWith("秒后重新获取"));
        String sms = backend.smsCodes.get("13900000099");
        // Types a code that is certain to differ from the one the stub sent: "111111" if the real
        // code is "000000", otherwise "000000".
        type(a, R.id.et_input_code, "000000".equals(sms) ? "111111" : "000000");
        click(a, R.id.btn_updata);
        waitForToast("验证码错误或已过期");
        // The stub reports this number as in use, so the change is refused even with the right
        // code, and L1's stored number stays as it was.
        type(a, R.id.et_up_phone, "13800000002");
        type(a, R.id.et_input_code, sms);
        click(a, R.id.btn_updata);
        waitForToast("该手机号已被使用");
        assertEquals("13800000001", backend.couriers.get("L1").getString("tel"));

        // Switching back to the number the code was sent to, with the right code still in its
        // field, lets the change go through to both the stub and preferences.
        type(a, R.id.et_up_phone, "13900000099");
        click(a, R.id.btn_updata);
        waitForToast("手机号修改成功");
        assertTrue(a.isFinishing());
        assertEquals("13900000099", backend.couriers.get("L1").getString("tel"));
        assertEquals("13900000099", SharedPreferencesUtil.getString(ctx, "cm_phone"));
    }
}
