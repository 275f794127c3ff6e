/*
 * Robolectric tests that drive the account screens end to end. Each test sets up the session
 * through TestBackend.signIn, signOutUser or setUserToken, then builds MainActivity. It taps a
 * drawer row by adapter position and follows each started intent into the next activity with
 * next(). Local form rules are checked one at a time with expect(), which needs the alert to
 * appear synchronously on the tap. Server answers go through awaitAlert(), which waits until an
 * AlertDialog is showing. UserAuth is one shared instance, so its state carries from the setup
 * calls into the activities.
 */
package com.ralsavan.umrahapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Activity.PasswordChangeActivity;
import com.ralsavan.umrahapp.Activity.ResetPasswordActivity;
import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Activity.SignUpActivity;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs from the drawer, against the stub backend (its answers are in Arabic). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Every test needs the stub backend running before any activity sends a request.
        TestBackend.start();
    }

    @Test
    public void signUpFromVisitRequestsChecksTheFormInOrderThenRegisters() {
        // Makes identity 2700000002 known to the backend, then clears the session so the drawer
        // shows its signed-out rows. The first sign-up attempt below reuses this identity.
        TestBackend.signIn("2700000002", "pass-2");
        UserAuth.getInstance().signOutUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 2);
        // Runs the looper's pending work so the screen opened from row 2 is in place before its
        // sign-up button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.signUpBtn).performClick();
        SignUpActivity up = next(main, SignUpActivity.class);
        Spinner nationality = up.findViewById(R.id.nationalitySP);
        // The nationality list arrives from the backend, so the test waits until the spinner holds
        // its five entries.
        TestBackend.waitFor(() -> nationality.getAdapter().getCount() == 5);
        // The closed row draws its own arrow, so the spinner's background draws none.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) nationality.getBackground()).getColor());

        // Each expect call taps with one more field filled. It proves the rules fire in this
        // order: name, identity, identity format, mobile, email, nationality, gender, password,
        // confirmation, match.
        expect(up, R.id.signUpBtn, R.string.enter_full_name);
        type(up, R.id.fullNameEt, "Sara Ali Hasan");
        expect(up, R.id.signUpBtn, R.string.enter_identity_number);
        // A short number passes the presence rule but fails the format rule, while the ten-digit
        // 2700000002 passes both.
        type(up, R.id.identityNumEt, "12345");
        expect(up, R.id.signUpBtn, R.string.the_id_number);
        type(up, R.id.identityNumEt, "2700000002");
        expect(up, R.id.signUpBtn, R.string.mobile_number_valid);
        ((CountryCodePicker) up.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        type(up, R.id.mobileEt, "501234567");
        type(up, R.id.emailEt, "sara@");
        expect(up, R.id.signUpBtn, R.string.invalid_email_address);
        // Clearing the email moves the first failure on to nationality, so an empty email is
        // accepted while a malformed one is not.
        type(up, R.id.emailEt, "");
        expect(up, R.id.signUpBtn, R.string.choose_nationality);
        nationality.setSelection(2);
        expect(up, R.id.signUpBtn, R.string.select_gender);
        up.findViewById(R.id.femaleLy).performClick();
        expect(up, R.id.signUpBtn, R.string.enter_password);
        type(up, R.id.passwordEt, "pass-1");
        expect(up, R.id.signUpBtn, R.string.enter_confirm_password);
        type(up, R.id.confirmPasswordEt, "pass-x");
        expect(up, R.id.signUpBtn, R.string.password_does_not_match);
        type(up, R.id.confirmPasswordEt, "pass-1");

        up.findViewById(R.id.signUpBtn).performClick();
        // Every local rule now passes, so the request reaches the backend, and its own message for
        // this identity is compared exactly.
        assertEquals("رقم الهوية مسجل مسبقاً", awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();

        type(up, R.id.identityNumEt, "2700000001");
        up.findViewById(R.id.signUpBtn).performClick();
        assertEquals(up.getString(R.string.successfully_registered), awaitAlert());
        // Pressing OK on the success alert is what starts SignInActivity.
        ok();
        next(up, SignInActivity.class);
        // Signing in with the new identity and password proves the backend stored the account.
        assertNotNull(TestBackend.signIn("2700000001", "pass-1").accessToken);
    }

    @Test
    public void signInShowsTheServersErrorThenKeepsTheTokenAndTheDrawerChanges() {
        TestBackend.signIn("2700000011", "right-1");
        UserAuth.getInstance().signOutUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In the signed-out drawer, row 1 starts SignInActivity.
        row(main, 1);
        SignInActivity in = next(main, SignInActivity.class);
        in.findViewById(R.id.signUpBtn).performClick();
        // getNextStartedActivity removes the sign-up intent from the queue, so later checks see
        // only what comes after it.
        assertEquals(SignUpActivity.class.getName(),
                shadowOf(in).getNextStartedActivity().getComponent().getClassName());

        expect(in, R.id.signInBtn, R.string.enter_identity_number);
        // Nine digits pass the presence rule but fail the format rule.
        type(in, R.id.identityNumEt, "270000001");
        expect(in, R.id.signInBtn, R.string.the_id_number);
        type(in, R.id.identityNumEt, "2700000011");
        expect(in, R.id.signInBtn, R.string.enter_password);
        type(in, R.id.passwordEt, "wrong-1");
        in.findViewById(R.id.signInBtn).performClick();
        assertEquals("رقم الهوية أو كلمة المرور غير صحيحة", awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();

        type(in, R.id.passwordEt, "right-1");
        in.findViewById(R.id.signInBtn).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can still take it.
        TestBackend.waitFor(() -> shadowOf(in).peekNextStartedActivity() != null);
        assertNotNull(UserAuth.getInstance().getUserToken().accessToken);
        assertEquals("2700000011", UserAuth.getInstance().getUserIdentity());
        assertEquals("Test Visitor", UserAuth.getInstance().getUser().fullName);
        MainActivity signedIn = next(in, MainActivity.class);
        // Once signed in the drawer has ten rows: profile at row 1 and sign-out at row 9.
        assertEquals(10, ((RecyclerView) signedIn.findViewById(R.id.menuRV)).getAdapter().getItemCount());
        assertEquals(signedIn.getString(R.string.my_profile), rowTitle(signedIn, 1));
        assertEquals(signedIn.getString(R.string.sign_out), rowTitle(signedIn, 9));
    }

    @Test
    public void profileShowsTheCachedUserThenTheServersWithNationalitiesAndOpensPasswordChange() {
        TestBackend.signIn("2700000021", "pass-1");
        User cached = new User();
        cached.fullName = "Cached Name";
        cached.nationality = "سعودي";
        cached.gender = "Male";
        cached.mobileNo = "966501234567";
        // A cached user is stored before launch so the profile can show it before the request
        // returns.
        UserAuth.getInstance().setUser(cached);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 1);
        // Row 1 of the signed-in drawer shows the profile inside MainActivity. Pending fragment
        // transactions are run so its views exist.
        main.getSupportFragmentManager().executePendingTransactions();
        EditText name = main.findViewById(R.id.fullNameEt);
        assertEquals("Cached Name", name.getText().toString());

        Spinner nationality = main.findViewById(R.id.nationalitySP);
        // The server's user replaces the cached name, and the nationalities arrive in the same
        // wait.
        TestBackend.waitFor(() -> name.getText().toString().equals("Test Visitor")
                && nationality.getAdapter() != null);
        assertEquals("2700000021", ((EditText) main.findViewById(R.id.identityNumEt)).getText().toString());
        assertEquals(5, nationality.getAdapter().getCount());
        // The spinner selection follows the user's nationality name.
        assertEquals("سعودي", ((Nationality) nationality.getSelectedItem()).name);

        main.findViewById(R.id.passChangeBtn).performClick();
        next(main, PasswordChangeActivity.class);
    }

    @Test
    public void passwordChangeChecksLocallyThenTheNewPasswordReplacesTheOld() {
        TestBackend.signIn("2700000031", "old-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 1);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.passChangeBtn).performClick();
        PasswordChangeActivity change = next(main, PasswordChangeActivity.class);

        // The rules run in this order: old password, new password, confirmation, match. A wrong
        // old password is only caught by the backend.
        expect(change, R.id.sendBtn, R.string.enter_old_password);
        type(change, R.id.oldPasswordEt, "not-it");
        expect(change, R.id.sendBtn, R.string.enter_new_password);
        type(change, R.id.newPasswordEt, "new-pass");
        expect(change, R.id.sendBtn, R.string.confirm_new_password);
        type(change, R.id.newConfirmPasswordEt, "new-pasz");
        expect(change, R.id.sendBtn, R.string.password_does_not_match);
        type(change, R.id.newConfirmPasswordEt, "new-pass");
        change.findViewById(R.id.sendBtn).performClick();
        assertEquals("كلمة المرور الحالية غير صحيحة", awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();

        type(change, R.id.oldPasswordEt, "old-pass");
        change.findViewById(R.id.sendBtn).performClick();
        assertEquals("تم تغيير كلمة المرور بنجاح", awaitAlert());
        ok();
        // OK on the success alert finishes the screen.
        assertTrue(change.isFinishing());
        assertNotNull(TestBackend.signIn("2700000031", "new-pass").accessToken);
        // After the change, the old password gives no token.
        assertNull(TestBackend.signIn("2700000031", "old-pass").accessToken);
    }

    @Test
    public void resetPasswordNeedsAValidPhoneAndIdentityThenGivesATemporaryPassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 1);
        SignInActivity in = next(main, SignInActivity.class);
        in.findViewById(R.id.forgotPasswordTv).performClick();
        ResetPasswordActivity reset = next(in, ResetPasswordActivity.class);
        boolean[] registered = new boolean[1];
        // Registers an account with mobile 966501234567 directly through ApiConfig, and the lambda
        // records whether it succeeded.
        new ApiConfig(reset, false, (result, type, success) -> registered[0] = success)
                .registerApi("2700000041", "pass-1", "Omar Zaid", "1", "1", "966501234567", "");
        TestBackend.waitFor(() -> registered[0]);

        type(reset, R.id.identityNumEt, "2700000041");
        // With only the identity filled the mobile rule fails, and with only the mobile filled the
        // identity rule fails.
        expect(reset, R.id.sendBtn, R.string.mobile_number_valid);
        ((CountryCodePicker) reset.findViewById(R.id.ccp)).setCountryForNameCode("SA");
        type(reset, R.id.mobileEt, "501234567");
        type(reset, R.id.identityNumEt, "");
        expect(reset, R.id.sendBtn, R.string.enter_identity_number);
        type(reset, R.id.identityNumEt, "270000004");
        expect(reset, R.id.sendBtn, R.string.the_id_number);
        // This identity passes the local checks but has no account, so the backend answers with an
        // error.
        type(reset, R.id.identityNumEt, "2700000049");
        reset.findViewById(R.id.sendBtn).performClick();
        assertEquals("لا يوجد حساب بهذا الرقم", awaitAlert());
        ShadowDialog.getLatestDialog().dismiss();

        type(reset, R.id.identityNumEt, "2700000041");
        reset.findViewById(R.id.sendBtn).performClick();
        String message = awaitAlert();
        // The success message ends with the temporary password after its last space.
        assertTrue(message, message.startsWith("تمت إعادة تعيين كلمة المرور"));
        ok();
        assertTrue(reset.isFinishing());
        // Takes the text after the last space as the password and signs in with it.
        assertNotNull(TestBackend.signIn("2700000041", message.substring(message.lastIndexOf(" ") + 1)).accessToken);
    }

    @Test
    public void signOutAsksThenClearsTheUserAndShowsSignIn() {
        TestBackend.signIn("2700000051", "pass-1");
        // A token and a user are both set so the drawer is in its signed-in form, where row 9 is
        // sign-out.
        UserAuth.getInstance().setUser(new User());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 9);
        assertEquals(main.getString(R.string.sign_out_msg), awaitAlert());
        ok();

        // Confirming clears the token, the user and the identity, starts SignInActivity and
        // finishes MainActivity.
        assertNull(UserAuth.getInstance().getUserToken());
        assertNull(UserAuth.getInstance().getUser());
        assertNull(UserAuth.getInstance().getUserIdentity());
        next(main, SignInActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnauthorizedAnswerSignsOutAndShowsSignIn() {
        UserToken stale = new UserToken();
        // A token the backend does not know, so the profile request opened from row 1 is refused
        // as unauthorized.
        stale.accessToken = "no-longer-known";
        UserAuth.getInstance().setUserToken(stale);
        UserAuth.getInstance().setUserIdentity("2700000061");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 1);
        assertEquals("انتهت صلاحية الدخول، الرجاء تسجيل الدخول مرة أخرى", awaitAlert());
        ok();
        // Pressing OK on that alert clears the token and starts SignInActivity.
        assertNull(UserAuth.getInstance().getUserToken());
        next(main, SignInActivity.class);
    }

    private static void row(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menuRV);
        // The list has no size until it is measured and laid out. Until then it has no view
        // holders, and findViewHolderForAdapterPosition returns null. A height of 3000 leaves room
        // for all ten rows.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String rowTitle(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menuRV);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 3000);
        return ((TextView) menu.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_title)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next queued intent and fails if it targets another class. The target is then
        // built with that intent so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button and expects the form's first failing rule, shown at once. */
    private static void expect(Activity activity, int button, int message) {
        activity.findViewById(button).performClick();
        // getLatestDialog also returns dialogs already closed, so the alert is checked to be
        // showing. It is dismissed afterwards so the next call sees only its own alert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals(activity.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    private static String awaitAlert() {
        // Server answers arrive later than the tap, so this waits until an AlertDialog is showing
        // before reading its message.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the latest alert's positive button, whose listener runs from the main looper. */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work started by the OK press, such as starting or finishing activities,
        // finish before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
