/* Stand-in for Volley (see README): only the members this project calls. */
package com.android.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
