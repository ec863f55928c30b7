package com.sample.ytplaylist.api;

/**
 * Addresses and ids of the outside services. Key, playlist id and placement ids are placeholders:
 * put your own in their place.
 */
public class Constant {

    public static final String API_YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String API_YOUTUBE_PLAYLIST_ID = "YOUR_PLAYLIST_ID";

    /**
     * Base address of the YouTube Data API. The system property "youtube.api" points it at
     * another server, such as a local stand-in.
     */
    public static final String API_YOUTUBE_BASE =
            System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/");

    public static final String API_YOUTUBE_ORDER_BY_DATE = "date";

    /** The playlistItems URL; it takes the order first, then the page token. */
    public static final String API_YOUTUBE_PLAYLIST = API_YOUTUBE_BASE
            + "playlistItems?part=snippet&maxResults=10&order=%s&pageToken=%s&playlistId="
            + API_YOUTUBE_PLAYLIST_ID + "&key=" + API_YOUTUBE_KEY;

    public static final String FACEBOOK_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static final String FACEBOOK_NATIVE_BANNER_ID = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
}
