/*
 * Holds one video's title, page URL and thumbnail URL, filled by Gson from the feed's videos
 * array; GridAdapter shows the title and thumbnail, and GridActivity opens the URL on a tap.
 */
package ralsator.funnyvideos.datamodel;

public class Video {
    private String title;
    private String url;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
