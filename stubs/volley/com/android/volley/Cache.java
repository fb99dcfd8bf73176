/* Stand-in for Volley (see README): only the members this project calls. Nothing is cached. */
package com.android.volley;

import java.util.Map;

public interface Cache {
    class Entry {
        public Map<String, String> responseHeaders;
    }
}
