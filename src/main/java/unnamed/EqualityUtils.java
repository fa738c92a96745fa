package unnamed;

// The same helpers as StringUtils (areEqual) under the name some callers use.
public class EqualityUtils extends StringUtils {
}
