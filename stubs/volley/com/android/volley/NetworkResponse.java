/* Stand-in for Volley (see README): only the members this project calls. */
package com.android.volley;

import java.util.Map;

/** Status, body and headers of one HTTP reply. */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
