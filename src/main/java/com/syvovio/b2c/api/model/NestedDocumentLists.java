/*
 * An empty class: it declares no fields, methods or explicit constructors.
 */
package com.syvovio.b2c.api.model;

public class NestedDocumentLists {
}
