/*
 * Holds a single mutable name string with a getter and a setter.
 */
package com.syvovio.bajajcommunity.models;

public class DummyData {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
