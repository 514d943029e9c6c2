/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package com.lanvavex.nic.lanvavex;

abstract public class BaseMarkerThree {

}
