package com.syvovio.bajajconnect.models;

/**
 * The same single-name holder as the community module's DummyData, under this module's name.
 */
public class DummyData extends com.syvovio.bajajcommunity.models.DummyData {
}
