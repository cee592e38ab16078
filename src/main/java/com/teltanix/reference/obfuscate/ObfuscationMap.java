package com.teltanix.reference.obfuscate;

import java.lang.reflect.Field;

/**
 * Maps class and field names to the names shown. No name map is loaded, so
 * the names pass through.
 */
public class ObfuscationMap {

    public String getClassName(Class type) {
        return type.getName();
    }

    public String getFieldName(Field field) {
        return field.getName();
    }
}
