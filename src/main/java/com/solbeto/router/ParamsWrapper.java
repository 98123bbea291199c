package com.solbeto.router;

import java.util.HashMap;
import java.util.Map;

/**
 * The named arguments of a router call, and the result the provider method returned.
 */
public class ParamsWrapper {

    private final Map<String, Object> params;
    private Object result;

    public ParamsWrapper(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public Object get(String name) {
        return params.get(name);
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
