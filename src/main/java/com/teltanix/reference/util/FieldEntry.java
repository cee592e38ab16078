package com.teltanix.reference.util;

import com.teltanix.reference.AppConfig;
import com.teltanix.reference.scan.PooledArrayIterator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.List;

/**
 * Describes one field found during a scan: the field, the array index path that led to it, and
 * whether the root class declares it. The format methods turn these into report lines prefixed
 * with the node's linePrefix, and each returns "" when there is nothing to report.
 */
public class FieldEntry {
    final ClassNames node;
    final Field field;
    final String path;
    final boolean declaredInRoot;


    public FieldEntry(Field field, List visibleRoots, ClassNames node) {
        this.node         = node;
        this.field        = field;


        {
            // build the path of array indices
            String p = "";
            final Iterator i = visibleRoots.iterator();
            while (i.hasNext()) {
                // Every element of visibleRoots must be a PooledArrayIterator, or this cast fails.
                PooledArrayIterator root = (PooledArrayIterator) i.next();
                final int index = root.getIndex();
                // Prepending reverses list order: roots with indices 2 then 5 give "[5][2]", and
                // an empty list gives "".
                p = "[" + index + "]" + p;
            }
            // Interning lets entries with the same path share one string.
            this.path = p.intern();
        }

        // False when the declaring class differs from the root type, which makes formatDeclaredIn
        // print the declaring class.
        this.declaredInRoot = this.field.getDeclaringClass().equals(node.rootClass.type);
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
        return this.isDeclaredInRoot() ? "" : node.linePrefix + "field declared in... " + getDeclaringClassName();
    }

    public String formatType() {
        return node.linePrefix + "field type.......... " + getTypeName();
    }

    public String formatName() {
        return node.linePrefix + "field name.......... " + getFieldName();
    }

    public String formatModifiers() {
        String modifiers = "";

        // Only static fields produce a line; a final non-static field yields "".
        if (this.isStatic()) {
            modifiers = node.linePrefix + "static modifier..... " + "static";

            if (this.isFinal()) {
                modifiers = modifiers + " final"; // Static final or constant...
            }
        }

        return modifiers;
    }

    public String formatArrayIndex() {
        return "".equals(this.getPath()) ? "" : node.linePrefix + "array index......... " + this.getPath();
    }
}
