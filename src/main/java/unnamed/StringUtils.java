package unnamed;

import java.util.Objects;

public class StringUtils {

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static String removePrefix(String value, String prefix) {
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }
}
