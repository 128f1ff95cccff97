// Stand-in for the repackaged Gson TypeToken of the com.sjtu library: captures the generic type
// of an anonymous subclass, as Gson's own TypeToken does (it hands on to it).
package com.sjtu.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return com.google.gson.reflect.TypeToken.get(type).getType();
    }
}
