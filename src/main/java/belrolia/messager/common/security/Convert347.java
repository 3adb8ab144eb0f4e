/*
 * Turns hex text into a string: the hex is read as bytes and Base64-decoded, and each five-digit
 * group of the result becomes one character.
 */
package belrolia.messager.common.security;

public class Convert347 extends SecurityCoder {
    public static String convertUsingBase64(final String src) {
        return Convert347.convert(base64Decode(src));
    }

    // every 5 digits hold one character code multiplied by 347
    private static String convert(final String src) {
        char ch;
        String result = "";
        Integer value;
        for (int i = 0; i < src.length(); i += 5) {
            try {
                value = Integer.valueOf(src.substring(i, i + 5));
                // Integer division truncates, so "33659" and "33700" both give 97, the character
                // 'a'.
                ch = (char) (value.intValue() / 347);
                result += String.valueOf(ch);
            } catch (Exception e) {
                // A group that fails to parse, or a short trailing group, is logged and skipped,
                // so the result just loses that character.
                logger.error(e);
            }
        }
        return result;
    }
}
