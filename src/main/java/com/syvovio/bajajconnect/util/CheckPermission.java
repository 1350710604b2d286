package com.syvovio.bajajconnect.util;

/**
 * The permission checks of com.syvovio.bajajutil.util.CheckPermission under this package's name.
 */
public class CheckPermission extends com.syvovio.bajajutil.util.CheckPermission {
}
