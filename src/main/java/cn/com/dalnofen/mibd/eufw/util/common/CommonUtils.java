package cn.com.dalnofen.mibd.eufw.util.common;

import java.lang.reflect.ParameterizedType;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CommonUtils {

    public static String getCurrentTimestamp(String format) {
        StringBuffer timestampBuffer = new StringBuffer();
        // The formatter is created per call because SimpleDateFormat is not thread-safe.
        timestampBuffer.append(new SimpleDateFormat(format).format(new Date()));
        return timestampBuffer.toString();
    }

    public static String match(String[] strings, String pattern) {
        if (strings != null && strings.length > 0) {
            for (String string : strings) {
                if (string != null && string.length() > 0) {
                    // Returns the first non-empty entry that starts with the pattern.
                    if (string.startsWith(pattern)) {
                        return string;
                    }
                }
            }
        }
        return null;
    }

    public static String[] add(String[] strings, String string) {
        String[] newStrings = null;
        if (strings == null) {
            newStrings = new String[] { string };
        } else {
            List<String> list = new ArrayList<String>(Arrays.asList(strings));
            list.add(string);
            // Always returns a new array; a null input gives a one-element array.
            newStrings = list.toArray(new String[list.size()]);
        }
        return newStrings;
    }

    public static String[] remove(String[] strings, String string) {
        List<String> list = new ArrayList<String>(Arrays.asList(strings));
        // Drops only the first equal entry and returns a new array.
        list.remove(string);
        return list.toArray(new String[list.size()]);
    }

    public static String getFileName(String filePathName) {
        if (filePathName != null && filePathName.length() > 0) {
            int index = filePathName.lastIndexOf("/");
            // Takes the later of either separator, so "C:\dir/a.txt" gives "a.txt".
            index = Math.max(filePathName.lastIndexOf("\\"), index);
            if (index >= 0) {
                filePathName = filePathName.substring(index + 1);
            }
        }
        return filePathName;
    }

    /**
     * Get extension name of a file name
     * <p>
     * E.g. the extension name of "test.jpg" is "jpg"
     * </p>
     * 
     * @param fileName
     * @return extension name
     */
    public static String getExtensionName(String fileName) {
        String extName = null;
        if (fileName != null) {
            // Returns null for null, "" when there is no dot, and "gz" for "a.tar.gz".
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                extName = fileName.substring(index + 1);
            } else {
                extName = "";
            }
        }
        return extName;
    }

    /**
     * Get random file name with extension
     * @param uri
     * @return random file name
     */
    public static String getRandomFileName(String uri) {
        String fileExtName = getExtensionName(getFileName(uri));
        return getRandomFileName(uri, fileExtName);
    }

    /**
     * Get random file name with extension
     * @param uri
     * @param fileExtName
     * @return random file name
     */
    public static String getRandomFileName(String uri, String fileExtName) {
        // Name-based UUIDs are deterministic, so the same uri always gives the same file name.
        String randomFileName = UUID.nameUUIDFromBytes(uri.getBytes()).toString();
        if(fileExtName != null && fileExtName.length() > 0) {
            randomFileName = randomFileName + "." + fileExtName;
        }
        return randomFileName;
    }

    // null and empty strings are treated as equal
    public static boolean equals(String str1, String str2) {
        // A null or empty str1 equals only a null or empty str2.
        return str1 != null && str1.length() != 0 ? str1.equals(str2) : (str2 == null || str2
                .length() == 0);
    }

    public static String[] divideString(String original, String regex) {
        String[] results = new String[2];
        if (original != null && original.length() > 0) {
            int index = original.indexOf(regex);
            if (index >= 0) {
                results[0] = original.substring(0, index).trim();
                // Matches the separator literally at its first occurrence, e.g. "key = value" with
                // "=" gives ["key", "value"]. With no match both slots stay null.
                results[1] = original.substring(index + Math.max(regex.length(), 1)).trim();
            }
        }
        return results;
    }

    // Resolves the actual class of the superclass's generic type argument at the given position
    public static Class<?> getTypeArgumentClass(Class<?> clazz, int index) {
        // Throws ClassCastException unless the superclass is parameterized with a concrete class
        // at that index.
        return (Class<?>) ((ParameterizedType) clazz.getGenericSuperclass())
                .getActualTypeArguments()[index];
    }

    /**
     * Get MessageDigest instance with specific algorithm
     * 
     * @param algorithm
     */
    private static MessageDigest getDigest(String algorithm) {
        // An unknown algorithm yields null, so encode then throws NullPointerException.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    /**
     * Use hex string to represent a byte array
     * 
     * @param b
     * @return hex string
     */
    private static String encodeHexStr(byte[] b) {
        StringBuffer hexStrBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < b.length; i++) {
            // Masking stops negative bytes sign-extending, e.g. -1 gives "FF" and 0x0A is padded
            // to "0A".
            temp = Integer.toHexString(b[i] & 0xFF);
            if (temp.length() == 1) {
                temp = '0' + temp;
            }
            hexStrBuffer.append(temp);
        }
        return hexStrBuffer.toString().toUpperCase();
    }

    /**
     * Encode string using specific encode algorithm
     * @param algorithm
     * @param string
     * @return encoded string
     */
    public static String encode(String algorithm, String string) {
        MessageDigest digest = getDigest(algorithm);
        return encodeHexStr(digest.digest(string.getBytes()));
    }
}
