/*
 * Turns any object into a JSON string with a new Gson each call.
 */
package com.quanevan.common.Utils;

import com.google.gson.Gson;

public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
