/*
 * Gson fills these classes by reflection, matching field names to JSON keys, so a page keeps only
 * nextPageToken and, per item, snippet.title, snippet.thumbnails.high.url and
 * snippet.resourceId.videoId; other keys are dropped.
 */
package com.sample.ytplaylist.gson;

import java.util.List;

/**
 * One page of the YouTube Data API's playlistItems answer, as Gson reads it.
 */
public class YoutubeGson {

    /**
     * Null when the answer has no nextPageToken key, as on the Data API's last page.
     */
    private String nextPageToken;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;
        private ResourceId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    /**
     * Only the high entry is read; getThumbnails() is null for an item whose snippet has no
     * thumbnails.
     */
    public static class Thumbnails {
        private Thumbnail high;

        public Thumbnail getHigh() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
