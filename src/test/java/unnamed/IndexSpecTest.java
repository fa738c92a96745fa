/*
 * Checks IndexSpec equality as the assertions require it. Two names that both start with "index_"
 * count as equal, and an empty order list counts as all "ASC". hashCode agrees with this equality,
 * while a different order still makes specs unequal.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IndexSpecTest {
    @Test
    public void generatedNamesMatchAndMissingOrdersReadAsAsc() {
        List<String> columns = Arrays.asList("name", "age");
        IndexSpec read = new IndexSpec("index_users_name_age", true, columns, Collections.emptyList());
        IndexSpec expected = new IndexSpec("index_other", true, columns, Arrays.asList("ASC", "ASC"));
        assertEquals(expected, read);
        assertEquals(expected.hashCode(), read.hashCode());
        assertNotEquals(expected, new IndexSpec("index_other", true, columns, Arrays.asList("ASC", "DESC")));
        // "by_name" lacks the "index_" prefix, so it is compared literally and differs from the
        // read spec.
        assertNotEquals(new IndexSpec("by_name", true, columns, Collections.emptyList()), read);
    }
}
