/*
 * Serializable base bean whose toJson serializes the runtime subclass's fields with a new Gson,
 * and toFormatJson passes that string through JsonFormatter.format.
 */
package com.elbevio.core.base;

import com.google.gson.Gson;
import com.elbevio.core.utils.JsonFormatter;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public BaseBean() {
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String toFormatJson() {
        return JsonFormatter.format(toJson());
    }

}
