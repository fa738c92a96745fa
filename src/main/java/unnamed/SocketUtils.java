package unnamed;

import kotlin.jvm.internal.TypeIntrinsics;

public class SocketUtils {

  // Throws ClassCastException unless function is a function of n arguments.
  public static void checkArity(int n, Object function) {
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, n);
  }
}
