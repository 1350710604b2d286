/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.syvovio.bajajconnect;

public class DataBindingInfo {
}
