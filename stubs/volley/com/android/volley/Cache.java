/* Stand-in for Volley (see README): only the members this project calls. Nothing is cached. */
package com.android.volley;

public interface Cache {
    class Entry {
    }
}
