package unnamed;

import kotlin.text.StringsKt;

// String edits: stripPrefix drops the prefix when the string starts with it.
public final class StringEdits {

    public static String stripPrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }
}
