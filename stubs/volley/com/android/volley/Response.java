/* Stand-in for Volley (see README): only the members this project calls. The success listener
 * also receives the request's tag, as the project's code expects. */
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response, String tag);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    /** Nothing is cached, so cacheEntry is not kept. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
