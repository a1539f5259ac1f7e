/*
 * Plays word audio and short sound effects, and builds the relative paths of per-word audio files
 * from a book and a word number. Effects go through a SoundPool that the caller supplies. Word
 * audio goes through MediaPlayer, which reads files under a folder the caller gives, at paths from
 * the getFileNm builders. The static myMp is shared state: initialize() creates it and finish()
 * releases it. While it exists, every playback method reuses it; while it is null, each call
 * creates its own player. The duration helpers open a separate player on each call, prepare it to
 * read the length, and then release it.
 */
package jp.co.nordatro.targetnotomo.util;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.application.CustomApplication;
import jp.co.nordatro.targetnotomo.enums.Book;

public class SoundUtil {
    /**
     * Lets the caller of soundJaForTraining continue once the Japanese clip ends; onFinish runs
     * from the completion listener.
     */
    public interface CallbackForSoundJaForTraining {
        void onFinish();
    }
    /**
     * Shared player, null until initialize() and again after finish(). While it is null, the
     * playback methods create a throwaway player and release it in their completion listeners.
     */
    private static MediaPlayer myMp;

    /**
     * Must run before the playback methods for them to reuse one player; calling it again replaces
     * the reference without releasing the previous player, so pair it with finish().
     */
    public static void initialize() {
        myMp = new MediaPlayer();
    }

    /**
     * Stops, resets and releases the shared player, then nulls it so later calls fall back to
     * per-call players; a second call does nothing because of the null check.
     */
    public static void finish()
    {
        if (myMp != null)
        {
            if (myMp.isPlaying()) {
                myMp.stop();
            }
            myMp.reset();
            myMp.release();
            myMp = null;
        }
    }


    public static void sound(
            final CustomApplication app,
            final SoundPool soundPool,
            final int soundId,
            int resId) {

        // Effects are skipped when the effect setting is off or no pool is given.
        if (!app.isSound_se) return;
        if (soundPool == null) return;

        // Per-resource volume: get_badge and training_statusnochange 0.8, joy 0.4,
        // training_goukaku 0.5, training_stausup 0.7, any other id 1.0; every branch of the chain
        // below assigns, so the 0.8 start value is always replaced.
        float volume = 0.8f;
        if (resId == R.raw.get_badge
                || resId == R.raw.training_statusnochange) {
            volume = 0.8f;
        } else if (resId == R.raw.joy) {
            volume = 0.4f;
        } else if (resId == R.raw.training_goukaku) {
            volume = 0.5f;
        } else if (resId == R.raw.training_stausup) {
            volume = 0.7f;
        } else {
            volume = 1.0f;
        }

        Log.d("tagetomo", "SoundUtil:"+ resId+","+ volume );

        // SoundPool.play returns stream id 0 when the sample cannot play, for example while
        // soundId is still loading.
        int soundStreamId = soundPool.play(
                /*sid*/soundId,
                /*leftVolume*/volume ,
                /*rightVolume*/volume ,
                /*priority*/ 0,
                /*loop*/ 0,
                /*rate*/ 1.0f);

        //直ぐに再生されない場合を考慮
        if (soundStreamId == 0) {
            // volume is reassigned above, so the anonymous listener needs an effectively final
            // copy.
            final float fixedVolume = volume;
            // SoundPool keeps a single load listener, so this replaces any listener set earlier on
            // the same pool; the status code is only logged, not checked.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {

                    Log.d("tagetomo", "SoundUtil: onLoadEvents:"+sampleId+","+status );

                    // sampleId is the loaded sample's id, not a stream id, so loads of other
                    // samples on the pool are ignored.
                    if (sampleId == soundId) {
                        soundPool.play(
                                /*sid*/soundId,
                                /*leftVolume*/fixedVolume,
                                /*rightVolume*/fixedVolume,
                                /*priority*/ 0,
                                /*loop*/ 0,
                                /*rate*/ 1.0f);

                    }
                }
            });

        }

    }

    /**
     * Overloads that take the application delegate to the Book overload with app.activeBook.
     */
    public static String getFileNmFromWord(int targetWordNumber, CustomApplication app)
    {
        return getFileNmFromWord(targetWordNumber, app.activeBook);
    }

    /**
     * English headword path, with the number zero-padded to four digits: word 7 gives
     * en/0007_m.m4a for _1900old, en/0007e.m4a for _TOEIC, and en/<value>_0007e.m4a for other
     * books, where <value> is book.getValue(). Books are matched by comparing getValue() strings.
     */
    public static String getFileNmFromWord(int targetWordNumber, Book book)
    {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return "en/" + String.format("%04d", targetWordNumber) + "_m.m4a";
        } else if (book.getValue().equals(Book._TOEIC.getValue())) {
            return "en/" + String.format("%04d", targetWordNumber) + "e.m4a";
        }
        return "en/" + book.getValue()
                + "_" + String.format("%04d", targetWordNumber)
                + "e.m4a";
    }

    public static String getFileNmFromWordForTrainingJa(int targetWordNumber, String amariWord, CustomApplication app)
    {
        return getFileNmFromWordForTrainingJa(targetWordNumber, amariWord, app.activeBook);
    }

    /**
     * Checks run in order: _1200 with a non-empty amariWord gives
     * ja_a/<value>_0007j+_<amariWord>.m4a. Otherwise a book with akaji delegates to
     * getFileNmFromWordForJaAkaji, which ignores amariWord. _TOEIC gives ja/0007j.m4a. Other books
     * give ja/<value>_0007j<amariWord>.m4a, or ja/<value>_0007j.m4a when amariWord is null or
     * empty.
     */
    public static String getFileNmFromWordForTrainingJa(int targetWordNumber, String amariWord, Book book)
    {
        // 1200 で amariWord がある場合は ja_a フォルダの音声を使う
        if (book.getValue().equals(Book._1200.getValue())) {
            if (amariWord != null && amariWord.length() != 0) {
                return "ja_a/" + book.getValue()
                        + "_" + String.format("%04d", targetWordNumber)
                        + "j+_" + amariWord + ".m4a";
            }
        }

        if (book.isHasAkaji())
        {
            return getFileNmFromWordForJaAkaji(targetWordNumber, book);
        }
        else
        {
            if (book.getValue().equals(Book._TOEIC.getValue())) {
                return "ja/" + String.format("%04d", targetWordNumber) + "j.m4a";
            } else {
                if (amariWord != null && amariWord.length() != 0) {
                    return "ja/" + book.getValue()
                            + "_" + String.format("%04d", targetWordNumber)
                            + "j" + amariWord + ".m4a";
                }
            }
        }

        return "ja/" + book.getValue()
                + "_" + String.format("%04d", targetWordNumber)
                + "j.m4a";
    }

    public static String getFileNmFromWordForJa(int targetWordNumber, String amariWord, CustomApplication app)
    {
        return getFileNmFromWordForJa(targetWordNumber, amariWord, app.activeBook);
    }


    /**
     * Non-training variant: unlike getFileNmFromWordForTrainingJa, _1200 with amariWord stays in
     * the ja folder and akaji is never consulted. _1900old gives ja/0007_mj.m4a. _1200 puts j+_
     * before amariWord and other books a bare j. A null or empty amariWord falls back to
     * ja/<value>_0007j.m4a.
     */
    public static String getFileNmFromWordForJa(int targetWordNumber, String amariWord, Book book)
    {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return "ja/" + String.format("%04d", targetWordNumber) + "_mj.m4a";
        } else if (book.getValue().equals(Book._TOEIC.getValue())) {
            return "ja/" + String.format("%04d", targetWordNumber) + "j.m4a";
        } else if (book.getValue().equals(Book._1200.getValue())) {
            if (amariWord != null && amariWord.length() != 0) {
                return "ja/" + book.getValue()
                        + "_" + String.format("%04d", targetWordNumber)
                        + "j+_" + amariWord + ".m4a";
            }
        } else {
            if (amariWord != null && amariWord.length() != 0) {
                return "ja/" + book.getValue()
                        + "_" + String.format("%04d", targetWordNumber)
                        + "j" + amariWord + ".m4a";
            }
        }
        return "ja/" + book.getValue()
                + "_" + String.format("%04d", targetWordNumber)
                + "j.m4a";
    }

    public static String getFileNmFromWordForJaAkaji(int targetWordNumber, CustomApplication app)
    {
        return  getFileNmFromWordForJaAkaji(targetWordNumber, app.activeBook);
    }
    /**
     * _1900old gives ja_a/0007_mjs.m4a and other books ja_a/<value>_0007j+.m4a; _TOEIC gets an
     * empty string rather than a path.
     */
    public static String getFileNmFromWordForJaAkaji(int targetWordNumber, Book book)
    {
        if (book.getValue().equals(Book._1900old.getValue())) {
            return "ja_a/" + String.format("%04d", targetWordNumber) + "_mjs.m4a";
        } else if (book.getValue().equals(Book._TOEIC.getValue())) {
            return "";
        }

        return "ja_a/" + book.getValue()  + "_" + String.format("%04d", targetWordNumber)
                + "j+.m4a";
    }



    public static String getFileNmFromWordForEn_r(int targetWordNumber, String suffix, CustomApplication app)
    {
        return getFileNmFromWordForEn_r(targetWordNumber, suffix, app.activeBook);
    }

    /**
     * suffix is appended as is after an s: word 7 with suffix X gives en_r/<value>_0007sX.m4a.
     * _1900old and _TOEIC ignore suffix.
     */
    public static String getFileNmFromWordForEn_r(int targetWordNumber, String suffix, Book book)
    {

        if (book.getValue().equals(Book._1900old.getValue())) {
            return "en_r/" + String.format("%04d", targetWordNumber) + "_r.m4a";
        } else if (book.getValue().equals(Book._TOEIC.getValue())) {
            return "en_r/" + String.format("%04d", targetWordNumber) + "r.m4a";
        }
        return "en_r/" + book.getValue()  + "_" + String.format("%04d", targetWordNumber)
                + "s"+ suffix + ".m4a";
    }

    /**
     * Unit audio uses three-digit padding: unit 5 with key k gives un/k_005u.m4a.
     */
    public static String getFileNmFromWordForUn(int unitNum,  String fileNmKey)
    {
        return "un/" + fileNmKey + "_" + String.format("%03d", unitNum) + "u.m4a";
    }

    public static void sound(final CustomApplication app,
                          AssetManager assets,
                          String folderNm,
                          final int targetWordNumber,
                             final boolean isForce) {

        // isForce plays even when the listening setting is off.
        if (!isForce && !app.isSound_listen) return;
        try {
            MediaPlayer m = myMp == null ?
                    new MediaPlayer() : myMp;
            // If the shared player is still playing a clip, that clip is left to finish and this
            // request is dropped.
            if(m.isPlaying())return;
            // reset returns a reused player to idle so setDataSource is accepted; clearing the
            // listener keeps one left by soundJaForTraining from firing its callback again for
            // this clip.
            m.reset();
            m.setOnCompletionListener(null);

            String fileNm = folderNm + "/" +
                    getFileNmFromWord(targetWordNumber, app);
            File file = new File(fileNm);
            // A missing file ends the call silently and leaves the player idle.
            if (!file.exists()) return;
            m.setDataSource(new FileInputStream(fileNm).getFD());
            m.setLooping(false);
            // Only a per-call player releases itself on completion; the shared one has to stay
            // alive for reuse.
            if(myMp == null) {
                m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 再生完了
                        if (mp != null) {

                            if (mp.isPlaying()) mp.stop();
                            mp.reset();
                            mp.release();
                        }
                    }

                });
            }
            // prepare blocks until the file is ready; any failure here or in setDataSource is
            // rethrown as an unchecked exception.
            m.prepare();
            m.start();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static void soundJaForTraining(final CustomApplication app,
                                          String folderNm,
                                          final int targetWordNumber,
                                          String amariWord,
                                          boolean isForce,
                                          final CallbackForSoundJaForTraining callback) {

        if (isForce || app.isSound_listen) {
            try {
                MediaPlayer m = myMp == null ? new MediaPlayer() : myMp;
                if (m.isPlaying()) return;
                m.reset();

                // Book と単語番号から訓練用の日本語音声ファイル名を決める
                String fileNm = folderNm + "/" + getFileNmFromWordForTrainingJa(targetWordNumber, amariWord, app);
                File file = new File(fileNm);
                // A missing file logs and returns without calling callback.onFinish, so a caller
                // waiting for it gets no signal.
                if (!file.exists()) {
                    Log.d("tagetomo", "SoundUtil.soundJa file not found:" + fileNm);
                    return;
                }
                final FileInputStream fis = new FileInputStream(fileNm);
                    m.setDataSource(fis.getFD());
                m.setLooping(false);
                m.setVolume(0.7f, 0.7f);
                // Unlike sound(), this listener is set on the shared player too. It closes the
                // stream, releases the player only when it is per-call, and calls
                // callback.onFinish in finally, even if closing fails.
                m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 再生完了
                        try {
                            if (fis != null) fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (myMp == null && mp != null) {
                                if (mp.isPlaying())
                                    mp.stop();
                                mp.reset();
                                mp.release();
                            }
                            callback.onFinish();
                        }
                    }
                });
                m.prepare();
                m.start();

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void soundEn_r(final CustomApplication app,
								 String folderNm,
								 final int targetWordNumber,
								 String amariWord,
								 final boolean isForce)
	{
		// Same flow as sound(), but for the en_r path with amariWord as the suffix; the per-call
		// listener also closes the input stream.
		if (isForce || app.isSound_listen)
		{
			try {
				MediaPlayer m = myMp == null ? 	new MediaPlayer() : myMp;
				if(m.isPlaying())return;
				m.reset();
				m.setOnCompletionListener(null);

				String iFileNm = folderNm + "/" + getFileNmFromWordForEn_r(targetWordNumber, amariWord, app);
				File file = new File(iFileNm);
				if (!file.exists()) return;
				final FileInputStream fis =	new FileInputStream(iFileNm);
				m.setDataSource(fis.getFD());

				m.setLooping(false);
				if(myMp == null) {
					m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// 再生完了
							try {
								if (fis != null) fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (mp != null) {

									if (mp.isPlaying()) mp.stop();
									mp.reset();
									mp.release();
								}
							}
						}
					});
				}
				m.prepare();
				m.start();

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

    /**
     * These read only the shared player, so clips on per-call players are not seen, and they
     * return false or 0 while myMp is null.
     */
    public static boolean isPlaying(){
        return  myMp == null ? false : myMp.isPlaying();
    }

    public static int getDuration(){
        return  myMp == null ? 0 : myMp.getDuration();
    }
    public static int getPosition(){
        return  myMp == null ? 0 : myMp.getCurrentPosition();
    }

    /**
     * Opens a throwaway player only to read the en_r clip length in milliseconds and releases it
     * before returning; 0 means the file is missing.
     */
    public static int getEn_rDuration(AssetManager assets,
                                          String folderNm,
                                          final int targetWordNumber,
                                          String amariWord,
                                          final CustomApplication app)
    {

        MediaPlayer m = null;
        try {

            m = new MediaPlayer();

            String iFileNm = folderNm + "/" + getFileNmFromWordForEn_r(targetWordNumber, amariWord, app);
            File file = new File(iFileNm);
            if (!file.exists()) return 0;

            FileInputStream fis =	new FileInputStream(iFileNm);
            m.setDataSource(fis.getFD());
            m.prepare();
            int duration = m.getDuration();
            m.release();

            Log.d("tagetomo", "En_r Sound Duration:"+ duration );
            return duration;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Headword counterpart of getEn_rDuration; not to be confused with the no-argument
     * getDuration, which reads the shared player.
     */
    public static int getDuration(
			final AssetManager assets,
			String folderNm,
			final int targetWordNumber,
            final CustomApplication app)
    {

		MediaPlayer m = null;
        try {

			m = new MediaPlayer();

            String iFileNm = folderNm + "/" + SoundUtil.getFileNmFromWord(targetWordNumber, app);
			File file = new File(iFileNm);
			if (!file.exists()) return 0;

			FileInputStream fis =	new FileInputStream(iFileNm);
			m.setDataSource(fis.getFD());
			m.prepare();
            int duration = m.getDuration();
            m.release();

            Log.d("tagetomo", "Sound Duration:"+ duration );
            return duration;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Only the shared player can be stopped here; a per-call player plays until its completion
	 * listener releases it.
	 */
	public static void stop() {
        if (myMp != null) {
            if(myMp.isPlaying() ) myMp.stop();
        }
    }


    /**
     * Fixed path, independent of book and folder.
     */
    public static String getDummyFileNm()
    {
        return  "sounds/dummy.m4a";
    }
}
