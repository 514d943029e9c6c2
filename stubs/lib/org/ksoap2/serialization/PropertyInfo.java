/*
 * Stand-in for the ksoap2-android library's org.ksoap2.serialization.PropertyInfo (that library is
 * not served here), with only the members this app's beans use: the public name and type fields
 * and the STRING_CLASS type constant.
 */
package org.ksoap2.serialization;

/** Describes one property of a KvmSerializable: its element name and its type. */
public class PropertyInfo {

    /** The type of a property that holds a String. */
    public static final Class<?> STRING_CLASS = String.class;

    /** The property's element name; null until a bean's getPropertyInfo sets it. */
    public String name;

    /** The property's type, for example STRING_CLASS; null until set. */
    public Object type;
}
