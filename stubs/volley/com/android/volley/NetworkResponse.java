/* Stand-in for Volley (see README): only the members this project calls. */
package com.android.volley;

import java.util.Map;

/** Body and headers of one HTTP reply. */
public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
