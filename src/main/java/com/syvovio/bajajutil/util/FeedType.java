/*
 * Enumerates four content kinds, with ordinals in declaration order: VIDEO, IMAGE, TEXT, URL.
 */
package com.syvovio.bajajutil.util;

public enum FeedType {
    VIDEO,
    IMAGE,
    TEXT,
    URL
}
