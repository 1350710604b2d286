package com.syvovio.bajajconnect.util;

/**
 * The text and date helpers of com.syvovio.bajajutil.util.StringUtil under this package's name.
 */
public class StringUtil extends com.syvovio.bajajutil.util.StringUtil {
}
