package com.sample.ytplaylist.gson;

/**
 * One video row of Home and Search. Of the twelve constructor arguments the rows use the video
 * id (1st), the title (3rd), the thumbnail URL (5th) and the type (7th).
 */
public class VideoGson {

    private final String id;
    private final String title;
    private final String image;
    private final String type;

    public VideoGson(String id, String arg2, String title, String arg4, String image, String arg6,
                     String type, String arg8, String arg9, String arg10, String arg11, String arg12) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
