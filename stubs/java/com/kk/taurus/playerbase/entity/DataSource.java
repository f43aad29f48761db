// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

/** A media address and its title. */
public class DataSource implements Serializable {
    private String data;
    private String title;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
