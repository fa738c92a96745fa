/*
 * Scales times in arbitrary precision, so only the final result must fit in a long.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class TimeMath {
    // value * multiplier / divisor, rounded as mode says, without overflow in between.
    public static long scaleValue(long value, long multiplier, long divisor, RoundingMode mode) {
        BigInteger product = BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier));
        // Scale 0 keeps a whole number: 10 times 3 over 4 is 7.5, which HALF_UP makes 8 and FLOOR
        // makes 7. A zero divisor, or a result beyond the long range, throws ArithmeticException.
        return new BigDecimal(product).divide(BigDecimal.valueOf(divisor), 0, mode).longValueExact();
    }
}
