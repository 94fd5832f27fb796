/*
 * Serializable holder for a URL and a title with plain getters and setters, so it can travel in an
 * Intent or Bundle.
 */
package com.garrora.tiku.ui.web.bean;

import java.io.Serializable;

public class WebBean implements Serializable {

    private String url;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
