/*
 * Fetches a URL with a GET request and streams the response body into a new temp file with an
 * "apk" prefix and ".apk" suffix in the activity's external cache directory. The network call
 * blocks, so on Android it must run off the main thread.
 */
package jp.co.nordatro.targetnotomo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;

public class ZipDownloader {

    public static void download(String url, AbstractCustomActivity activity) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection urlConn = (HttpURLConnection)urlConnection.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setDoOutput(false);
            urlConn.connect(); //接続

            InputStream fis = urlConn.getInputStream();

            File tempFileObj = File.createTempFile("apk", ".apk", activity.getExternalCacheDir());
            FileOutputStream fos = new FileOutputStream(tempFileObj);

            int len;
            byte[]data = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while((len = fis.read(data)) > 0) {
                fos.write(data,0,len);
            }

            fos.close();
            fis.close();

        } catch (Exception e) {
            // Any failure ends the method after printing the stack trace; nothing is returned or
            // rethrown.
            e.printStackTrace();
        }
    }
}
