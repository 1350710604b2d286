package com.syvovio.b2c.api.model;

/**
 * One entry of the "Actions" list of a localized schema (ContactSchemaLanguage). No key of it is
 * read by the app, so Gson reads the objects and keeps none of their values.
 */
public class Action {
}
