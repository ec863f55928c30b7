package com.sample.ytplaylist.model;

/**
 * One row of the player screen's list. The arguments are the video that opened the screen, the
 * row's title, its own video id and its thumbnail URL twice; the row uses the last three.
 */
public class PlayList {

    private final String title;
    private final String code;
    private final String thumbnail;

    public PlayList(String playingId, String title, String code, String image, String thumbnail) {
        this.title = title;
        this.code = code;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
