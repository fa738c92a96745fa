package unnamed;

public final class Log2 {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
