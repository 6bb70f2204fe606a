/*
 * Immutable record of a country's code, name and server region, set once in the constructor with
 * no checks.
 */
package com.telronex.smartcam.entity;

public class Country {
    private final String code;
    private final String name;
    /**
     * The server region, "com" or "cn".
     */
    private final String region;

    public Country(String code, String name, String region) {
        this.code = code;
        this.name = name;
        this.region = region;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }
}
