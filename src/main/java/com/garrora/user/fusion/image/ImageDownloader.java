/*
 * Fetches an image over HTTP with HttpURLConnection and decodes it into a bitmap. It returns null
 * when the URL is malformed, the request fails or the data is not a decodable image; failures are
 * logged, not thrown.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrora.user.fusion.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * ImageDownloader
 */
public class ImageDownloader {

    /**
     * Blocks on the network, so it has to run off the main thread, as ImageLoadTask does; Android
     * rejects network use on the main thread.
     */
    public static Bitmap download(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (MalformedURLException e) {
            Logger.with("TalFusion").log("downImage:" + e);
        } catch (IOException e) {
            Logger.with("TalFusion").log("downImage" + e);
        } finally {
            // Closes the stream before disconnecting, on success and failure alike.
            try {
                if (in != null) {
                    in.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                Logger.with("TalFusion").log("downImage" + e);
            }
        }
        return bitmap;
    }
}
