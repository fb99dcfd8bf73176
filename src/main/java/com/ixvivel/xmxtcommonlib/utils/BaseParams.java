/*
 * Builds a new mutable map holding the current user token under the key "token", to which callers
 * add their own request parameters.
 */
package com.ixvivel.xmxtcommonlib.utils;

import com.ixvivel.xmxtcommonlib.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础接口参数，包含token，共用
 **/
public class BaseParams {
    public static Map<String, String> getBaseParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("token", Constants.USER_TOKEN);
        return params;
    }
}
