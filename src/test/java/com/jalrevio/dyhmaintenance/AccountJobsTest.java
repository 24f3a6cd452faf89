/*
 * Drives the account screens under Robolectric against the StubServer that AppTest starts, and
 * checks toasts, started activities, preferences and server rows. Each flow begins with launch();
 * an activity that another one starts is read back with next and built from its intent by open, so
 * the screens chain as they do in the app. click idles the main looper after every tap, so checks
 * that fail locally can be asserted at once. waitUntil polls for results that depend on a server
 * reply arriving on background threads. Tests also read or change the stub's state, such as SMS
 * codes, sessions and tables, to see what the app sent or to cut a session.
 */
package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrevio.dyhmaintenance.ui.forget.ForgetPasswordActivity;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.register.RegisterActivity;
import com.jalrevio.dyhmaintenance.ui.register.detail.RegisterDetailActivity;
import com.jalrevio.dyhmaintenance.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, password reset and forced logout, each from the launcher through the real screens. */
public class AccountJobsTest extends AppTest {

    /** A wrong password shows the server's message; the right one opens MainActivity, remembers the
     * password, and the saved login flag forwards the next start straight to MainActivity; turning
     * remember off drops the saved password. */
    @Test
    public void logIn() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.et_phone, DEMO_PHONE);
        type(login, R.id.et_pwd, "wrong");
        click(login, R.id.bt_login);
        // The toast appears only after the login reply arrives, so it is polled for rather than
        // asserted right after the click.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Besides opening MainActivity, this helper checks that the phone and password were saved
        // to preferences.
        logInAndOpenMain(login, DEMO_PHONE, DEMO_PASSWORD);
        assertTrue(pref("login"));

        // With the login flag now true, a new LoginActivity finishes at once and starts
        // MainActivity, but it still fills both fields from the saved credentials first.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals(DEMO_PHONE, text(again, R.id.et_phone));
        assertEquals(DEMO_PASSWORD, text(again, R.id.et_pwd));

        // Clearing the flag keeps the next LoginActivity open. The remember-password box was left
        // on by the login above, so one tap turns it off and empties the saved password.
        PreferencesUtils.addToSharedPreferences(again, "login", false);
        LoginActivity out = launch();
        click(out, R.id.remember_pwd);
        assertEquals("", PreferencesUtils.getValueOfSharedPreferences(out, "password", ""));
    }

    /** Step one sends the SMS code, step two registers a company with its region picked; a wrong code
     * is refused by the server, a missing one by the screen; the new account then logs in. */
    @Test
    public void registerCompany() throws Exception {
        // This number has no user row in the seed, so registering it creates a new account.
        String phone = "13900001111";
        LoginActivity login = launch();
        click(login, R.id.tv_register);
        RegisterActivity reg = open(login, RegisterActivity.class);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.send_code);
        // The disabled send button shows that the code request went through.
        waitUntil(() -> !reg.findViewById(R.id.send_code).isEnabled());
        // The stub records the code it sent per phone and kind; the register flow uses kind "1",
        // and the reset flow uses "2".
        String code = server.lastCode(phone, "1");

        // With the code field empty, step one refuses locally and starts nothing, so next(reg) is
        // null.
        click(reg, R.id.bt_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(next(reg));

        // The test needs a six-digit code that surely differs from the real one: 000000, or 111111
        // if the real code happens to be 000000.
        type(reg, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(reg, R.id.bt_next);
        // A wrong code still gets past step one; only the register call in step two is refused by
        // the server.
        RegisterDetailActivity wrong = open(reg, RegisterDetailActivity.class);
        fillDetail(wrong, "李四", "abc123");
        click(wrong, R.id.bt_register);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        click(wrong, R.id.iv_back);

        type(reg, R.id.et_code, code);
        click(reg, R.id.bt_next);
        RegisterDetailActivity detail = open(reg, RegisterDetailActivity.class);
        fillDetail(detail, "李四", "abc123");
        click(detail, R.id.iv_company);
        type(detail, R.id.et_company_name, "四海空调");
        click(detail, R.id.choose_company_address);
        // The region picker is a PopupWindow that appears after the tap, so the test waits for it
        // through the application shadow.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = picker.getContentView();
        // Row 0 at each level is the first province, city and area in the seed data. The text
        // check below and the city code 440100 stored on the company show that these are 广东省, 广州市
        // and 天河区.
        pick(window, "请选择省份", 0, "请选择城市");
        pick(window, "请选择城市", 0, "请选择区域");
        pick(window, "请选择区域", 0, null);
        click(window.findViewById(R.id.tv_sure));
        // Confirming once all three levels are picked closes the popup and writes the region into
        // the field.
        assertFalse(picker.isShowing());
        assertEquals("广东省广州市天河区", text(detail, R.id.choose_company_address));
        click(detail, R.id.choose_company_address);
        // Reopening builds a new PopupWindow, so the wait is for a latest popup that differs from
        // the first one.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != picker);
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pick(again.getContentView(), "请选择省份", 0, "请选择城市");
        pick(again.getContentView(), "请选择城市", 0, "请选择区域");
        // With only province and city picked, confirming does nothing and the popup stays open; it
        // closes only after an area is picked.
        click(again.getContentView().findViewById(R.id.tv_sure));
        assertTrue(again.isShowing());
        pick(again.getContentView(), "请选择区域", 0, null);
        click(again.getContentView().findViewById(R.id.tv_sure));
        type(detail, R.id.et_company_addr, "体育西路1号");

        click(detail, R.id.bt_register);
        // A successful registration finishes the detail screen and then also finishes the first
        // step.
        waitUntil(detail::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        List<JsonObject> companies = server.where("companies", "owner", phone);
        assertEquals(1, companies.size());
        assertEquals("四海空调", companies.get(0).get("companyName").getAsString());
        assertEquals("440100", companies.get(0).get("cityCode").getAsString());
        // The stored address is the picked region text followed by the typed street.
        assertEquals("广东省广州市天河区体育西路1号", companies.get(0).get("address").getAsString());

        // The original login screen is still open, because registering never finished it, so it is
        // reused to log in as the new account.
        logInAndOpenMain(login, phone, "abc123");
    }

    /** A code sent for password reset sets the new password; the old one no longer logs in. */
    @Test
    public void resetPassword() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.forget_pwd);
        ForgetPasswordActivity forget = open(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, DEMO_PHONE);
        click(forget, R.id.send_code);
        // The reset screen is waited on through the stub's code log for kind "2", not through its
        // button.
        waitUntil(() -> server.lastCode(DEMO_PHONE, "2") != null);
        type(forget, R.id.et_code, server.lastCode(DEMO_PHONE, "2"));
        type(forget, R.id.et_pwd, "654321");
        type(forget, R.id.et_pwd_again, "654321");
        click(forget, R.id.bt_submit);
        waitUntil(forget::isFinishing);

        type(login, R.id.et_phone, DEMO_PHONE);
        type(login, R.id.et_pwd, DEMO_PASSWORD);
        click(login, R.id.bt_login);
        // Once the password is reset, the old password is refused by the server.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInAndOpenMain(login, DEMO_PHONE, "654321");
    }

    /** When the session is gone, a user-only call from a screen returns the app to LoginActivity
     * with the saved login cleared. */
    @Test
    public void forcedLogoutOnTokenTimeout() throws Exception {
        // signIn stores a valid token and the login flag, so the launched LoginActivity forwards
        // straight to MainActivity.
        signIn();
        LoginActivity start = launch();
        MainActivity main = open(start, MainActivity.class);
        // Lets MainActivity's start-up requests finish while the session is still valid.
        settle();
        // Emptying the stub's sessions makes the stored token invalid without telling the app.
        server.sessions.clear();
        // The mine tab makes a user-only request; the session-timeout reply makes the app finish
        // the screen and start LoginActivity.
        click(main, R.id.tv_mine);
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(pref("login"));
        assertNull(PreferencesUtils.getValueOfSharedPreferences(RuntimeEnvironment.getApplication(), "token", null));
    }

    /** The toasts for empty or bad fields on the login, register (both steps) and reset screens; none of
     * them sends a request. */
    @Test
    public void fieldToasts() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.et_pwd, "");
        // The phone is checked before the password: an empty phone fails here, and a 10-digit one
        // fails next.
        expectToast(login, R.id.bt_login, "请输入正确的手机号");
        type(login, R.id.et_phone, "1380000000");
        expectToast(login, R.id.bt_login, "请输入正确的手机号");
        type(login, R.id.et_phone, DEMO_PHONE);
        expectToast(login, R.id.bt_login, "请输入密码");

        // Built directly, because only the local checks on this screen are tested.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "2380000000");
        expectToast(reg, R.id.send_code, "请输入正确的手机号码");
        expectToast(reg, R.id.bt_next, "请输入正确的手机号码");
        type(reg, R.id.et_phone, "13900001111");
        type(reg, R.id.et_code, "123456");
        // After this tap the agreement is no longer accepted, so Next is refused even though phone
        // and code are filled.
        click(reg, R.id.agree_privacy);
        expectToast(reg, R.id.bt_next, "请同意注册协议及隐私政策");
        assertNull(next(reg));

        RegisterDetailActivity detail = Robolectric.buildActivity(RegisterDetailActivity.class).setup().get();
        expectToast(detail, R.id.bt_register, "请输入用户姓名");
        type(detail, R.id.et_name, "李四");
        expectToast(detail, R.id.bt_register, "请输入密码");
        type(detail, R.id.et_pwd, "abc123");
        type(detail, R.id.et_pwd_again, "abc124");
        expectToast(detail, R.id.bt_register, "密码输入不一致");
        type(detail, R.id.et_pwd_again, "abc123");
        // Choosing the company option with no company details blocks registration.
        click(detail, R.id.iv_company);
        expectToast(detail, R.id.bt_register, "请填写公司信息");

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        expectToast(forget, R.id.send_code, "请输入正确的手机号码");
        expectToast(forget, R.id.bt_submit, "请输入正确的手机号码");
        type(forget, R.id.et_phone, DEMO_PHONE);
        expectToast(forget, R.id.bt_submit, "请输入短信验证码");
        type(forget, R.id.et_code, "123456");
        expectToast(forget, R.id.bt_submit, "请输入密码");
        type(forget, R.id.et_pwd, "654321");
        // Five characters against six, so the two passwords differ.
        type(forget, R.id.et_pwd_again, "65432");
        expectToast(forget, R.id.bt_submit, "密码输入不一致");

        settle();
        // No SMS was logged, no session was made and no user was created, which shows that every
        // refusal above was local.
        assertTrue(server.smsLog.isEmpty());
        assertTrue(server.sessions.isEmpty());
        assertTrue(server.where("users", "phoneNumber", "13900001111").isEmpty());
    }

    // ---------------- helpers ----------------

    private static LoginActivity launch() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Builds the activity that from started last, checking its class. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // opened only once, and a second call moves on to the one started before it.
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent, so any extras the caller put on it reach
        // the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void logInAndOpenMain(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.bt_login);
        // Finishing the login screen is what marks a successful login here.
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals(phone, PreferencesUtils.getValueOfSharedPreferences(login, "phone", ""));
        assertEquals(password, PreferencesUtils.getValueOfSharedPreferences(login, "password", ""));
    }

    private static void fillDetail(Activity detail, String name, String password) {
        type(detail, R.id.et_name, name);
        type(detail, R.id.et_pwd, password);
        type(detail, R.id.et_pwd_again, password);
    }

    /** Taps row i of the region picker showing the title, then waits for the next level's title. */
    private static void pick(View window, String title, int i, String nextTitle) throws Exception {
        TextView titleView = window.findViewById(R.id.title_area);
        // The title changes only after the level's data has loaded, so the test waits for it
        // before touching the rows.
        waitUntil(() -> title.contentEquals(titleView.getText()));
        RecyclerView rv = window.findViewById(R.id.rv_content);
        // findViewHolderForAdapterPosition finds only rows that have been laid out, so the list is
        // measured at 1080 wide and up to 1920 high and then laid out by hand. Without this, the
        // click below would get a null view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        click(rv.findViewHolderForAdapterPosition(i).itemView);
        if (nextTitle != null) waitUntil(() -> nextTitle.contentEquals(titleView.getText()));
    }

    private static void expectToast(Activity a, int id, String toast) {
        // Resetting first means a toast left from an earlier step cannot pass the check; if no
        // toast is shown, the latest text is null.
        ShadowToast.reset();
        click(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static boolean pref(String key) {
        // A missing key reads as false.
        return PreferencesUtils.getValueOfSharedPreferences(RuntimeEnvironment.getApplication(), key, false);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs work that the click posted to the main looper, so local toasts and screen
        // changes can be checked right away; replies from background threads still need waitUntil.
        shadowOf(getMainLooper()).idle();
    }
}
