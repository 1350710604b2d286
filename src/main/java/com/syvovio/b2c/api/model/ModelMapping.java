package com.syvovio.b2c.api.model;

/**
 * One entry of a dealer's "ModelMapping" list (DealerDetails). No key of it is read by the app, so
 * Gson reads the objects and keeps none of their values.
 */
public class ModelMapping {
}
