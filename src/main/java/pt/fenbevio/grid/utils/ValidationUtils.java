/*
 * Checks a phone number's shape only: spaces are ignored and the rest must be digits, with an
 * optional leading plus.
 */
package pt.fenbevio.grid.utils;

public class ValidationUtils {

    /**
     * A phone number: digits, optionally after a "+", at least six of them.
     */
    public static boolean isValidNumber(String number) {
        // "+1 234 567" passes as "+1234567". matches needs the whole string to fit, so dashes or
        // brackets fail.
        return number != null && number.replace(" ", "").matches("\\+?\\d{6,}");
    }
}
