package com.ixvivel.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import com.example.mobileloginlib.R;
import com.ixvivel.AppTestBase;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.mobiletzgl.activity.WellcomeActivity;
import com.ixvivel.xmxtcommonlib.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginScreensTest extends AppTestBase {
    private static final String SEED = "13800000000";
    private Context ctx;

    /**
     * Static login state survives between tests, so both ids are cleared to start each test signed
     * out.
     */
    @Before
    public void signedOut() {
        ctx = RuntimeEnvironment.getApplication();
        Constants.USER_ID = "";
        Constants.USER_ACCOUNT = "";
        device("device-1");
        listen(33, 17, 49);
    }

    private void device(String id) {
        // Writing ANDROID_ID changes the device id the app reports; secondDeviceUnbindsTheFirst
        // uses this to act as a second device.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, as a real launch
        // would.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(ctx, cls));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the screen's send-code button and returns the code the server texted to the phone. */
    private String sms(Activity a, int sendId, String phone) throws Exception {
        // The code seen before the tap is kept, so a second request for the same phone waits for a
        // new code and does not reuse the old one.
        String before = server.lastVerifyCode(phone);
        a.findViewById(sendId).performClick();
        waitFor(() -> server.lastVerifyCode(phone) != null && !server.lastVerifyCode(phone).equals(before));
        return server.lastVerifyCode(phone);
    }

    private LoginActivity passwordLogin(String name, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_name, name);
        type(login, R.id.et_password, pwd);
        login.findViewById(R.id.tv_confirm_psd_login).performClick();
        return login;
    }

    private void signIn(String name, String pwd) throws Exception {
        LoginActivity login = passwordLogin(name, pwd);
        // A successful password login finishes LoginActivity; if it never does, waitFor fails
        // after 10 s.
        waitFor(login::isFinishing);
        assertEquals(name, Constants.USER_ACCOUNT);
    }

    @Test
    public void registersThenSignsInByPasswordAndByCode() throws Exception {
        String phone = "13900000001";
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.et_register_lib).performClick();
        // Takes the intent the register link fired, so the register screen starts with exactly
        // what the login screen sent.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        type(register, R.id.et_phone_num, phone);
        type(register, R.id.et_new_pwd, "abc123");
        type(register, R.id.et_again_pwd, "abc123");
        type(register, R.id.et_verify_code, sms(register, R.id.send_verify_code, phone));
        register.findViewById(R.id.tv_register).performClick();
        waitFor(register::isFinishing);
        // Feeds the register screen's result back to the login screen, which is expected to fill
        // the new phone into et_name.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(phone, text(login, R.id.et_name));

        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.tv_confirm_psd_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(phone, Constants.USER_ACCOUNT);
        assertFalse(Constants.USER_ID.isEmpty());
        assertEquals(Constants.USER_ID, PreferenceUtil.getString("user_id", ""));
        assertTrue(fired.contains(33) && fired.contains(17));

        // Clearing the account lets the code login prove that it sets USER_ACCOUNT itself.
        Constants.USER_ACCOUNT = "";
        LoginActivity byCode = start(LoginActivity.class);
        // The phone is filled in on a fresh login screen, carried over from the earlier sign-in.
        assertEquals(phone, text(byCode, R.id.et_name));
        byCode.findViewById(R.id.tv_title_verification_code).performClick();
        assertEquals(View.VISIBLE, byCode.findViewById(R.id.ly_ver_code_login).getVisibility());
        type(byCode, R.id.et_verification_code, sms(byCode, R.id.tv_send_verify_code, phone));
        // The countdown text shows the send-code request was accepted before the code login is
        // tried.
        waitFor(() -> text(byCode, R.id.tv_send_verify_code).endsWith("秒后重新发送"));
        byCode.findViewById(R.id.tv_confirm_ver_code_login).performClick();
        waitFor(byCode::isFinishing);
        assertEquals(phone, Constants.USER_ACCOUNT);
    }

    @Test
    public void editedPasswordSignsIn() throws Exception {
        EditPwActivity edit = start(EditPwActivity.class, new Intent(ctx, EditPwActivity.class).putExtra("userName", SEED));
        type(edit, R.id.edt_old_psd, "123456");
        type(edit, R.id.edt_new_psd, "654321");
        type(edit, R.id.edt_new_psd_again, "654321");
        edit.findViewById(R.id.btn_confirm).performClick();
        waitFor(edit::isFinishing);
        // After a password change the screen sends the user back to LoginActivity, and the new
        // password must then work.
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        signIn(SEED, "654321");
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forgetpwd).performClick();
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.et_phone_num, SEED);
        type(forget, R.id.et_new_pwd, "112233");
        type(forget, R.id.et_again_pwd, "112233");
        type(forget, R.id.et_verify_code, sms(forget, R.id.send_verify_code, SEED));
        forget.findViewById(R.id.tv_confirm).performClick();
        waitFor(forget::isFinishing);
        signIn(SEED, "112233");
    }

    @Test
    public void phoneIsReplacedAfterARestart() throws Exception {
        signIn(SEED, "123456");
        Constants.USER_ACCOUNT = ""; // a new process, started from the launcher
        // The launcher screen runs its start-up on the cleared state before the replace screen
        // opens.
        start(WellcomeActivity.class);
        String phone = "13900000002";
        ReplacePhoneActivity replace = start(ReplacePhoneActivity.class);
        type(replace, R.id.edit_new_phone_number, phone);
        type(replace, R.id.et_verification_code, sms(replace, R.id.tv_verification_code, phone));
        replace.findViewById(R.id.bt_confirm).performClick();
        waitFor(replace::isFinishing);
        assertEquals(phone, Constants.USER_ACCOUNT);
        // The new phone must be stored both in memory and in preferences.
        assertEquals(phone, PreferenceUtil.getString("sp_user_account", ""));
        // The password stays the same; only the account name changes.
        signIn(phone, "123456");
    }

    @Test
    public void secondDeviceUnbindsTheFirst() throws Exception {
        signIn(SEED, "123456");
        Constants.USER_ID = "";
        Constants.USER_ACCOUNT = "";
        // Same account, different device id, so the server sees a second device.
        device("device-2");
        LoginActivity login = passwordLogin(SEED, "123456");
        waitFor(login::isFinishing);
        // Observer 49 is notified, and USER_ID stays empty even though the login screen finished.
        assertTrue(fired.contains(49));
        assertEquals("", Constants.USER_ID);

        BindingPhoneActivity binding = start(BindingPhoneActivity.class);
        // The bound phone is shown masked, with the middle four digits replaced.
        assertEquals("138****0000", text(binding, R.id.tv_phone_number));
        binding.findViewById(R.id.btn_unbundling).performClick();
        type(binding, R.id.edit_verification_code, sms(binding, R.id.tv_verification_code, SEED));
        binding.findViewById(R.id.bt_confirm).performClick();
        // Success is shown in place, not by finishing, so the test waits for the success layout.
        waitFor(() -> binding.findViewById(R.id.ly_binding_success).getVisibility() == View.VISIBLE);
        assertEquals("u1", Constants.USER_ID);
        signIn(SEED, "123456");
    }

    @Test
    public void badInputShowsTheScreensMessageAndSendsNothing() throws Exception {
        // An empty password is rejected locally with a toast.
        LoginActivity login = passwordLogin(SEED, "");
        type(login, R.id.et_name, "12800000000");
        login.findViewById(R.id.tv_send_verify_code).performClick();
        Thread.sleep(300); // a request, had one gone out, is answered by now
        shadowOf(Looper.getMainLooper()).idle();
        // 12800000000 fails the app's phone-format check, so its send-code tap only shows a toast.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("密码不能为空!"));
        // No code was recorded for that number, so no request reached the server.
        assertNull(server.lastVerifyCode("12800000000"));

        type(login, R.id.et_name, SEED);
        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.tv_confirm_psd_login).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A wrong password leaves the user signed out, with nothing saved.
        assertEquals("", Constants.USER_ID);
        assertEquals("", PreferenceUtil.getString("sp_user_account", ""));

        login.findViewById(R.id.iv_delete_username).performClick();
        assertEquals("", text(login, R.id.et_name));
        // Clearing the name also hides the clear button.
        assertEquals(View.GONE, login.findViewById(R.id.iv_delete_username).getVisibility());
    }
}
