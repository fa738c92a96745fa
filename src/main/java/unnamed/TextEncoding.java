package unnamed;

import java.nio.charset.Charset;

// TextCharsets.DEFAULT under the name the Bluetooth peers use.
public final class TextEncoding {
    public static final Charset charset = TextCharsets.DEFAULT;

    private TextEncoding() {
    }
}
