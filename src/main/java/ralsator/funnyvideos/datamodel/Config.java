/*
 * Holds the feed's config object, read only through getters; Gson fills the private fields by
 * reflection in GridActivity, so a key missing from the feed leaves a String null and
 * showRefCruzada false.
 */
package ralsator.funnyvideos.datamodel;

/**
 * The "config" object of the content feed: the promoted app shown first in the video grid.
 */
public class Config {
    private String promotedAppLink;
    private String promotedAppThumb;
    private String promotedAppName;
    private boolean showRefCruzada;

    public String getPromotedAppLink() {
        return promotedAppLink;
    }

    public String getPromotedAppThumb() {
        return promotedAppThumb;
    }

    public String getPromotedAppName() {
        return promotedAppName;
    }

    public boolean isShowRefCruzada() {
        return showRefCruzada;
    }
}
