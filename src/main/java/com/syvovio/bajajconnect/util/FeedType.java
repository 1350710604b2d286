/*
 * Enumerates four feed kinds: video, image, text and URL.
 */
package com.syvovio.bajajconnect.util;

public enum FeedType {
    VIDEO,IMAGE,TEXT, URL;

}
