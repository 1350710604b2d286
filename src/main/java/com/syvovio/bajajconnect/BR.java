/*
 * Numbers the data-binding properties: 0 for all, 1 for name.
 */
package com.syvovio.bajajconnect;

public class BR {
  public static final int _all = 0;

  public static final int name = 1;
}
