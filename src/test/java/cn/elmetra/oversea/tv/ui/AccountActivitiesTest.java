/*
 * Drives the login, sign-up, password, logout and orders screens as real activities against a
 * StoreServer that setUp starts with one seeded user. The store's replies arrive from network
 * threads, so steps that wait on the server poll through TestStore.waitFor. Delayed steps, such as
 * a screen finishing a few seconds after success, are reached with later, which moves the main
 * looper's clock forward. Helpers build on each other: passwordStep gets LoginSubActivity past the
 * address step, and logIn finishes a login from there. Tests that check a session's effects log in
 * first.
 */
package cn.elmetra.oversea.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.elmetra.oversea.tv.TestStore;
import cn.elmetra.oversea.tv.config.UserSharedPreferences;
import cn.elmetra.oversea.tv.db.LoginHistorySqliteHelper;
import cn.elmetra.tecon.vstoresubclient.R;
import stubs.server.StoreServer;

/** The account screens, each started as the host starts it, against the store stand-in's user table. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {

    /**
     * The seeded user is stored under this address in server.users, and tests type the same
     * address to log in.
     */
    private static final String EMAIL = "ann@example.com";
    /** The type of a password field that the eye icon has unmasked: still a text field. */
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private StoreServer server;

    @Before
    public void setUp() {
        // The only seeded user has password secret1, which every login of this address starts
        // from.
        server = TestStore.start();
        StoreServer.User user = new StoreServer.User();
        user.memId = "50";
        user.userCode = "U50";
        user.email = EMAIL;
        user.password = "secret1";
        server.users.put(EMAIL, user);
        // Clearing the toasts keeps waitToast and latest-toast checks from matching a toast shown
        // before this test's steps.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tests that need no extra pass "x" with a null value; setup runs create, start and resume, so
     * the screen is on display when it is returned.
     */
    private static <T extends Activity> T start(Class<T> type, String key, String value) {
        Intent intent = new Intent().putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * idle alone runs only work that is already due; idleFor advances the looper clock, so posts
     * delayed by up to ms also run.
     */
    private static void later(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Unlike typeAndNext, this neither checks focus nor idles, so an assertion right after it sees
     * only what the editor action did synchronously.
     */
    private static void enter(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    /** Types into the field that has focus, which must be fieldId, and takes the keyboard's Next there. */
    private static void typeAndNext(Activity activity, int fieldId, String text) {
        View focused = activity.getWindow().getCurrentFocus();
        // Comparing entry names rather than ids makes a failure show which field actually had
        // focus.
        assertEquals(activity.getResources().getResourceEntryName(fieldId), activity.getResources().getResourceEntryName(focused.getId()));
        ((EditText) focused).setText(text);
        ((EditText) focused).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Idling lets posted work run, such as moving focus to the next field, which the following
        // typeAndNext checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A toast that follows a server reply comes later than the action, so this polls until the
     * latest toast has the expected text.
     */
    private static void waitToast(int id) {
        TestStore.waitFor(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** LoginSubActivity from the address to the password step. */
    private static LoginSubActivity passwordStep(String email) {
        LoginSubActivity login = start(LoginSubActivity.class, "x", null);
        enter(login, R.id.edit_input_email_password, email);
        TestStore.waitFor(() -> text(login, R.id.tv_email_address).getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.login_ed_hint_str_pwd), text(login, R.id.tv_account_prompt).getText().toString());
        return login;
    }

    /**
     * After the success text, the screen finishes only after a delay; later(3000) runs that
     * delayed finish so it can be asserted.
     */
    private static void logIn(String email, String password) {
        LoginSubActivity login = passwordStep(email);
        enter(login, R.id.edit_input_email_password, password);
        TestStore.waitFor(() -> str(R.string.success).equals(text(login, R.id.tv_login_status).getText().toString()));
        later(3000);
        assertTrue(login.isFinishing());
    }

    /**
     * Idling first lets the list lay out, since findViewHolderForAdapterPosition returns null for
     * a position with no bound row.
     */
    private static void clickItem(Activity activity, int gridId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(gridId);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void loginScreen_choicesOpenLoginAndSignUp() {
        LoginActivity choices = start(LoginActivity.class, "x", null);
        // Item 0 of the choice list opens LoginSubActivity and item 1 opens SignUpActivity;
        // getNextStartedActivity removes each intent as it is read, so the second assertion sees
        // only the second start.
        clickItem(choices, R.id.center_vertical_view, 0);
        assertEquals(LoginSubActivity.class.getName(), shadowOf(choices).getNextStartedActivity().getComponent().getClassName());
        clickItem(choices, R.id.center_vertical_view, 1);
        assertEquals(SignUpActivity.class.getName(), shadowOf(choices).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpNewAddress_thenLogInWithIt() {
        // Turning auto-login off first makes the final assertion show that the login itself turned
        // it on.
        UserSharedPreferences.getInstance().setAutoLogin(org.robolectric.RuntimeEnvironment.getApplication(), false);
        SignUpActivity signUp = start(SignUpActivity.class, "x", null);
        // The sign-up button reveals the address input, which starts hidden.
        signUp.findViewById(R.id.tv_sign_up).performClick();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.ll_input_email).getVisibility());
        enter(signUp, R.id.edit_input_email_password, "bob@example.com");
        // The new address is shown once the server has confirmed that it is not registered yet.
        TestStore.waitFor(() -> "bob@example.com".equals(text(signUp, R.id.tv_email_address).getText().toString()));
        signUp.findViewById(R.id.img_input_status).performClick();
        assertEquals(SHOWN, signUp.<EditText>findViewById(R.id.edit_input_email_password).getInputType());
        // A three-letter password is refused on the device, so the toast is checked at once
        // without waiting for the server.
        enter(signUp, R.id.edit_input_email_password, "abc");
        assertEquals(str(R.string.pass_input_error), ShadowToast.getTextOfLatestToast());
        enter(signUp, R.id.edit_input_email_password, "bobpass1");
        // The registration result comes from the server, so this polls until the success view
        // appears.
        TestStore.waitFor(() -> text(signUp, R.id.tv_register_succeed).getVisibility() == View.VISIBLE);
        later(3000);
        assertTrue(signUp.isFinishing());

        // The login runs on a new LoginSubActivity with the account that the sign-up just created.
        logIn("bob@example.com", "bobpass1");
        // The history keeps the address, and of the password only its digest.
        String[] history = new LoginHistorySqliteHelper(signUp).getNearestLoginHistory();
        assertEquals("bob@example.com", history[0]);
        assertFalse(history[1].contains("bobpass1"));
        assertTrue(UserSharedPreferences.getInstance().getAutoLogin(signUp));
    }

    @Test
    public void wrongPassword_showsMismatch_andEyeUnmasks() {
        LoginSubActivity login = passwordStep(EMAIL);
        EditText edit = login.findViewById(R.id.edit_input_email_password);
        // The eye icon toggles: the first click unmasks, the second masks again.
        login.findViewById(R.id.img_input_status).performClick();
        assertEquals(SHOWN, edit.getInputType());
        login.findViewById(R.id.img_input_status).performClick();
        // 0x81 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, the masked password
        // type.
        assertEquals(0x81, edit.getInputType());
        enter(login, R.id.edit_input_email_password, "nottheone");
        waitToast(R.string.login_password_mismatch);
        // After a mismatch, the input stays on screen and the activity stays open so the user can
        // try again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_input_email).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unregisteredAddressAtLogin_goesToSignUp() {
        LoginSubActivity login = start(LoginSubActivity.class, "x", null);
        // A malformed address is refused on the device, so its toast is already the latest one
        // right after enter.
        enter(login, R.id.edit_input_email_password, "not-an-address");
        assertEquals(str(R.string.toast_email_format_error), ShadowToast.getTextOfLatestToast());
        enter(login, R.id.edit_input_email_password, "new@example.com");
        waitToast(R.string.toast_email_not_registered);
        // The move to sign-up is delayed; 800 ms of looper time lets it run, after which the typed
        // address is handed on as the EmailAddress extra.
        later(800);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new@example.com", next.getStringExtra("EmailAddress"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeredAddressAtSignUp_goesToLoginWithItFilledIn() {
        // The EmailAddress extra fills in the address, so Next is fired without typing and the
        // server reports the address as taken.
        SignUpActivity signUp = start(SignUpActivity.class, "EmailAddress", EMAIL);
        signUp.findViewById(R.id.tv_sign_up).performClick();
        signUp.<EditText>findViewById(R.id.edit_input_email_password).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitToast(R.string.register_text_hint_duplicate);
        later(500);
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(LoginSubActivity.class.getName(), next.getComponent().getClassName());
        // Building the login screen from the intent shows that the address is carried over and put
        // into its input field.
        LoginSubActivity login = Robolectric.buildActivity(LoginSubActivity.class, next).setup().get();
        assertEquals(EMAIL, text(login, R.id.edit_input_email_password).getText().toString());
    }

    @Test
    public void forgottenPassword_requestsAReset() {
        LoginSubActivity login = passwordStep(EMAIL);
        login.findViewById(R.id.img_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        TestStore.waitFor(() -> str(R.string.retr_pwd_success).equals(text(forget, R.id.tv_forget_result).getText().toString()));
        assertEquals(EMAIL, server.passwordResets.get(0));

        // An address with no user gets the failure text instead.
        ForgetPasswordActivity unknown = start(ForgetPasswordActivity.class, "EmailAddress", "who@example.com");
        TestStore.waitFor(() -> str(R.string.retr_pwd_failed).equals(text(unknown, R.id.tv_forget_result).getText().toString()));
    }

    @Test
    public void changePassword_thenLogInWithTheNewOne() {
        logIn(EMAIL, "secret1");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, "x", null);
        // Each Next moves focus to the next field, which typeAndNext checks before typing; the
        // last Next submits the change.
        typeAndNext(change, R.id.edit_old_password, "secret1");
        typeAndNext(change, R.id.edit_new_password, "secret22");
        typeAndNext(change, R.id.edit_new_password_sure, "secret22");
        waitToast(R.string.success);
        assertTrue(change.isFinishing());
        // The change is checked on the server's record, not only on the screen.
        assertEquals("secret22", server.users.get(EMAIL).password);
        // The old password must now be refused before the new one is accepted.
        LoginSubActivity old = passwordStep(EMAIL);
        enter(old, R.id.edit_input_email_password, "secret1");
        waitToast(R.string.login_password_mismatch);
        logIn(EMAIL, "secret22");
    }

    @Test
    public void changePassword_eyesUnmaskAsText() {
        // This runs without logging in, and every eye icon must switch its field to the visible
        // text type.
        ChangePasswordActivity change = start(ChangePasswordActivity.class, "x", null);
        change.findViewById(R.id.img_old_password).performClick();
        change.findViewById(R.id.img_new_password).performClick();
        change.findViewById(R.id.img_new_password_sure).performClick();
        for (int id : new int[]{R.id.edit_old_password, R.id.edit_new_password, R.id.edit_new_password_sure}) {
            assertEquals(SHOWN, change.<EditText>findViewById(id).getInputType());
        }
    }

    @Test
    public void changePassword_rejectsBadNewOrOldPassword() {
        logIn(EMAIL, "secret1");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, "x", null);
        // A wrong old password is reported right after the looper idles, and focus still moves on
        // to the new-password field.
        typeAndNext(change, R.id.edit_old_password, "secret9");
        assertEquals(str(R.string.login_password_mismatch), ShadowToast.getTextOfLatestToast());
        // A too-short new password is also refused on the device, and focus moves on to the
        // confirmation field.
        typeAndNext(change, R.id.edit_new_password, "abc");
        assertEquals(str(R.string.pass_input_error), ShadowToast.getTextOfLatestToast());
        // A confirmation that differs keeps the focus on its field.
        typeAndNext(change, R.id.edit_new_password_sure, "secret23");
        assertEquals(str(R.string.pass_input_error2), ShadowToast.getTextOfLatestToast());
        // The confirmation field keeps focus, which the next typeAndNext asserts before it types.
        later(300);
        typeAndNext(change, R.id.edit_new_password_sure, "abc");
        assertEquals(str(R.string.pass_input_error), ShadowToast.getTextOfLatestToast());
        // A full second of looper time passes without the screen finishing, and the server still
        // has the original password.
        later(1000);
        assertFalse(change.isFinishing());
        assertEquals("secret1", server.users.get(EMAIL).password);
    }

    @Test
    public void logOut_endsTheSessionAndAutoLogin() {
        logIn(EMAIL, "secret1");
        LogoutActivity logout = start(LogoutActivity.class, "x", null);
        // Item 0 of the logout list confirms; the screen finishes only after the server has
        // handled the logout, hence the wait.
        clickItem(logout, R.id.center_vertical_view, 0);
        TestStore.waitFor(logout::isFinishing);
        assertFalse(server.users.get(EMAIL).loggedIn);
        assertFalse(UserSharedPreferences.getInstance().getAutoLogin(logout));
    }

    @Test
    public void orders_emptyWhileUnpaid_thenOneBoughtAppListed() {
        logIn(EMAIL, "secret1");
        OrdersActivity orders = start(OrdersActivity.class, "x", null);
        TestStore.waitFor(() -> orders.findViewById(R.id.tv_no_records).getVisibility() == View.VISIBLE);

        Map<String, Object> bought = new HashMap<>();
        bought.put("userCode", EMAIL);
        bought.put("name", "Chess Master");
        bought.put("price", "2.99");
        bought.put("buyTime", "2024-05-01");
        server.purchases.add(bought);
        OrdersActivity listed = start(OrdersActivity.class, "x", null);
        RecyclerView grid = listed.findViewById(R.id.horizontal_view_order);
        TestStore.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        // After the count reaches 1 the list still has to lay out before its first row can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chess Master", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The date is shown reordered from year-month-day to day-month-year, and the price gets a
        // leading dollar sign.
        assertEquals("01-05-2024", ((TextView) row.findViewById(R.id.tv_order_date)).getText().toString());
        assertEquals("$2.99", ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString());
        assertEquals(View.GONE, listed.findViewById(R.id.tv_no_records).getVisibility());
    }
}
