/*
 * Parses strings into numbers and returns the caller's default, instead of throwing, when the
 * input is null or malformed.
 */
package gr.selrinia.utils;

public class StringUtils
{
    private static final String TAG = StringUtils.class.getSimpleName();

    private StringUtils() {}

    public static int toInt(String input, int defaultValue)
    {
        if (input == null) {
            return defaultValue;
        }
        try {
            // Input such as "12a" or " 12" throws NumberFormatException, which the catch turns
            // into defaultValue.
            return Integer.valueOf(input);
        }
        catch (Exception error) {
            return defaultValue;
        }
    }

    public static Integer toInteger(String input, Integer defaultValue)
    {
        try {
            // A null input also fails inside valueOf and is caught, so it returns defaultValue.
            return Integer.valueOf(input);
        }
        catch (Exception error) {
            return defaultValue;
        }
    }

    public static Long toLong(String input, Long defaultValue)
    {
        try {
            return Long.valueOf(input);
        }
        catch (Exception error) {
            return defaultValue;
        }
    }

    public static Float toFloat(String input, Float defaultValue)
    {
        try {
            // A comma decimal separator is accepted, so "3,5" gives 3.5. But "1,234.5" becomes
            // "1.234.5", which fails and returns the default. A null input throws on replace and
            // is caught the same way.
            return Float.valueOf(input.replace(",", "."));
        }
        catch (Exception error) {
            return defaultValue;
        }
    }

    public static Double toDouble(String input, Double defaultValue)
    {
        try {
            return Double.valueOf(input.replace(",", "."));
        }
        catch (Exception error) {
            return defaultValue;
        }
    }
}
