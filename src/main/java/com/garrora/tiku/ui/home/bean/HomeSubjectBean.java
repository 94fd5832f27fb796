/*
 * A plain holder with public fields; id and name also have getters, and icon is read directly.
 */
package com.garrora.tiku.ui.home.bean;

/**
 * A subject of the user's grade, shown in the home header.
 */
public class HomeSubjectBean {

    public String id;
    public String name;
    /**
     * Absolute or API-relative icon URL.
     */
    public String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
