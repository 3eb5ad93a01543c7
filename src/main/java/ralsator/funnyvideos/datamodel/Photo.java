/*
 * Carries one Flickr photo's id, secret, server, farm and title, and builds two URLs from them:
 * the static image URL from the instance's fields, and the getInfo REST call from its arguments
 * alone. Gson fills the fields from the feed, or the setters do. A null field ends up as the text
 * "null" inside the URL.
 */
package ralsator.funnyvideos.datamodel;

/**
 * A Flickr photo. Its fields are the parts of Flickr's photo URL.
 */
public class Photo {
    private String id;
    private String secret;
    private String server;
    private String farm;
    private String title;

    /**
     * The arguments are joined in without encoding, so each must already be URL-safe.
     */
    public static String getPhotoApiUrl(String apiKey, String photoId, String secret)
    {
        return "https://api.flickr.com/services/rest/?method=flickr.photos.getInfo&api_key=" + apiKey
                + "&photo_id=" + photoId + "&secret=" + secret + "&format=json&nojsoncallback=1";
    }

    public String getFlickrImageURL()
    {
        // Example: farm 2, server 65535, id 53120005678 and secret c2d8e6f1a9 give host farm2 and
        // path /65535/53120005678_c2d8e6f1a9.jpg, the form that FlickrStub's image pattern
        // matches.
        return "https://farm" + farm + ".staticflickr.com/" + server + "/" + id + "_" + secret + ".jpg";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getFarm() {
        return farm;
    }

    public void setFarm(String farm) {
        this.farm = farm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
