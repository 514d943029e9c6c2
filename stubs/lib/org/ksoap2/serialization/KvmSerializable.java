/*
 * Stand-in for the ksoap2-android library's org.ksoap2.serialization.KvmSerializable (that library
 * is not served here), with only the four methods this app's beans implement. Nothing in the app
 * sends SOAP: the beans are filled from JSON, so this interface only gives them their shape.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object whose properties can be read and written by index. */
@SuppressWarnings("rawtypes")
public interface KvmSerializable {

    /** Returns the value of the property at {@code index}. */
    Object getProperty(int index);

    /** Returns how many properties there are; valid indexes run from 0 to this count minus one. */
    int getPropertyCount();

    /** Sets the property at {@code index} to {@code value}. */
    void setProperty(int index, Object value);

    /** Fills {@code info} with the name and type of the property at {@code index}. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
