/*
 * Finds, checks and downloads the extra sound archives for a Book into the app's private data
 * directory. The path helpers build that directory: for _1900old it is dataDir + "/ext/sounds",
 * and for every other book it is dataDir + "/<book value>/ext/sounds". The has* checks look for
 * single marker files, named through SoundUtil, to decide whether a set is installed. download
 * builds a list of UrlData entries for app.activeBook (a primary URL pattern, a retry pattern and
 * a part count) and hands it to DownloadZipFileAsync. That task fetches each numbered zip part in
 * order on a background thread, unpacks it under the target directory, deletes the zip, and
 * reports to the activity's progress dialog and then to FinishCallback.
 */
package jp.co.nordatro.targetnotomo.logic;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.util.FileUtil;
import jp.co.nordatro.targetnotomo.util.SoundUtil;

public class ExtSoundDownloadLogic {

    public static String getExtSoundDir(CustomApplication app) {
        return getExtSoundDir(app.activeBook, app);
    }

    /**
     * Books are matched by comparing getValue() strings. _1900old is the one book whose files sit
     * directly in ext/sounds; every other book gets its own subfolder named by its value.
     */
    public static String getExtSoundDir(Book book, CustomApplication app) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return getExtSoundDirFor1900Old(app);
        } else {
            return getExtSoundDirForOther(book, app);
        }
    }

    /**
     * Every sound path in this class is rooted at the application's private data directory.
     */
    public static String getBaseDir(CustomApplication app) {
        ApplicationInfo applicationInfo = app.getApplicationInfo();
        return applicationInfo.dataDir;
    }

    public static String getExtSoundDirFor1900Old(CustomApplication app) {
        return getBaseDir(app) + "/" + "ext/sounds";
    }

    public static String getExtSoundDirForOther(Book book, CustomApplication app) {
        // If getValue() returned "x", the result would be "<dataDir>/x/ext/sounds".
        return getBaseDir(app) + "/" + book.getValue() + "/" + "ext/sounds";
    }

    /**
     * Bookセレクト画面にて拡張音源が存在するか判定
     *
     * @param app
     * @return
     */
    public static boolean hasExtSoundsForBookSelect(CustomApplication app) {
        return hasExtSoundsForBookSelect(app.activeBook, app);
    }

    /**
     * Each branch probes only the file SoundUtil names for getWordCount(), not every file in the
     * set. _1900old needs that one file. R-contents books also need the un file for index 80.
     * Every other book also needs the En_r file. One missing file gives false.
     */
    public static boolean hasExtSoundsForBookSelect(Book book, CustomApplication app) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            File extF = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWord(book.getWordCount(), book));
            return extF.exists();
        } else if (book.isRContents()) {
            String enPath = getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWord(book.getWordCount(), book);
            File en = new File(enPath);
            final boolean enBool = en.exists();
            // The un file is looked up with the fixed index 80, not with the book's word count.
            String jaPath = getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForUn(80, book.getValue());
            File ja = new File(jaPath);
            final boolean jaBool = ja.exists();
            Log.d("tagetomo", enPath + ":" + enBool);
            Log.d("tagetomo", jaPath + ":" + jaBool);
            return enBool && jaBool;
        } else {
            File en = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWord(book.getWordCount(), book));
            if (!en.exists()) {
                return false;
            }
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForEn_r(book.getWordCount(), "", book));
            if (!ja.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Books that are not R contents always return true, so false only means an R-contents book
     * lacks its un marker file.
     */
    public static boolean hasUnSoundsForBookSelect(Book book, CustomApplication app) {
        if (book.isRContents()) {
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForUn(80, book.getValue()));
            return ja.exists();
        }
        return true;
    }

    /**
     * エクストラ用の拡張音源が存在するか判定
     * @param app
     * @return
     */
    public static boolean hasExtSoundsForExtra(CustomApplication app) {
        return hasExtSoundsForExtra(app.activeBook, app);
    }

    /**
     * _1900old needs both the En_r file and the JaAkaji file. _TOEIC and books without akaji need
     * only the Ja file. Any other book needs both the Ja file and the JaAkaji file.
     */
    public static boolean hasExtSoundsForExtra(Book book, CustomApplication app) {
        if (book.getValue().equals(Book._1900old.getValue())) {
            File en = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForEn_r(book.getWordCount(), "", book));
            if (!en.exists()) {
                return false;
            }
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForJaAkaji(book.getWordCount(), book));
            if (!ja.exists()) {
                return false;
            }
        } else
        if(book.getValue().equals(Book._TOEIC.getValue())){
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForJa(book.getWordCount(), "", book));
            return ja.exists();
        } else if(!book.isHasAkaji()){
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForJa(book.getWordCount(), "", book));
            return ja.exists();
        } else {
            File ja = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForJa(book.getWordCount(), "", book));
            if (!ja.exists()) {
                return false;
            }
            File jaAkaji = new File(getExtSoundDir(book, app) + "/" + SoundUtil.getFileNmFromWordForJaAkaji(book.getWordCount(), book));
            if (!jaAkaji.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * ボキャ本エクストラ判定のみで行う
     *
     * @param app
     * @return
     */
    public static boolean hasExtSoundsForTraining(CustomApplication app) {
        // Only the active book is checked, and only the En_r file, using the SoundUtil overload
        // that takes the application instead of a Book.
        File ja = new File(getExtSoundDir(app) + "/" + SoundUtil.getFileNmFromWordForEn_r(app.activeBook.getWordCount(), "", app));
        return ja.exists();
    }


    /**
     * Deletes the active book's whole sound directory. For _1900old that is the ext/sounds folder
     * itself.
     */
    public static void deleteExtSounds(CustomApplication app) {
        FileUtil.delete(new File(getExtSoundDir(app)));
    }

    /**
     * uri is a format pattern that download(String, ...) fills in for each part, and retryUri is
     * the pattern tried once if that fails. fileCount is the number of zip parts, and each part
     * counts as one progress step. isUnFile switches to 3-digit part numbering in steps of 10, and
     * isRContents sends the output to rPath instead of path.
     */
    private static class UrlData {
        public String uri;
        public String retryUri;
        public int fileCount;
        public boolean isUnFile = false;
        public boolean isRContents = false;

        public UrlData(String uri, String retryUri, int fileCount, boolean isUnFile, boolean isRContents) {
            this.uri = uri;
            this.retryUri = retryUri;
            this.fileCount = fileCount;
            this.isUnFile = isUnFile;
            this.isRContents = isRContents;
        }
    }

    /**
     * Must be called on the UI thread, because AsyncTask.execute and the dialog calls in the task
     * require it. isEn, isJa and R_contents each add their group of archives. If the active book
     * matches no branch, the list is empty: the dialog opens with a maximum of 0 and "finish" is
     * reported at once.
     */
    public static void download(final AbstractCustomActivity activity, final FinishCallback callback, boolean isEn, boolean isJa, boolean R_contents) {

        CustomApplication app = (CustomApplication) activity.getApplication();

        String path = getExtSoundDir(app);

        // Directories are created before the task starts so that the FileOutputStream in the task
        // has a parent folder to write into.
        FileUtil.mkdirs(path);


        // R_path stays null unless R_contents is true. Only entries with isRContents true write
        // there, and those are added only inside R_contents blocks.
        String R_path = null;
        if (R_contents) {
            Book R_Book = app.activeBook.getMyRContents();
            R_path = getExtSoundDir(R_Book, app);
            FileUtil.mkdirs(R_path);
        }

        // Every UrlData gets the URL_SOUND_WASABI address as its first attempt and the URL_SOUND
        // address as its retry, both built from the same string resource.
        final String urlBase = ((CustomApplication) activity.getApplication()).URL_SOUND;
        final String urlWasabiBase = ((CustomApplication) activity.getApplication()).URL_SOUND_WASABI;

        List<UrlData> uriList = new ArrayList<>();

        if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path), urlBase + activity.getString(R.string.ext_sound_download_path), 19, false, false));
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja), urlBase + activity.getString(R.string.ext_sound_download_path_ja), 19, false, false));//ja
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en), urlBase + activity.getString(R.string.ext_sound_download_path_en), 19, false, false));//en
                // For _1900old the isJa group adds three archives, including the _en path.
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_akaji), urlBase + activity.getString(R.string.ext_sound_download_path_ja_akaji), 19, false, false));//ja
            }
        } else if (app.activeBook.getValue().equals(Book._1900.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1900), urlBase + activity.getString(R.string.ext_sound_download_path_en_1900), 19, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_r_1900), urlBase + activity.getString(R.string.ext_sound_download_path_en_r_1900), 19, false, false));//en_r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1900), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1900), 19, false, false));//ja
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1900), urlBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1900), 19, false, false));//ja
            }
            if (R_contents) {
                // Under R_contents the un archive for the linked R book is saved into that book's
                // directory (isRContents true).
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1900r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1900r), 10, true, true));//un_1900r
            }
        } else if (app.activeBook.getValue().equals(Book._1400.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1400), urlBase + activity.getString(R.string.ext_sound_download_path_en_1400), 14, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_r_1400), urlBase + activity.getString(R.string.ext_sound_download_path_en_r_1400), 14, false, false));//en_r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1400), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1400), 14, false, false));//ja
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1400), urlBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1400), 14, false, false));//ja
            }
            if (R_contents) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1400r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1400r), 8, true, true));//un_1400r
            }
        } else if (app.activeBook.getValue().equals(Book._1200.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1200), urlBase + activity.getString(R.string.ext_sound_download_path_en_1200), 17, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_r_1200), urlBase + activity.getString(R.string.ext_sound_download_path_en_r_1200), 17, false, false));//en_r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1200), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1200), 17, false, false));//ja
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1200), urlBase + activity.getString(R.string.ext_sound_download_path_ja_akaji_1200), 17, false, false));//ja
            }
            if (R_contents) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1200r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1200r), 8, true, true));//un_1200r
            }
        } else if (app.activeBook.getValue().equals(Book._1000.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1000), urlBase + activity.getString(R.string.ext_sound_download_path_en_1000), 10, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_r_1000), urlBase + activity.getString(R.string.ext_sound_download_path_en_r_1000), 10, false, false));//en_r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1000), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1000), 10, false, false));//ja
            }
            if (R_contents) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1000r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1000r), 8, true, true));//un_1000r
            }
        } else if (app.activeBook.getValue().equals(Book._TOEIC.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_toeic), urlBase + activity.getString(R.string.ext_sound_download_path_en_toeic), 11, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_r_toeic), urlBase + activity.getString(R.string.ext_sound_download_path_en_r_toeic), 11, false, false));//en_r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_toeic), urlBase + activity.getString(R.string.ext_sound_download_path_ja_toeic), 11, false, false));//ja
            }
        } else if (app.activeBook.getValue().equals(Book._1900R.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1900r), urlBase + activity.getString(R.string.ext_sound_download_path_en_1900r), 15, false, false));
                // For the R books themselves the un archive belongs to the isEn group and is saved
                // into the active book's own directory (isRContents false).
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1900r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1900r), 10, true, false));//un_1900r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1900r), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1900r), 15, false, false));//ja
            }
        } else if (app.activeBook.getValue().equals(Book._1400R.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1400r), urlBase + activity.getString(R.string.ext_sound_download_path_en_1400r), 11, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1400r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1400r), 8, true, false));//un_1400r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1400r), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1400r), 11, false, false));//ja
            }
        } else if (app.activeBook.getValue().equals(Book._1200R.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1200r), urlBase + activity.getString(R.string.ext_sound_download_path_en_1200r), 12, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1200r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1200r), 8, true, false));//un_1200r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1200r), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1200r), 12, false, false));//ja
            }
        } else if (app.activeBook.getValue().equals(Book._1000R.getValue())) {
            if (isEn) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_en_1000r), urlBase + activity.getString(R.string.ext_sound_download_path_en_1000r), 9, false, false));
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_un_1000r), urlBase + activity.getString(R.string.ext_sound_download_path_un_1000r), 8, true, false));//un_1000r
            }
            if (isJa) {
                uriList.add(new UrlData(urlWasabiBase + activity.getString(R.string.ext_sound_download_path_ja_1000r), urlBase + activity.getString(R.string.ext_sound_download_path_ja_1000r), 9, false, false));//ja
            }
        }

        // The task keeps the given list and paths as they are; nothing here changes them after
        // execute.
        DownloadZipFileAsync async = new DownloadZipFileAsync(activity, path, R_path, uriList, callback);
        async.execute();
    }


    /**
     * Progress values are strings: a positive running part number, "finish" after every part
     * succeeds, or "-1" after a failure that ends the run.
     */
    public static class DownloadZipFileAsync extends AsyncTask<String, String, String> {

        private AbstractCustomActivity activity;
        private CustomApplication app;
        private String path;
        private String rPath;
        private List<UrlData> uriList;
        private FinishCallback callback;


        public DownloadZipFileAsync(AbstractCustomActivity activity, String path, String rPath, List<UrlData> uriList, FinishCallback callback) {
            this.activity = activity;
            this.app = (CustomApplication) activity.getApplication();
            this.path = path;
            this.rPath = rPath;
            this.uriList = uriList;
            this.callback = callback;
        }

        /**
         * Runs on the UI thread before doInBackground. The progress maximum is the sum of all
         * fileCount values. For example, _1400 with isEn, isJa and R_contents gives 14*4 + 8 = 64.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity.showDialog(1001);

            int count = 0;
            for (UrlData uriData : uriList) {
                count += uriData.fileCount;
            }

            activity.setProgressMaxValue(count);
        }

        @Override
        protected String doInBackground(String... aurl) {
            // count keeps running across all entries, so every published value equals the total
            // number of parts finished so far, matching the maximum set in onPreExecute.
            int count = 1;
            try {
                for (UrlData uriData : uriList) {
                    for (int i = 1; i <= uriData.fileCount; i++) {
                        try {
                            // Each part is tried on uri and then once on retryUri. If the retry
                            // throws, the outer catch stops all remaining parts and publishes
                            // "-1". Parts already unpacked stay on disk.
                            download(uriData.uri, i, uriData.isUnFile, uriData.isRContents);
                        } catch (Throwable e) {
                            Log.e("tagetomo", "Download-Error1", e);
                            download(uriData.retryUri, i, uriData.isUnFile, uriData.isRContents);
                        }
                        publishProgress(count + "");
                        count++;
                    }
                }
                publishProgress("finish");
            } catch (Throwable e) {
                Log.e("tagetomo", "Download-Error", e);
                publishProgress("-1");
            }
            return null;
        }

        /**
         * Builds the part URL with String.format, saves the zip under its last URL segment,
         * unpacks it into a folder named after the segment before that, and then deletes the zip.
         */
        private void download(String uri, int i, boolean isUnFile, boolean isRContents) throws Exception {
            String uriStr = null;
            String uriFileNm = null;
            String uriDirNm = null;

            if (app.activeBook.getValue().equals(Book._1900old.getValue())) {
                // For _1900old the pattern gets the bare part number i.
                uriStr = String.format(uri, i);
            } else {
                if (isUnFile) {
                    // Each un part covers 10 numbers. For example, i=2 gives "011" and "020".
                    uriStr = String.format(uri, String.format("%03d", 1 + 10 * (i - 1)), String.format("%03d", 10 * i));
                } else {
                    // Each regular part covers 100 numbers. For example, i=3 gives "0201" and
                    // "0300".
                    uriStr = String.format(uri, String.format("%04d", 1 + 100 * (i - 1)), String.format("%04d", 100 * i));
                }
            }

            // The last segment is the archive file name, and the one before it becomes the name of
            // the extraction folder.
            String[] uriStrArray = uriStr.split("/");
            uriFileNm = uriStrArray[uriStrArray.length - 1];
            uriDirNm = uriStrArray[uriStrArray.length - 2];

            URL url = null;
            InputStream input = null;
            String savePath = null;

            url = new URL(uriStr);
            URLConnection connection = url.openConnection();
            connection.connect();
            input = new BufferedInputStream(url.openStream());
            // The zip and its extraction folder go to rPath for R-contents entries and to path
            // otherwise.
            savePath = (isRContents ? rPath : path) + "/" + uriFileNm;


            FileOutputStream output = new FileOutputStream(savePath);

            // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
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


            // 展開
            FileUtil.unzip2(savePath, (isRContents ? rPath : path) + "/" + uriDirNm, true);

            // 圧縮ファイル削除
            FileUtil.deleteSpecificFile(new File(savePath), ".zip");


        }


        @Override
        protected void onProgressUpdate(String... progress) {

            if (progress[0].equals("finish")) {
                callback.onFinish();
            } else if (Integer.parseInt(progress[0]) < 0) {

                // The dialog is skipped if the activity is closing, but callback.onError() is
                // still called either way.
                if (!activity.isFinishing()) {
                    activity.showOneButtonMessageDialog(
                            activity.getString(R.string.ext_sound_download_dialog_title_download_ng),
                            activity.getString(R.string.ext_sound_download_dialog_message_download_ng),
                            activity.getString(R.string.dialog_positive),
                            new AbstractCustomActivity.MessageDialogCallback() {
                                // Both buttons do nothing, so the dialog only informs the user.
                                @Override
                                public void positive() {

                                }

                                @Override
                                public void negative() {

                                }
                            });
                }
                callback.onError();
            } else {
                activity.stepProgress(Integer.parseInt(progress[0]));
            }
        }

        @Override
        protected void onPostExecute(String unused) {
            try {
                if (activity.isShowingProgress()) {
                    activity.dismissDialog(1001);
                }
            } catch (Throwable e) {
                // これで作動しないときはしかたない
                Log.e("tagetomo", "ExtSoundDownload dissmiss-error", e);
            }
        }
    }

    /**
     * ダウンロード完了通知用コールバックインタフェース
     */
    public interface FinishCallback {
        /**
         * Called once on the UI thread after every part has been downloaded and unpacked.
         */
        public void onFinish();

        /**
         * Called once on the UI thread after both the primary and the retry download of some part
         * have failed.
         */
        public void onError();
    }
}
