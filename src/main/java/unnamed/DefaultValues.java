/*
 * Abstract holder whose only member is a flags constant of zero.
 */
package unnamed;

public abstract class DefaultValues {

    public static final int DEFAULT_FLAGS = 0;
}
