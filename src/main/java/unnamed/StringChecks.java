package unnamed;

import kotlin.text.StringsKt;

// String checks: matches compares two strings ignoring case.
public final class StringChecks {

    public static boolean matches(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
