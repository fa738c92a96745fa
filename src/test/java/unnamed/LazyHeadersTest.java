/*
 * LazyHeaders turns a map of header-value lists into comma-joined strings the first time
 * getHeaders is called. It then hands back that same map on later calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyHeadersTest {
    @Test
    public void joinsValuesOnceSkippingEmptyOnes() {
        Map<String, List<HeaderValue>> source = new HashMap<>();
        source.put("Accept", Arrays.asList(new HeaderValue("a"), new HeaderValue(null), new HeaderValue("b")));
        source.put("Empty", Arrays.asList(new HeaderValue("")));
        HeaderSource headers = new LazyHeaders(source);
        Map<String, String> joined = headers.getHeaders();
        // null and empty values are skipped while joining, and "Empty" has nothing left, so it is
        // left out entirely.
        assertEquals(Map.of("Accept", "a,b"), joined);
        // The joined map is built once and the same instance is returned again.
        assertSame(joined, headers.getHeaders());
    }
}
