/*
 * A plain holder of three public fields, with a getter for h5_url only.
 */
package com.garrora.tiku.ui.home.bean;

/**
 * A recommended question packet; h5_url is the page that shows it.
 */
public class HomeRecommendBean {

    public String id;
    public String title;
    public String h5_url;

    public String getH5_url() {
        return h5_url;
    }
}
