/*
 * Stand-in for the app's sign-in service (account sign-up, activation, login, password reset and update),
 * which is not rebuilt here (see README). It keeps the accounts of the data file's "accounts" collection in
 * memory. An activation code or temporary password that the real service would mail is written into the
 * account's record ("activationCode", "temporaryPassword") and printed, where a test or a person reads it.
 * Passwords are kept as the upper-case SHA-256 hex the app sends; a password that isn't such a digest
 * (the activation screen sends it as typed) is digested on arrival.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AccountEndpoints {

	static final String USER_MODEL = "cn.com.dalnofen.mibd.eucp.pc.service.model.UserModel";
	static final String SHA256_CODE = "[0-9A-F]{64}";
	// Result codes of the sign-in service (eucp.pc.service.exception)
	static final int FIELD_REQUIRED = -1, FORMAT = -2, VALUE_INCORRECT = -3, NO_SUCH_OBJECT = -1001,
			DUPLICATE = -1002, AUTHORITY = -2002;
	// Answers of register_reset_password: 1 = address not registered, 2 = mail can't reach it
	static final int NOT_REGISTERED = 1, UNREACHABLE = 2;

	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(StubServer s) {
		s.on("account/is_email_registered.json", req -> {
			String email = req.param("emailAddress");
			if (isBlank(email)) {
				return s.result(FIELD_REQUIRED, "请输入电子邮件地址");
			}
			return find(s, email) != null ? s.result(DUPLICATE, "该邮箱已注册") : s.result(0, null);
		});
		s.on("account/signup.json", req -> {
			String email = req.param("emailAddress");
			String password = req.param("password");
			if (isBlank(email) || isBlank(password)) {
				return s.result(FIELD_REQUIRED, "请填写电子邮件地址和密码");
			}
			if (!password.matches(SHA256_CODE)) {
				return s.result(FORMAT, "密码格式不正确");
			}
			JsonObject account = find(s, email);
			if (account != null && "active".equals(str(account, "status"))) {
				return s.result(DUPLICATE, "该邮箱已注册");
			}
			if (account == null) {
				account = new JsonObject();
				account.addProperty("id", UUID.randomUUID().toString());
				account.addProperty("creationDatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.records("accounts").add(account);
			}
			account.addProperty("username", req.param("username") != null ? req.param("username") : email);
			account.addProperty("emailAddress", email);
			account.addProperty("fullName", req.param("fullName"));
			account.addProperty("password", password);
			account.addProperty("status", "inactive");
			newActivationCode(account);
			return s.result(0, null);
		});
		s.on("account/activate.json", req -> {
			String email = req.param("emailAddress") != null ? req.param("emailAddress") : req.param("username");
			JsonObject account = find(s, email);
			if (account == null) {
				return s.result(NO_SUCH_OBJECT, "账号不存在");
			}
			String code = req.param("activationCode");
			if (code == null || !code.trim().equals(str(account, "activationCode"))) {
				return s.result(VALUE_INCORRECT, "激活码不正确");
			}
			if (isBlank(req.param("password"))) {
				return s.result(FIELD_REQUIRED, "请输入密码");
			}
			account.addProperty("password", digest(req.param("password")));
			account.addProperty("status", "active");
			account.remove("activationCode");
			return s.result(0, null);
		});
		s.on("account/login.json", req -> {
			JsonObject account = find(s, req.param("username"));
			String password = req.param("password");
			if (account == null || password == null || !"active".equals(str(account, "status"))
					|| !digest(password).equals(str(account, "password"))) {
				return s.result(AUTHORITY, "用户名或密码错误");
			}
			JsonObject user = new JsonObject();
			user.addProperty("id", str(account, "id"));
			user.addProperty("creationDatetime", str(account, "creationDatetime"));
			user.addProperty("sessionId", UUID.randomUUID().toString());
			return s.ok(user, USER_MODEL);
		});
		s.on("account/reset_password.json", req -> {
			JsonObject account = find(s, req.param("username"));
			if (account == null || !"active".equals(str(account, "status"))) {
				return s.result(NO_SUCH_OBJECT, "账号不存在");
			}
			String temporary = String.format("%08d", RANDOM.nextInt(100000000));
			account.addProperty("temporaryPassword", temporary);
			account.addProperty("password", digest(temporary));
			System.out.println("[AccountEndpoints] temporary password for " + str(account, "emailAddress") + ": " + temporary);
			return s.result(0, null);
		});
		s.on("register_reset_password.json.gz", req -> {
			JsonObject account = find(s, req.param("emailAddress"));
			if (account == null) {
				return s.result(NOT_REGISTERED, "该邮箱未注册");
			}
			if (account.has("mailReachable") && !account.get("mailReachable").getAsBoolean()) {
				return s.result(UNREACHABLE, "邮件无法送达");
			}
			newActivationCode(account);
			return s.result(0, null);
		});
		s.on("account/update.json", req -> {
			JsonObject account = null;
			for (JsonElement e : s.records("accounts")) {
				if (e.getAsJsonObject().has("id") && str(e.getAsJsonObject(), "id").equals(req.param("principalId"))) {
					account = e.getAsJsonObject();
				}
			}
			if (account == null) {
				return s.result(NO_SUCH_OBJECT, "账号不存在");
			}
			String password = req.param("password");
			String newPassword = req.param("newPassword");
			if (isBlank(password) || isBlank(newPassword)) {
				return s.result(FIELD_REQUIRED, "请输入密码");
			}
			if (!digest(password).equals(str(account, "password"))) {
				return s.result(VALUE_INCORRECT, "原密码不正确");
			}
			account.addProperty("password", digest(newPassword));
			return s.result(0, null);
		});
	}

	/** The account whose e-mail address or user name is the given one (case-insensitive), or null. */
	static JsonObject find(StubServer s, String name) {
		if (name == null) {
			return null;
		}
		for (JsonElement e : s.records("accounts")) {
			JsonObject account = e.getAsJsonObject();
			if (name.trim().equalsIgnoreCase(str(account, "emailAddress")) || name.trim().equalsIgnoreCase(str(account, "username"))) {
				return account;
			}
		}
		return null;
	}

	private static void newActivationCode(JsonObject account) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		account.addProperty("activationCode", code);
		System.out.println("[AccountEndpoints] activation code for " + str(account, "emailAddress") + ": " + code);
	}

	/** The password as stored: kept when it is already an upper-case SHA-256 hex digest, else digested. */
	static String digest(String password) throws Exception {
		if (password.matches(SHA256_CODE)) {
			return password;
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
