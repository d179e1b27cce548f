package com.jalrilin.analytics_unified;

/**
 * Cleans the keys and values of a profile before they are sent: keys lose the characters that
 * the server can't take and are cut to 120; values must be primitives (strings are trimmed and cut
 * to 512, and whole-number strings can be read as numbers); phone numbers are checked.
 */
public final class Validator {

    private static final int MAX_KEY_LENGTH = 120;
    private static final int MAX_VALUE_LENGTH = 512;
    private static final String FORBIDDEN_KEY_CHARACTERS = "[.:$'\"\\\\]";

    private Validator() {
    }

    public static ValidationResult cleanObjectKey(String key) {
        ValidationResult result = new ValidationResult();
        String cleaned = key == null ? "" : key.trim().replaceAll(FORBIDDEN_KEY_CHARACTERS, "");
        if (cleaned.length() > MAX_KEY_LENGTH) {
            cleaned = cleaned.substring(0, MAX_KEY_LENGTH);
            result.setErrorCode(520);
            result.setErrorDesc(key + " was longer than " + MAX_KEY_LENGTH + " characters: cut");
        }
        result.setObject(cleaned);
        return result;
    }

    /**
     * The value as it is sent: numbers and booleans as they are; strings trimmed when trim is set
     * and, with readNumbers, a whole number that fits an int as an Integer. Anything else throws.
     */
    public static ValidationResult cleanObjectValue(Object value, boolean trim, boolean readNumbers) {
        ValidationResult result = new ValidationResult();
        if (value instanceof Integer || value instanceof Long || value instanceof Float || value instanceof Double
                || value instanceof Boolean) {
            result.setObject(value);
            return result;
        }
        if (!(value instanceof String || value instanceof Character)) {
            throw new IllegalArgumentException("Not a primitive value: " + value);
        }
        String text = trim ? value.toString().trim() : value.toString();
        if (text.length() > MAX_VALUE_LENGTH) {
            text = text.substring(0, MAX_VALUE_LENGTH);
            result.setErrorCode(521);
            result.setErrorDesc("A value was longer than " + MAX_VALUE_LENGTH + " characters: cut");
        }
        result.setObject(text);
        if (readNumbers && text.matches("-?\\d{1,10}")) {
            try {
                result.setObject(Integer.valueOf(text));
            } catch (NumberFormatException tooLarge) {
                result.setObject(text);
            }
        }
        return result;
    }

    /** Throws unless the number is 8 to 15 digits, with an optional leading +. */
    public static void validatePhone(String phone) {
        if (phone == null || !phone.matches("\\+?\\d{8,15}")) {
            throw new IllegalArgumentException("Invalid phone number: " + phone);
        }
    }
}
