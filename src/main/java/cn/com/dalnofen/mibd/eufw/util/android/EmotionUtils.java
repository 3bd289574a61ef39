/*
 * Turns emoji characters in a string into inline images. A static initializer fills one shared,
 * insertion-ordered map from drawable resource ids to arrays of alternative character sequences.
 * getEmotionSpannableString searches the input for every sequence in that map and puts an
 * ImageSpan of the matching drawable over each occurrence. The two setEmotionText overloads feed a
 * message through that search and put the spanned result into a TextView or EditText, or clear the
 * widget when the message is null or empty. The map is built once when the class loads, so it is
 * ready before any method runs.
 */
package cn.com.dalnofen.mibd.eufw.util.android;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static, so the class keeps no per-instance state and all callers share the
 * single map.
 */
public class EmotionUtils {

	// 放置表情的HashMap
	private static LinkedHashMap<Integer, String[]> emotionMap = null;

	static {
		// A LinkedHashMap keeps insertion order, so both getEmotionMap callers and the scan see
		// entries in the order they are put here; putting an existing key again would replace its
		// array but keep the key's first position.
		emotionMap = new LinkedHashMap<Integer, String[]>();
		// The key is the drawable drawn in place of the text, and both strings in the array are
		// searched, so either form in the input gets the same image; the first string is written
		// as two UTF-16 escapes and has length 2, while the second has length 1.
		emotionMap.put(R.drawable.e415, new String[] { "\ud83d\ude04", "\ue415" });
		emotionMap.put(R.drawable.e056, new String[] { "\ud83d\ude0a", "\ue056" });
		emotionMap.put(R.drawable.e057, new String[] { "\ud83d\ude03", "\ue057" });
		// Here the first string is a single UTF-16 unit, so a match of it spans exactly one
		// character.
		emotionMap.put(R.drawable.e414, new String[] { "\u263a", "\ue414" });
		emotionMap.put(R.drawable.e405, new String[] { "\ud83d\ude09", "\ue405" });
		emotionMap.put(R.drawable.e106, new String[] { "\ud83d\ude0d", "\ue106" });
		emotionMap.put(R.drawable.e418, new String[] { "\ud83d\ude18", "\ue418" });
		emotionMap.put(R.drawable.e417, new String[] { "\ud83d\ude1a", "\ue417" });
		emotionMap.put(R.drawable.e40d, new String[] { "\ud83d\ude33", "\ue40d" });
		emotionMap.put(R.drawable.e40a, new String[] { "\ud83d\ude0c", "\ue40a" });
		emotionMap.put(R.drawable.e404, new String[] { "\ud83d\ude01", "\ue404" });
		emotionMap.put(R.drawable.e105, new String[] { "\ud83d\ude1c", "\ue105" });
		emotionMap.put(R.drawable.e409, new String[] { "\ud83d\ude1d", "\ue409" });
		emotionMap.put(R.drawable.e40e, new String[] { "\ud83d\ude12", "\ue40e" });
		emotionMap.put(R.drawable.e402, new String[] { "\ud83d\ude0f", "\ue402" });
		emotionMap.put(R.drawable.e108, new String[] { "\ud83d\ude13", "\ue108" });
		emotionMap.put(R.drawable.e403, new String[] { "\ud83d\ude14", "\ue403" });
		emotionMap.put(R.drawable.e058, new String[] { "\ud83d\ude1e", "\ue058" });
		emotionMap.put(R.drawable.e407, new String[] { "\ud83d\ude16", "\ue407" });
		emotionMap.put(R.drawable.e401, new String[] { "\ud83d\ude25", "\ue401" });
		emotionMap.put(R.drawable.e40f, new String[] { "\ud83d\ude30", "\ue40f" });
		emotionMap.put(R.drawable.e40b, new String[] { "\ud83d\ude28", "\ue40b" });
		emotionMap.put(R.drawable.e406, new String[] { "\ud83d\ude23", "\ue406" });
		emotionMap.put(R.drawable.e413, new String[] { "\ud83d\ude22", "\ue413" });
		emotionMap.put(R.drawable.e411, new String[] { "\ud83d\ude2d", "\ue411" });
		emotionMap.put(R.drawable.e412, new String[] { "\ud83d\ude02", "\ue412" });
		emotionMap.put(R.drawable.e410, new String[] { "\ud83d\ude32", "\ue410" });
		emotionMap.put(R.drawable.e107, new String[] { "\ud83d\ude31", "\ue107" });
		emotionMap.put(R.drawable.e059, new String[] { "\ud83d\ude20", "\ue059" });
		emotionMap.put(R.drawable.e416, new String[] { "\ud83d\ude21", "\ue416" });
		emotionMap.put(R.drawable.e408, new String[] { "\ud83d\ude2a", "\ue408" });
		emotionMap.put(R.drawable.e40c, new String[] { "\ud83d\ude37", "\ue40c" });

		emotionMap.put(R.drawable.e11a, new String[] { "\ud83d\udc7f", "\ue11a" });
		emotionMap.put(R.drawable.e10c, new String[] { "\ud83d\udc7d", "\ue10c" });
		emotionMap.put(R.drawable.e32c, new String[] { "\ud83d\udc9b", "\ue32c" });
		emotionMap.put(R.drawable.e32a, new String[] { "\ud83d\udc99", "\ue32a" });
		emotionMap.put(R.drawable.e32d, new String[] { "\ud83d\udc9c", "\ue32d" });
		emotionMap.put(R.drawable.e328, new String[] { "\ud83d\udc97", "\ue328" });
		emotionMap.put(R.drawable.e32b, new String[] { "\ud83d\udc9a", "\ue32b" });
		emotionMap.put(R.drawable.e022, new String[] { "\u2764", "\ue022" });
		emotionMap.put(R.drawable.e023, new String[] { "\ud83d\udc94", "\ue023" });
		emotionMap.put(R.drawable.e327, new String[] { "\ud83d\udc93", "\ue327" });
		emotionMap.put(R.drawable.e329, new String[] { "\ud83d\udc98", "\ue329" });
		emotionMap.put(R.drawable.e32e, new String[] { "\u2728", "\ue32e" });
		emotionMap.put(R.drawable.e32f, new String[] { "\ud83c\udf1f", "\ue32f" });
		emotionMap.put(R.drawable.e334, new String[] { "\ud83d\udca2", "\ue334" });
		emotionMap.put(R.drawable.e021, new String[] { "\u2755", "\ue021" });
		emotionMap.put(R.drawable.e020, new String[] { "\u2754", "\ue020" });
		emotionMap.put(R.drawable.e13c, new String[] { "\ud83d\udca4", "\ue13c" });
		emotionMap.put(R.drawable.e330, new String[] { "\ud83d\udca8", "\ue330" });
		emotionMap.put(R.drawable.e331, new String[] { "\ud83d\udca6", "\ue331" });
		emotionMap.put(R.drawable.e326, new String[] { "\ud83c\udfb6", "\ue326" });
		emotionMap.put(R.drawable.e03e, new String[] { "\ud83c\udfb5", "\ue03e" });
		emotionMap.put(R.drawable.e11d, new String[] { "\ud83d\udd25", "\ue11d" });
		emotionMap.put(R.drawable.e05a, new String[] { "\ud83d\udca9", "\ue05a" });

		emotionMap.put(R.drawable.e00e, new String[] { "\ud83d\udc4d", "\ue00e" });
		emotionMap.put(R.drawable.e421, new String[] { "\ud83d\udc4e", "\ue421" });
		emotionMap.put(R.drawable.e420, new String[] { "\ud83d\udc4c", "\ue420" });
		emotionMap.put(R.drawable.e00d, new String[] { "\ud83d\udc4a", "\ue00d" });
		emotionMap.put(R.drawable.e010, new String[] { "\u270a", "\ue010" });
		emotionMap.put(R.drawable.e011, new String[] { "\u270c", "\ue011" });
		emotionMap.put(R.drawable.e41e, new String[] { "\ud83d\udc4b", "\ue41e" });
		emotionMap.put(R.drawable.e012, new String[] { "\u270b", "\ue012" });
		emotionMap.put(R.drawable.e422, new String[] { "\ud83d\udc50", "\ue422" });
		emotionMap.put(R.drawable.e22e, new String[] { "\ud83d\udc46", "\ue22e" });
		emotionMap.put(R.drawable.e22f, new String[] { "\ud83d\udc47", "\ue22f" });
		emotionMap.put(R.drawable.e231, new String[] { "\ud83d\udc49", "\ue231" });
		emotionMap.put(R.drawable.e230, new String[] { "\ud83d\udc48", "\ue230" });
		emotionMap.put(R.drawable.e427, new String[] { "\ud83d\ude4c", "\ue427" });
		emotionMap.put(R.drawable.e41d, new String[] { "\ud83d\ude4f", "\ue41d" });
		emotionMap.put(R.drawable.e00f, new String[] { "\u261d", "\ue00f" });
		emotionMap.put(R.drawable.e41f, new String[] { "\ud83d\udc4f", "\ue41f" });
		emotionMap.put(R.drawable.e14c, new String[] { "\ud83d\udcaa", "\ue14c" });

		emotionMap.put(R.drawable.e201, new String[] { "\ud83d\udeb6", "\ue201" });
		emotionMap.put(R.drawable.e115, new String[] { "\ud83c\udfc3", "\ue115" });
		emotionMap.put(R.drawable.e428, new String[] { "\ud83d\udc6b", "\ue428" });
		emotionMap.put(R.drawable.e51f, new String[] { "\ud83d\udc83", "\ue51f" });
		emotionMap.put(R.drawable.e429, new String[] { "\ud83d\udc6f", "\ue429" });
		emotionMap.put(R.drawable.e424, new String[] { "\ud83d\ude46", "\ue424" });
		emotionMap.put(R.drawable.e423, new String[] { "\ud83d\ude45", "\ue423" });
		emotionMap.put(R.drawable.e253, new String[] { "\ud83d\udc81", "\ue253" });
		emotionMap.put(R.drawable.e426, new String[] { "\ud83d\ude47", "\ue426" });
		emotionMap.put(R.drawable.e111, new String[] { "\ud83d\udc8f", "\ue111" });
		emotionMap.put(R.drawable.e425, new String[] { "\ud83d\udc91", "\ue425" });
		emotionMap.put(R.drawable.e31e, new String[] { "\ud83d\udc86", "\ue31e" });
		emotionMap.put(R.drawable.e31f, new String[] { "\ud83d\udc87", "\ue31f" });
		emotionMap.put(R.drawable.e31d, new String[] { "\ud83d\udc85", "\ue31d" });

		emotionMap.put(R.drawable.e001, new String[] { "\ud83d\udc66", "\ue001" });
		emotionMap.put(R.drawable.e002, new String[] { "\ud83d\udc67", "\ue002" });
		emotionMap.put(R.drawable.e005, new String[] { "\ud83d\udc69", "\ue005" });
		emotionMap.put(R.drawable.e004, new String[] { "\ud83d\udc68", "\ue004" });
		emotionMap.put(R.drawable.e51a, new String[] { "\ud83d\udc76", "\ue51a" });
		emotionMap.put(R.drawable.e519, new String[] { "\ud83d\udc75", "\ue519" });
		emotionMap.put(R.drawable.e518, new String[] { "\ud83d\udc74", "\ue518" });
		emotionMap.put(R.drawable.e515, new String[] { "\ud83d\udc71", "\ue515" });
		emotionMap.put(R.drawable.e516, new String[] { "\ud83d\udc72", "\ue516" });
		emotionMap.put(R.drawable.e517, new String[] { "\ud83d\udc73", "\ue517" });
		emotionMap.put(R.drawable.e51b, new String[] { "\ud83d\udc77", "\ue51b" });
		emotionMap.put(R.drawable.e152, new String[] { "\ud83d\udc6e", "\ue152" });
		emotionMap.put(R.drawable.e04e, new String[] { "\ud83d\udc7c", "\ue04e" });
		emotionMap.put(R.drawable.e51c, new String[] { "\ud83d\udc78", "\ue51c" });
		emotionMap.put(R.drawable.e51e, new String[] { "\ud83d\udc82", "\ue51e" });
		emotionMap.put(R.drawable.e11c, new String[] { "\ud83d\udc80", "\ue11c" });
		emotionMap.put(R.drawable.e536, new String[] { "\ud83d\udc63", "\ue536" });

		emotionMap.put(R.drawable.e003, new String[] { "\ud83d\udc8b", "\ue003" });
		emotionMap.put(R.drawable.e41c, new String[] { "\ud83d\udc44", "\ue41c" });
		emotionMap.put(R.drawable.e41b, new String[] { "\ud83d\udc42", "\ue41b" });
		emotionMap.put(R.drawable.e419, new String[] { "\ud83d\udc40", "\ue419" });
		emotionMap.put(R.drawable.e41a, new String[] { "\ud83d\udc43", "\ue41a" });

	}

	/**
	 * Returns the live map rather than a copy, so a caller that adds or removes entries changes
	 * what every later conversion matches.
	 */
	public static LinkedHashMap<Integer, String[]> getEmotionMap() {
		return emotionMap;
	}

	/**
	 * @Description: 查找表情字符，转换为emotion
	 * @param context
	 * @param str
	 * @return
	 */
	private static SpannableString getEmotionSpannableString(Context context, String str) {

		// Only spans are added to this object and its characters never change, so indexes taken
		// from toString() stay valid for the whole scan.
		SpannableString spannableString = new SpannableString(str);
		// The outer loop visits each drawable entry in insertion order, and the inner loop tries
		// each alternative string of that entry in turn.
		Iterator<Map.Entry<Integer, String[]>> iter = getEmotionMap().entrySet().iterator();
		ImageSpan span;
		int index;
		while (iter.hasNext()) {
			Map.Entry<Integer, String[]> item = iter.next();
			for (int i = 0; i < item.getValue().length; i++) {
				// indexOf returns -1 when the string does not occur, which skips the while loop
				// for that alternative.
				index = spannableString.toString().indexOf(item.getValue()[i]);
				while (index >= 0) {
					// A new ImageSpan is built for each occurrence because setSpan moves a span
					// object that is already attached, so reusing one instance would leave only
					// the last occurrence showing an image; ALIGN_BOTTOM lines the image's bottom
					// up with the bottom of the line.
					span = new ImageSpan(context, item.getKey(), ImageSpan.ALIGN_BOTTOM);
					// The span covers the whole matched string, for example start 5 and end 7 for
					// a two-unit sequence found at index 5, so the image replaces both surrogate
					// halves; the exclusive flags keep text later inserted at either edge out of
					// the span.
					spannableString.setSpan(span, index, index + item.getValue()[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The next search starts just past the end of this match, so occurrences never
					// overlap: a two-unit sequence repeated three times from index 0 is found at
					// 0, then 2, then 4, then indexOf returns -1 and the loop ends.
					index = spannableString.toString().indexOf(item.getValue()[i], index + item.getValue()[i].length());
				}
			}
		}
		// Text that matched no sequence stays as plain characters with no span.
		return spannableString;
	}

	/**
	 * A null or empty message clears the view, and any other message goes through the span scan
	 * using the view's own Context to load the drawables; BufferType.SPANNABLE keeps the spans so
	 * the images show.
	 */
	public static void setEmotionText(TextView textview, String message) {
		if (message != null && message.length() > 0) {
			SpannableString spanStr = getEmotionSpannableString(textview.getContext(), message);
			textview.setText(spanStr, TextView.BufferType.SPANNABLE);
		} else {
			// TextView treats a null text as empty, so the view shows nothing.
			textview.setText(null);
		}
	}

	/**
	 * EditText is a TextView subclass, so the first overload would also accept it, but this one is
	 * chosen when the argument's static type is EditText; the logic is the same, and EditText
	 * stores the text as editable so the images stay in place while the user edits.
	 */
	public static void setEmotionText(EditText editText, String message) {
		if (message != null && message.length() > 0) {
			SpannableString spanStr = getEmotionSpannableString(editText.getContext(), message);
			editText.setText(spanStr, TextView.BufferType.SPANNABLE);
		} else {
			editText.setText(null);
		}
	}
}
