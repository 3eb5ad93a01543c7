/*
 * Blocking HTTP GET helper, called from background threads such as GridActivity's ContentTask,
 * that returns the whole response body as one string.
 */
package ralsator.funnyvideos.restclient;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PhotoClient {
    /**
     * GETs the URL and returns the body, or null when the request fails (an HTTP error included).
     */
    public static String getHttpResponse(String url, Context context)
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws an IOException for a 4xx or 5xx status, which is how an HTTP
            // error turns into null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1 at end of stream, buffering the whole
            // body in memory.
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; )
            {
                body.write(buffer, 0, read);
            }
            // Decodes the body as UTF-8 whatever Content-Type the response declares.
            return body.toString("UTF-8");
        }
        catch(IOException ex)
        {
            Log.i("HTTP", "Request failed: " + url);
            return null;
        }
        finally
        {
            if (connection != null) {
                // Runs on success and on failure alike, after the body has been read or the error
                // caught.
                connection.disconnect();
            }
        }
    }
}
