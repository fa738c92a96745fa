package unnamed;

// String edits: stripPrefix is StringUtils.removePrefix under the name the media module uses.
public final class StringEdits {

    public static String stripPrefix(String s, String prefix) {
        return StringUtils.removePrefix(s, prefix);
    }
}
