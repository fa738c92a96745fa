package unnamed;

import android.view.WindowInsets;

// Builds a copy of the given insets with WindowInsets.Builder (API 29).
public class InsetsBuilder29 extends InsetsBuilder20 {
    public InsetsBuilder29(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public WindowInsetsCompat build() {
        return new WindowInsetsCompat(new WindowInsets.Builder(source.insets.windowInsets).build());
    }
}
