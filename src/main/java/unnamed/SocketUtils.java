package unnamed;

import java.io.Closeable;
import java.io.IOException;

import kotlin.jvm.internal.TypeIntrinsics;

public class SocketUtils {
    // The first 4 bytes a session connection sends.
    public static final byte[] magic = {'S', 'E', 'S', '1'};

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    // Throws ClassCastException unless function is a function of n arguments.
    public static void checkArity(int n, Object function) {
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, n);
    }
}
