/*
 * Holds an unmodifiable map from header name to a list of values and builds a flattened
 * name-to-string map the first time it is requested. getHeaders uses double-checked locking on a
 * volatile field, so the join runs once even with concurrent callers. Equality and hash codes
 * depend only on the source map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements HeaderSource {
    public volatile Map<String, String> combinedHeaders;
    public final Map<String, List<HeaderValue>> headers;

    public LazyHeaders(Map<String, List<HeaderValue>> headers) {
        // The map is wrapped, not copied, so later changes to the caller's map still show through.
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public final Map<String, String> getHeaders() {
        if (this.combinedHeaders == null) {
            synchronized (this) {
                if (this.combinedHeaders == null) {
                    this.combinedHeaders = Collections.unmodifiableMap(generateHeaders());
                }
            }
        }
        return this.combinedHeaders;
    }

    /**
     * Joins non-empty values with commas and leaves out headers whose joined value is empty.
     * Example: the values "a", "", "b" give "a,b", and a header with only empty values loses its
     * key.
     */
    public final HashMap<String, String> generateHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        for (Map.Entry<String, List<HeaderValue>> entry : this.headers.entrySet()) {
            List<HeaderValue> values = entry.getValue();
            StringBuilder sb = new StringBuilder();
            int size = values.size();
            for (int i = 0; i < size; i++) {
                String headerValue = values.get(i).value;
                if (!TextUtils.isEmpty(headerValue)) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(headerValue);
                }
            }
            String joined = sb.toString();
            if (!TextUtils.isEmpty(joined)) {
                hashMap.put(entry.getKey(), joined);
            }
        }
        return hashMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LazyHeaders) {
            return this.headers.equals(((LazyHeaders) obj).headers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public final String toString() {
        return "LazyHeaders{headers=" + this.headers + '}';
    }
}
