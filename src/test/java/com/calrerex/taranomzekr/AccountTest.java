/*
 * Drives the sign-up, activation, sign-in and password-change screens end to end against the
 * ApiStub server, reading each activation code back through stub.lastCode. The static helpers fill
 * a form, press its button and return the screen. A test then waits on a toast, on finish, or on
 * the next screen through openNext. Tests check what lands in G.preferences (isLogin, name,
 * mobile) and in the header that Master fills. Each test uses its own mobile number, because the
 * stub is kept between tests and still holds the accounts made earlier.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Returns without waiting, so the screen may still be validating or loading. Callers follow
     * with openNext, a toast check or noAnswer.
     */
    static ActivitySignUp signUp(String name, String mobile, String password, String repassword) {
        ActivitySignUp signUp = open(ActivitySignUp.class);
        type(signUp, R.id.fullname, name);
        type(signUp, R.id.mobile, mobile);
        type(signUp, R.id.password, password);
        type(signUp, R.id.repassword, repassword);
        click(signUp, R.id.loginbtn);
        return signUp;
    }

    static ActivitySignIn signIn(String mobile, String password) {
        ActivitySignIn signIn = open(ActivitySignIn.class);
        type(signIn, R.id.user_et, mobile);
        type(signIn, R.id.pass_et, password);
        click(signIn, R.id.enter_TV);
        return signIn;
    }

    /** Asks for mobile's new password "newpass" with the code 123456. */
    static ActivityForget changePassword(String mobile) {
        // The mobile travels in the "mobile" intent extra, not in a field on the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForget.class).putExtra("mobile", mobile);
        ActivityForget forget = open(ActivityForget.class, intent);
        type(forget, R.id.change_code, "123456");
        type(forget, R.id.password, "newpass");
        type(forget, R.id.repassword, "newpass");
        click(forget, R.id.changebtn);
        return forget;
    }

    /**
     * isFinishing turns true once the screen calls finish after a successful answer, which is how
     * success is detected here.
     */
    static void waitFinished(Activity activity) throws Exception {
        waitUntil(activity::isFinishing);
    }

    /**
     * Waits for the toast that the server could not be reached and checks that the loading view is
     * hidden again. It then resets ShadowToast, so the next noAnswer call cannot match this same
     * toast.
     */
    static void noAnswer(Activity screen) throws Exception {
        waitForToast("اتصال به سرور با مشکل مواجه شده است.");
        assertFalse(shown(screen, R.id.loading));
        ShadowToast.reset();
    }

    /** Sign up, activate with the code sent, signed in; then sign in again. */
    @Test
    public void signUpActivateAndSignInAgain() throws Exception {
        // A fresh sign-up opens Activate for that mobile, and the code the stub last sent for the
        // mobile is typed back.
        Activate activate = (Activate) openNext(signUp("علی رضایی", "09120000101", "secret1", "secret1"));
        assertEquals("09120000101", text(activate, R.id.mobile));
        type(activate, R.id.activate, stub.lastCode("09120000101"));
        click(activate, R.id.loginbtn);
        waitFinished(activate);
        assertTrue(G.preferences.getBoolean("isLogin", false));

        ActivityMain main = open(ActivityMain.class);
        assertEquals("علی رضایی", text(main, R.id.header_name));
        assertEquals(View.GONE, main.findViewById(R.id.menu_signin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.menu_signup).getVisibility());

        // Clearing preferences signs out locally, so the sign-in that follows must write name and
        // mobile back from the server's answer.
        G.preferences.edit().clear().commit();
        waitFinished(signIn("09120000101", "secret1"));
        assertEquals("علی رضایی", G.preferences.getString("name", ""));
        assertEquals("09120000101", G.preferences.getString("mobile", ""));
    }

    /** The forget link sends a code, the new password signs in, and works next time. */
    @Test
    public void forgottenPasswordIsChangedWithTheCodeSent() throws Exception {
        openNext(signUp("مریم", "09120000102", "secret1", "secret1"));
        ActivitySignIn signIn = open(ActivitySignIn.class);
        type(signIn, R.id.user_et, "09120000102");
        click(signIn, R.id.forgetpass_TV);
        ActivityForget forget = (ActivityForget) openNext(signIn);
        type(forget, R.id.change_code, stub.lastCode("09120000102"));
        type(forget, R.id.password, "newpass");
        type(forget, R.id.repassword, "newpass");
        click(forget, R.id.changebtn);
        waitFinished(forget);
        assertEquals("مریم", G.preferences.getString("name", ""));

        G.preferences.edit().clear().commit();
        waitFinished(signIn("09120000102", "newpass"));
        assertTrue(G.preferences.getBoolean("isLogin", false));
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        // The first sign-up creates the account; the second, with the same mobile, gets the
        // already-registered refusal.
        openNext(signUp("رضا", "09120000103", "secret1", "secret1"));
        signUp("رضا", "09120000103", "secret1", "secret1");
        waitForToast("شما قبلا در سامانه عضو شده اید.");

        signIn("09120000103", "wrongpw");
        waitForToast("نام کاربری یا رمز ورود اشتباه است.");
        // The password is right but the account was never activated, so sign-in opens Activate
        // instead of finishing.
        Activate activate = (Activate) openNext(signIn("09120000103", "secret1"));
        // Picks a code that surely differs from the one sent: 000000, or 111111 if 000000 was the
        // code sent.
        type(activate, R.id.activate, "000000".equals(stub.lastCode("09120000103")) ? "111111" : "000000");
        click(activate, R.id.loginbtn);
        waitForToast("کد فعالسازی معتبر نمی باشد.");
        click(activate, R.id.againbtn);
        waitForToast("کد فعالسازی ارسال شد");

        // A mobile that was never registered makes the change request end in the not-found toast.
        changePassword("09120000199");
        waitForToast("شماره مورد نظر یافت نشد.");
    }

    /** Each account request that the server does not answer says so, and the screen stops loading. */
    @Test
    public void unansweredRequestsSaySoAndStopLoading() throws Exception {
        // Every later request goes to a closed port, so each form's network path fails.
        G.baseUrl = unreachableUrl();
        noAnswer(signUp("علی", "09120000105", "secret1", "secret1"));
        ActivitySignIn signIn = signIn("09120000105", "secret1");
        noAnswer(signIn);
        // Once the mobile is valid, the forget link also sends a request, so it too must report
        // the failure.
        click(signIn, R.id.forgetpass_TV);
        noAnswer(signIn);

        // Activate is opened directly here, with the mobile already stored in preferences.
        G.preferences.edit().putString("mobile", "09120000105").commit();
        Activate activate = open(Activate.class);
        type(activate, R.id.activate, "123456");
        click(activate, R.id.loginbtn);
        noAnswer(activate);
        click(activate, R.id.againbtn);
        noAnswer(activate);

        noAnswer(changePassword("09120000105"));
    }

    @Test
    public void formRulesRefuseBadInputWithoutARequest() throws Exception {
        // Every field is bad in this first call, yet the toast is the password-mismatch one, so
        // that check wins over the others. Each later call breaks exactly one rule: mobile, then
        // length, then name.
        ActivitySignUp signUp = signUp("ع", "0912", "12345", "12346");
        // No request is sent, so the loading view never shows.
        assertFalse(shown(signUp, R.id.loading));
        assertEquals("رمز عبور با تکرارش برابر نیست", toast());
        signUp("علی", "19120000000", "secret1", "secret1");
        assertEquals("شماره وارد شده نا معتبر است", toast());
        signUp("علی", "09120000000", "12345", "12345");
        assertEquals("رمز عبور می بایست حداقل شش کارکتر باشد", toast());
        signUp("ع", "09120000000", "secret1", "secret1");
        assertEquals("نام وارد شده نامعتبر است", toast());

        // A ten-digit number is refused as well.
        ActivitySignIn signIn = signIn("0912000010", "secret1");
        assertEquals("شماره وارد شده نا معتبر است", toast());
        signIn("09120000104", "12345");
        assertEquals("رمز عبور می بایست حداقل شش کارکتر باشد", toast());
        click(signIn, R.id.forgetpass_TV);
        assertFalse(shown(signIn, R.id.loading));

        G.preferences.edit().putString("mobile", "09120000104").commit();
        Activate activate = open(Activate.class);
        // A five-digit code is refused on the form itself, with no request sent.
        type(activate, R.id.activate, "12345");
        click(activate, R.id.loginbtn);
        assertEquals("اطلاعات وارد شده معتبر نیستند.", toast());
        assertFalse(shown(activate, R.id.loading));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityForget.class).putExtra("mobile", "09120000104");
        ActivityForget forget = open(ActivityForget.class, intent);
        type(forget, R.id.password, "newpass");
        // Passwords that differ by one letter are refused before any request.
        type(forget, R.id.repassword, "newpas");
        click(forget, R.id.changebtn);
        assertEquals("رمز عبور با تکرارش برابر نیست", toast());
        assertFalse(shown(forget, R.id.loading));
    }
}
