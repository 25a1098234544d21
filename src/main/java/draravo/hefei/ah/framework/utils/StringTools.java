/*
 * Blank-string checks, including for EditText contents, plus a random number limited to a given
 * number of decimal digits.
 */
package draravo.hefei.ah.framework.utils;

import android.widget.EditText;

import java.util.Random;

public class StringTools {
    public static boolean isEmpty(String str) {
        // Whitespace counts as empty: both "  " and null return true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 输入框是否为空
     */
    public static boolean isEmptyEd(EditText editText) {
        // A null EditText counts as empty, so callers treat a missing view like a blank field.
        return editText == null || isEmpty(editText.getText().toString());
    }

    /**
     * 随机的数字，最多digits位
     */
    public static int randomInt(int digits) {
        // The result ranges from 0 to 10^digits − 1: 4 gives 0–9999 and 0 always gives 0. A
        // negative value makes the bound 0, which nextInt rejects with an exception.
        return new Random().nextInt((int) Math.pow(10, digits));
    }
}
