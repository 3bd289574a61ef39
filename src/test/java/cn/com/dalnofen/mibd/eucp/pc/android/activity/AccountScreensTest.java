/*
 * Robolectric tests that drive the account screens (login, register, set password, activate, reset
 * password and change password) against the StubServer, which is obtained once for the class. Each
 * screen is started by class name, and a screen's outgoing intent can be passed to the next screen
 * so that its extras flow through. Input is typed into TextViews and buttons are clicked after an
 * enabled check. Outcomes are awaited by polling the latest toast or isFinishing for up to 15 s.
 * Account records are JsonObjects in the server's "accounts" list, and every helper that reads or
 * changes them holds the server's lock.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.com.dalnofen.mibd.eucp.pc.android.R;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CommonUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.ContextUtils;
import cn.com.dalnofen.mibd.eucp.pc.android.util.CurrentApplication;
import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppTestSupport;
import stubserver.StubServer;

/** The account screens' jobs, each screen started by class name as ActivityUtils does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * Set once before any test runs and never cleared, so accounts added by one test stay in the
	 * records for later tests; tests that create accounts use uniqueEmail for that reason.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = AppTestSupport.server();
	}

	@Before
	public void setUp() {
		// Clears the recorded toasts so that toastShows cannot match a toast left over from an
		// earlier test.
		ShadowToast.reset();
	}

	// ---- helpers ----

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(String className, Intent from) throws Exception {
		// Reusing the caller's intent keeps extras such as registerInfo from the previous screen;
		// a null intent falls back to a bare one.
		Intent intent = from != null ? from : new Intent();
		intent.setClassName(RuntimeEnvironment.getApplication(), className);
		// setup() takes the activity through create, start and resume before it is returned; the
		// unchecked cast lets callers assign the result to the concrete screen type.
		return Robolectric.buildActivity((Class<T>) Class.forName(className), intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		// A disabled button fails the test here rather than being clicked anyway, which is how
		// click differs from a plain performClick.
		assertTrue(activity.findViewById(id).isEnabled());
		activity.findViewById(id).performClick();
	}

	private static boolean toastShows(Activity activity, int stringId) {
		return toastShows(activity.getString(stringId));
	}

	private static boolean toastShows(String text) {
		// Only the most recent toast is compared, so a later toast with different text hides an
		// earlier match; the poll gives up after 15000 ms and returns false.
		return AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
	}

	private static String uniqueEmail() {
		// nanoTime gives a fresh address on each call, so tests do not reuse each other's accounts
		// in the shared records.
		return "u" + System.nanoTime() + "@example.com";
	}

	/** An active account put straight into the stand-in's records. */
	private static JsonObject account(String email, String password) {
		JsonObject a = new JsonObject();
		a.addProperty("id", "id-" + email);
		a.addProperty("username", email);
		a.addProperty("emailAddress", email);
		// The password is stored in CommonUtils.encodePassword form, the same form the login test
		// expects the stored principal to hold, so a login with the plain text matches it.
		a.addProperty("password", CommonUtils.encodePassword(password));
		a.addProperty("status", "active");
		// The records are added to only while holding the server's lock, the same lock that field
		// and find take.
		synchronized (server) {
			server.records("accounts").add(a);
		}
		return a;
	}

	private static String field(JsonObject account, String key) {
		synchronized (server) {
			// Returns null for a key the record lacks, for example temporaryPassword before any
			// forgot-password request.
			return account.has(key) ? account.get(key).getAsString() : null;
		}
	}

	private static JsonObject find(String email) {
		synchronized (server) {
			// Linear scan that returns the first record whose emailAddress equals the given one,
			// or null after the loop when none does.
			for (com.google.gson.JsonElement e : server.records("accounts")) {
				if (email.equals(e.getAsJsonObject().get("emailAddress").getAsString())) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static LoginActivity logIn(String email, String password) throws Exception {
		// Types both fields and clicks login but does not wait; each caller then waits for
		// isFinishing or for a toast.
		LoginActivity login = start(CommonConstants.ACTIVITY.LOGIN, null);
		type(login, R.login.edt_username, email);
		type(login, R.login.edt_password, password);
		click(login, R.login.btn_login);
		return login;
	}

	// ---- jobs ----

	@Test
	public void loginStoresThePrincipalAndFinishesWithResultOk() throws Exception {
		// Uses the preset demo account, whose server id the test expects to be u-demo.
		LoginActivity login = logIn("demo@example.com", "demo1234");
		// The login reply arrives asynchronously, so the test polls isFinishing instead of
		// checking it right after the click.
		assertTrue(AppTestSupport.waitFor(login::isFinishing, 15000));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("u-demo", CurrentApplication.getCurrent().getPrincipal().getId());
		// The principal is also persisted through ContextUtils, holding the encoded password and
		// not the typed one.
		AccountForm stored = ContextUtils.retrievePrincipal(login);
		assertEquals("demo@example.com", stored.getUsername());
		assertEquals(CommonUtils.encodePassword("demo1234"), stored.getPassword());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		LoginActivity login = logIn("demo@example.com", "wrong-password");
		assertTrue(toastShows(login, R.string.login_failed));
		assertNull(CurrentApplication.getCurrent().getPrincipal());
		assertFalse(shadowOf(login).getResultCode() == Activity.RESULT_OK);
	}

	@Test
	public void forgotPasswordMailsATemporaryPasswordThatLogsIn() throws Exception {
		String email = uniqueEmail();
		// Seeded directly into the records so that the test owns a known account without going
		// through registration.
		JsonObject account = account(email, "old-secret");
		LoginActivity login = start(CommonConstants.ACTIVITY.LOGIN, null);
		type(login, R.login.edt_username, email);
		// The forget link is clicked with performClick directly, so its enabled state is not
		// asserted the way click() would assert it.
		login.findViewById(R.login.txt_forget_password).performClick();
		assertTrue(toastShows(login, R.string.login_get_tmp_password));
		// The temporary password is read back from the server record, where the request put it,
		// instead of from a mail.
		String temporary = field(account, "temporaryPassword");
		assertNotNull(temporary);
		// A successful login with it shows that the server accepts the temporary password in place
		// of the old one.
		LoginActivity again = logIn(email, temporary);
		assertTrue(AppTestSupport.waitFor(again::isFinishing, 15000));
	}

	@Test
	public void loginLinksOpenRegisterAndActivateScreens() throws Exception {
		LoginActivity login = start(CommonConstants.ACTIVITY.LOGIN, null);
		login.findViewById(R.login.btn_register).performClick();
		// getNextStartedActivity removes the intent it returns, so the next call sees only the
		// activate screen's intent.
		assertEquals(CommonConstants.ACTIVITY.REGISTER, shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.login.txt_activate).performClick();
		assertEquals(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE,
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerSetPasswordAndActivateThenLogIn() throws Exception {
		String email = uniqueEmail();
		RegisterActivity register = start(CommonConstants.ACTIVITY.REGISTER, null);
		type(register, R.register.edt_id, email);
		// The padding checks trimming: the registerInfo extra must carry the name without the
		// surrounding spaces.
		type(register, R.register.edt_full_name, "  张三  ");
		click(register, R.register.btn_next);
		// The next screen starts only after the server's reply; peek leaves the intent queued for
		// the get on the next line.
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null, 15000));
		Intent toPassword = shadowOf(register).getNextStartedActivity();
		assertEquals(CommonConstants.ACTIVITY.REGISTER_SET_PASSWORD, toPassword.getComponent().getClassName());
		assertEquals("张三", ((AccountForm) toPassword.getSerializableExtra("registerInfo")).getFullName());

		// The captured intent is passed on, so the set-password screen receives registerInfo from
		// the register step.
		RegisterSetPasswordActivity setPassword = start(CommonConstants.ACTIVITY.REGISTER_SET_PASSWORD, toPassword);
		type(setPassword, R.register_set_password.edt_password, "first-pass");
		type(setPassword, R.register_set_password.edt_password_repeat, "first-pass");
		click(setPassword, R.register_set_password.btn_finish);
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(setPassword).peekNextStartedActivity() != null, 15000));
		Intent toActivate = shadowOf(setPassword).getNextStartedActivity();
		assertEquals(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE, toActivate.getComponent().getClassName());
		// Finishing the password step is what creates the account, inactive and with the trimmed
		// full name.
		JsonObject account = find(email);
		assertEquals("inactive", field(account, "status"));
		assertEquals("张三", field(account, "fullName"));

		RegisterActivcateActivity activate = start(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE, toActivate);
		// The activate screen fills in the id from the registerInfo it was given.
		assertEquals(email, ((TextView) activate.findViewById(R.register_activate.edt_id)).getText().toString());
		// The activation code is read from the server record, since the test has no mailbox to
		// receive it.
		type(activate, R.register_activate.edt_activation_code, field(account, "activationCode"));
		type(activate, R.register_activate.edt_password, "first-pass");
		click(activate, R.register_activate.btn_next);
		assertTrue(toastShows(activate, R.string.register_activate_success));
		assertEquals(CommonConstants.ACTIVITY.LOGIN, shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
		assertEquals("active", field(account, "status"));

		// After activation, the password chosen at the set-password step logs in.
		LoginActivity login = logIn(email, "first-pass");
		assertTrue(AppTestSupport.waitFor(login::isFinishing, 15000));
	}

	@Test
	public void resetPasswordOpensActivationOrTellsWhyNot() throws Exception {
		String email = uniqueEmail();
		JsonObject account = account(email, "secret-1");
		RegisterResetPasswordActivity reset = start(CommonConstants.ACTIVITY.REGISTER_RESET_PASSWORD, null);
		type(reset, R.register_reset_password.edt_keyword, email);
		click(reset, R.register_reset_password.btn_next);
		// As with registration, the activate screen is started only once the server has answered.
		assertTrue(AppTestSupport.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null, 15000));
		Intent toActivate = shadowOf(reset).getNextStartedActivity();
		assertEquals(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE, toActivate.getComponent().getClassName());
		assertEquals(email, ((AccountForm) toActivate.getSerializableExtra("registerInfo")).getEmailAddress());
		// The reset request has stored an activation code on the account record.
		assertNotNull(field(account, "activationCode"));

		// An address with no account is answered with the not-registered toast, and the screen
		// stays open for the next try.
		type(reset, R.register_reset_password.edt_keyword, uniqueEmail());
		click(reset, R.register_reset_password.btn_next);
		assertTrue(toastShows(reset, R.string.register_msg_not_register));

		synchronized (server) {
			// The test expects this flag on the record to make the server answer that mail to the
			// account cannot be delivered.
			account.addProperty("mailReachable", false);
		}
		type(reset, R.register_reset_password.edt_keyword, email);
		click(reset, R.register_reset_password.btn_next);
		assertTrue(toastShows(reset, R.string.register_msg_unreach));
	}

	@Test
	public void changePasswordUpdatesTheLoggedInAccount() throws Exception {
		String email = uniqueEmail();
		JsonObject account = account(email, "before-1");
		// Changing a password needs a logged-in principal, so the test logs in and waits for the
		// login screen to finish first.
		LoginActivity login = logIn(email, "before-1");
		assertTrue(AppTestSupport.waitFor(login::isFinishing, 15000));

		ChangePasswordActivity change = start(ChangePasswordActivity.class.getName(), null);
		type(change, R.change_password.edt_password_old, "wrong-old");
		type(change, R.change_password.edt_password_new, "after-2");
		type(change, R.change_password.edt_password_new_repeat, "after-2");
		click(change, R.change_password.btn_finish);
		// A wrong old password comes back as server text, matched literally rather than through a
		// string resource, and the screen stays open.
		assertTrue(toastShows("原密码不正确"));
		assertFalse(change.isFinishing());

		// Only the old password is retyped; the two new-password fields keep their earlier values.
		type(change, R.change_password.edt_password_old, "before-1");
		click(change, R.change_password.btn_finish);
		assertTrue(toastShows(change, R.string.change_password_succeed));
		assertTrue(change.isFinishing());
		// The server record now holds the encoded new password.
		assertEquals(CommonUtils.encodePassword("after-2"), field(account, "password"));
	}

	// ---- rules ----

	@Test
	public void anEmailAlreadyRegisteredIsRefused() throws Exception {
		RegisterActivity register = start(CommonConstants.ACTIVITY.REGISTER, null);
		type(register, R.register.edt_id, "demo@example.com");
		type(register, R.register.edt_full_name, "Demo");
		click(register, R.register.btn_next);
		assertTrue(toastShows(register, R.string.register_msg_registered));
		// Null means the register screen started nothing after the refusal.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void activationWithAWrongCodeIsRefused() throws Exception {
		String email = uniqueEmail();
		JsonObject account = account(email, "x-1");
		// The account is forced inactive with a known code, so a different code is certain not to
		// match.
		synchronized (server) {
			account.addProperty("status", "inactive");
			account.addProperty("activationCode", "123456");
		}
		// Started without an intent, so the id field is empty and is typed by hand.
		RegisterActivcateActivity activate = start(CommonConstants.ACTIVITY.REGISTER_ACTIVCATE, null);
		type(activate, R.register_activate.edt_id, email);
		type(activate, R.register_activate.edt_activation_code, "654321");
		type(activate, R.register_activate.edt_password, "new-pass");
		click(activate, R.register_activate.btn_next);
		assertTrue(toastShows("激活码不正确"));
		assertNull(shadowOf(activate).getNextStartedActivity());
		// A refused code leaves the account inactive.
		assertEquals("inactive", field(account, "status"));
	}

	@Test
	public void theScreensOwnChecksStopBeforeAnyRequest() throws Exception {
		RegisterActivity register = start(CommonConstants.ACTIVITY.REGISTER, null);
		// A value without an address form is refused by the screen itself.
		type(register, R.register.edt_id, "not-an-email");
		type(register, R.register.edt_full_name, "Name");
		click(register, R.register.btn_next);
		assertTrue(toastShows(register, R.string.register_msg_illegality_id));
		type(register, R.register.edt_id, uniqueEmail());
		// A 21-character name is refused by the screen's own length check even though the email is
		// now valid.
		type(register, R.register.edt_full_name, "123456789012345678901");
		click(register, R.register.btn_next);
		assertTrue(toastShows(register, R.string.register_msg_illegality_full_name));

		// An empty AccountForm is enough, because no request is ever made.
		RegisterSetPasswordActivity setPassword = start(CommonConstants.ACTIVITY.REGISTER_SET_PASSWORD, new Intent()
				.putExtra("registerInfo", new AccountForm()));
		type(setPassword, R.register_set_password.edt_password, "abc");
		type(setPassword, R.register_set_password.edt_password_repeat, "abd");
		// Mismatched repeats keep the finish button disabled, so it is only checked and not
		// clicked.
		assertFalse(setPassword.findViewById(R.register_set_password.btn_finish).isEnabled());

		ChangePasswordActivity change = start(ChangePasswordActivity.class.getName(), null);
		// A new password equal to the old one is refused locally with its own toast.
		type(change, R.change_password.edt_password_old, "same-1");
		type(change, R.change_password.edt_password_new, "same-1");
		type(change, R.change_password.edt_password_new_repeat, "same-1");
		click(change, R.change_password.btn_finish);
		assertTrue(toastShows(change, R.string.change_password_same));
		// The register screen started at the top of this test has still launched nothing after its
		// two refused clicks.
		assertNull(shadowOf(register).getNextStartedActivity());
	}
}
