package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.scan.PooledArrayIterator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;

public class FieldEntry {
    final ClassNames settings;
    final Field field;
    final String path;
    final boolean declaredInRoot;


    public FieldEntry(Field field, List path, ClassNames settings) {
        this.settings     = settings;
        this.field        = field;


        {
            // build the path of array indices
            String p = "";
            final List itr = path;
            final Iterator l = itr.iterator();
            while (l.hasNext()) {
                PooledArrayIterator o = (PooledArrayIterator) l.next();
                final int index = o.getIndex();
                p = "[" + index + "]" + p;
            }
            this.path = p.intern();
        }

        this.declaredInRoot = this.field.getDeclaringClass().equals(settings.rootClass.type);
    }

    public String getFieldName() {
        return AppConfig.getInstance().getObfuscationMap().getFieldName(this.field);
    }

    public String getPath() {
        return path;
    }

    public boolean isDeclaredInRoot() {
        return declaredInRoot;
    }

    public String getDeclaringClassName() {
        return AppConfig.getInstance().getObfuscationMap().getClassName(this.field.getDeclaringClass());
    }

    public String getTypeName() {
        return AppConfig.getInstance().getObfuscationMap().getClassName(this.field.getType());
    }

    public boolean isStatic() {
        return Modifier.isStatic(this.field.getModifiers());
    }

    public boolean isFinal() {
        return Modifier.isFinal(this.field.getModifiers());
    }

    public String formatDeclaredIn() {
        return this.isDeclaredInRoot() ? "" : settings.linePrefix + "field declared in... " + getDeclaringClassName();
    }

    public String formatType() {
        return settings.linePrefix + "field type.......... " + getTypeName();
    }

    public String formatName() {
        return settings.linePrefix + "field name.......... " + getFieldName();
    }

    public String formatModifiers() {
        String modifiers = "";

        if (this.isStatic()) {
            modifiers = settings.linePrefix + "static modifier..... " + "static";

            if (this.isFinal()) {
                modifiers = modifiers + " final"; // Static final or constant...
            }
        }

        return modifiers;
    }

    public String formatArrayIndex() {
        return "".equals(this.getPath()) ? "" : settings.linePrefix + "array index......... " + this.getPath();
    }
}
