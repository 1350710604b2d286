package com.syvovio.bajajconnect.util;

/**
 * The static helpers of com.syvovio.bajajutil.util.Utility under this package's name; the same
 * shared progress dialog is used through both.
 */
public class Utility extends com.syvovio.bajajutil.util.Utility {
}
