package com.teltanix.reference.util;

import java.lang.reflect.Array;

public class ArrayUtil {

    /**
     * Count elements of array. Supports recursion of multi-dimensional arrays.
     *
     * @param obj An object to count.
     *
     * @return Number of elements or <code>-1</code> if not an array.
     */
    public static final int countElements(Object obj) {

        if (isArray(obj)) {
            return countNestedElements(obj);
        } else {
            return -1;
        }
    }

    public static final String arrayTypeName(String fullName) {

        String result = "";

        /*
          byte | B
          char | C
          double | D
          float | F
          int | I
          long | J
          short | S
          boolean | Z
        */
        if (fullName.indexOf("[B") != -1) {
            result = "byte";
        } else if (fullName.indexOf("[C") != -1) {
            result = "char";
        } else if (fullName.indexOf("[D") != -1) {
            result = "double";
        } else if (fullName.indexOf("[F") != -1) {
            result = "float";
        } else if (fullName.indexOf("[I") != -1) {
            result = "int";
        } else if (fullName.indexOf("[J") != -1) {
            result = "long";
        } else if (fullName.indexOf("[S") != -1) {
            result = "short";
        } else if (fullName.indexOf("[Z") != -1) {
            result = "boolean";
        } else if (fullName.indexOf("[L") != -1) {
            result = "Object";
        }

        return result;
    }

    private static final int countNestedElements(Object obj) {

        int result = 0;

        if (isArray(obj)) {
            int len = Array.getLength(obj);
            result = len;
            for (int i = 0; i < len; i++) {
                int nested = countNestedElements(Array.get(obj, i));
                result += nested;
            }
        }

        return result;
    }

    private static final boolean isArray(Object obj) {

        boolean res = false;

        if (obj != null) {
            if (obj.getClass() != null) {
                res = obj.getClass().isArray();
            }
        }

        return res;
    }
}
