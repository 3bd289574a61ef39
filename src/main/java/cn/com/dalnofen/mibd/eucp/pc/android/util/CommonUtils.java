/*
 * Validates registration e-mail addresses and hashes passwords with SHA-256.
 */
package cn.com.dalnofen.mibd.eucp.pc.android.util;

import cn.com.dalnofen.mibd.eucp.pc.service.form.AccountForm;

import java.util.regex.Pattern;

public class CommonUtils extends cn.com.dalnofen.mibd.eufw.util.common.CommonUtils {

	public static final int LENGTH_ENCODED_PASSWORD = 64;
	public static final String ALGORITHM_PASSWORD_DIGEST = "SHA-256";

	public static boolean setEmailAddressForRegister(AccountForm accountForm, String emailAddress) {
		boolean isValidEmailAddress = Pattern.matches("(\\w+\\.)*\\w+@(\\w+\\.)+\\w+", emailAddress);
		if (isValidEmailAddress) {
			accountForm.setEmailAddress(emailAddress);
			accountForm.setUsername(emailAddress);
		}
		return isValidEmailAddress;
	}

	public static String encodePassword(String password) {
		// Input of 64 or more characters is returned unchanged as already encoded.
		return password == null || password.length() < LENGTH_ENCODED_PASSWORD ? encode(ALGORITHM_PASSWORD_DIGEST,
				password) : password;
	}
}
