/*
 * Declares one method that returns an untyped List, for implementers to supply.
 */
package unnamed;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
