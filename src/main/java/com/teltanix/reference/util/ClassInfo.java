package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.obfuscate.ObfuscationMap;

import java.util.StringTokenizer;

/**
 * Holds a Class together with its lookup name and the name the configured name map gives it, and
 * derives display forms from the mapped name: simple name, superclass name and array element kind.
 */
public class ClassInfo {

    public final Class type;
    /** the name that finds the class: {@link ClassNames#nameOf(Class)} */
    public final String name;
    final boolean isAnonymous;

    public ClassInfo(Class type) {
        this.type = type;
        this.name = ClassNames.nameOf(type);
        final ObfuscationMap mapper = nameMapper();
        final String mappedName = mapper.getClassName(this.type);
        final int dollar = mappedName.lastIndexOf("$");
        // For "Outer$1" the last '$' is at 5 and char 6 is '1', so the class is anonymous; with no
        // '$', dollar is -1 and the first char is tested.
        isAnonymous = dollar + 1 < mappedName.length() && Character.isDigit(mappedName.charAt(dollar + 1));    // a digit after the last '$' marks an anonymous class
    }

    private static ObfuscationMap nameMapper() {
        return AppConfig.getInstance().getObfuscationMap();
    }

    public String getMappedName() {
        return mappedName(type);
    }

    public static String mappedName(Class type) {
        return ClassInfo.nameMapper().getClassName(type);
    }

    public boolean isArray() {
        return type.isArray();
    }

    /**
     * @return the mapped name, or for an array the name of its element kind ("int", "Object")
     */
    public String displayName() {
        return isArray() ? ArrayUtil.arrayTypeName(type.getName()) : getMappedName();
    }

    public String componentName() {
        return mappedName(type.getComponentType());
    }

    public boolean isAnonymousClass() {
        return isAnonymous;
    }

    public String getSuperName() {
        // The string "null" is returned for types without a superclass, such as Object and
        // interfaces.
        return type.getSuperclass() == null ? "null" : nameMapper().getClassName(type.getSuperclass());
    }

    public String getSimpleName() {


        String name = getMappedName();
        int pos = name.lastIndexOf(".");
        String result = pos == -1 ? name : name.substring(pos+1);   // SimpleClass


        // For an array name like "[Lcom.x.Foo;" the simple part is "Foo;" and the first token
        // before 'L' is "[", giving "[LFoo;".
        if (name.indexOf("[L") >  -1) {
            StringTokenizer t = new StringTokenizer(name, "L");
            result = t.nextToken() + "L" + result;
        }

        return result;
    }
}
