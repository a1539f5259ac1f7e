/*
 * Downloads image files from app.URL_WEB into dataDir/ext/images, keeping the same relative path
 * on disk as in the URL. Paths are appended to the base directory and URL with no separator in
 * between, so callers supply the leading "/". download starts a background task that fetches each
 * path in turn. On failure it deletes the partly written file and skips the rest. Nothing reports
 * back to the caller; success is only logged.
 */
package jp.co.nordatro.targetnotomo.logic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.util.FileUtil;

public class ImageDownloadLogic {

    public static String getImageDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.dataDir + "/" + "ext/images";
    }

    /**
     * pathStr is appended directly to the image directory, so "/a/b.png" checks
     * "<dataDir>/ext/images/a/b.png".
     */
    public static boolean hasImageFile(Context context, String pathStr) {
        File f = new File(getImageDir(context) + pathStr);
        return f.exists();
    }

    public static void deleteImageFile(Context context, String pathStr) {
        FileUtil.delete(new File(getImageDir(context) + pathStr));
    }

    /**
     * Returns at once without waiting for the download; callers learn about success only by
     * checking later with hasImageFile.
     */
    public static void download(final CustomApplication app, String... pathList) {

        String path = getImageDir(app);

        FileUtil.mkdirs(path);

        DownloadImageFileAsync async = new ImageDownloadLogic.DownloadImageFileAsync(path, app.URL_WEB);
        async.execute(pathList);
    }

    public static class DownloadImageFileAsync extends AsyncTask<String, String, String> {

        private String dataPath;
        private String webPath;


        public DownloadImageFileAsync(String dataPath, String webPath) {
            this.dataPath = dataPath;
            this.webPath = webPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... pathList) {
            int count = 1;
            File current = null;

            //ここでダウンロードの処理を行う

            try {
                for (String path : pathList) {
                    String[] uriStrArray = path.split("/");
                    String uriFileNm = uriStrArray[uriStrArray.length - 1];
                    // Creates the file's parent folders first. For "/a/b.png", uriFileNm is
                    // "b.png" and the folder created is dataPath + "/a/".
                    FileUtil.mkdirs(dataPath + path.replace(uriFileNm, ""));
                    File file = new File(dataPath + path);
                    // current tracks the file being written so that the catch block can delete a
                    // partly written file.
                    current = file;

                    URL url = new URL(webPath + path);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    InputStream input = new BufferedInputStream(url.openStream());
                    FileOutputStream output = new FileOutputStream(dataPath + path);

                    byte data[] = new byte[1024];
                    while (true) {
                        int readSize = input.read(data);
                        if (readSize == -1) {
                            break;
                        }
                        output.write(data, 0, readSize);

                    }
                    output.flush();
                    output.close();
                    input.close();
                    // Cleared after a successful copy so that a later failure does not delete a
                    // completed file.
                    current = null;

                    // ここでUIスレッドに作業状況を知らせる処理を行う
                    publishProgress(count + "");
                    count++;
                }
            } catch (Throwable e) {
                Log.e("tagetomo", "Image Download-Error", e);
                // One failure ends the loop, so paths after the failed one are not fetched at all.
                if (current != null) {
                    FileUtil.delete(current);
                }
                publishProgress("-1");
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // "-1" from a failure fails this test, so failures are logged only in doInBackground.
            if (Integer.parseInt(progress[0]) >= 0) {
                Log.d("tagetomo", "Image Download Success!!");
            }
        }

        @Override
        protected void onPostExecute(String unused) {

        }
    }
}
