/*
 * Lets the user pick the active book from a fixed set of book panels, plus up to five recently
 * used books, and switches to it once its extra sound data is present. Each panel's button label
 * shows whether the user's book history already has an entry for that book. Every tap follows the
 * same steps: check and clear canOperation, save the current book in oldBook, set app.activeBook
 * to the tapped book, then call download(). download() either calls doBookChange(oldBook) straight
 * away or offers a download first. Each refusal, offline case, low-space case or download error
 * sets app.activeBook back to oldBook and sets canOperation to true again.
 */
package jp.co.nordatro.targetnotomo.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.nordatro.targetnotomo.R;
import jp.co.nordatro.targetnotomo.activity.AbstractCustomActivity;
import jp.co.nordatro.targetnotomo.enums.Book;
import jp.co.nordatro.targetnotomo.enums.TabMenuType;
import jp.co.nordatro.targetnotomo.firestore.entity.UserBookHistory;
import jp.co.nordatro.targetnotomo.logic.ExtSoundDownloadLogic;
import jp.co.nordatro.targetnotomo.util.DateUtil;
import jp.co.nordatro.targetnotomo.util.FileUtil;

public class BookSelectActivity extends AbstractCustomActivity {
    /**
     * The book that was active before the latest tap. download() passes it to doBookChange, and
     * every abandoned switch copies it back into app.activeBook.
     */
    private Book oldBook;
    /**
     * Read from the launch intent and false by default. When it is true, the navi back button is
     * hidden and onBackPressed ignores system back, so the user can only leave by choosing a book.
     */
    private boolean moveToBookSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class sets isReboot, nothing below runs, so no views or listeners are set
        // up.
        if (isReboot) return;

        setContentView(R.layout.activity_book_select);
        moveToBookSelect = getIntent().getBooleanExtra("moveToBookSelect", false);

        naviSetting(R.string.book_select_navi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (moveToBookSelect) {
            findViewById(R.id.button_navi_back).setVisibility(View.INVISIBLE);
            onBackPressed();
        }

        // app.userBookHistory must be non-null here, because each panel below reads one of its
        // fields.
        UserBookHistory bookHistory = app.userBookHistory;

        Button b1900 = findViewById(R.id.button_book_select_1900);
        // A non-null history field gives the open label and null gives the select label. Every
        // panel below applies the same rule to its own field.
        if (bookHistory.TG1900 != null) b1900.setText(R.string.book_select_open);
        else
            b1900.setText(R.string.book_select_select);
        // The listener sits on the whole panel layout, not on the button. canOperation is cleared
        // before any work, so a second tap is ignored until download() or one of its callbacks
        // sets it to true again. oldBook must be saved before app.activeBook is overwritten, or
        // the rollback paths would restore the new book.
        findViewById(R.id.layout_book_select_book_1900).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1900;
                download();
            }
        });

        // Same label rule and tap sequence as the 1900 panel. The panels below differ only in the
        // history field they read and the Book constant they set.
        Button b1400 = findViewById(R.id.button_book_select_1400);
        if (bookHistory.TG1400 != null) b1400.setText(R.string.book_select_open);
        else
            b1400.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1400).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1400;
                download();
            }
        });

        Button b1200 = findViewById(R.id.button_book_select_1200);
        if (bookHistory.TG1200 != null) b1200.setText(R.string.book_select_open);
        else
            b1200.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1200).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1200;
                download();
            }
        });

        Button b1000 = findViewById(R.id.button_book_select_1000);
        if (bookHistory.TG1000 != null) b1000.setText(R.string.book_select_open);
        else
            b1000.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1000).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1000;
                download();
            }
        });

        Button btoeic = findViewById(R.id.button_book_select_toeic);
        if (bookHistory.TGTOEIC != null) btoeic.setText(R.string.book_select_open);
        else
            btoeic.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_toeic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._TOEIC;
                download();
            }
        });

        Button b1900old = findViewById(R.id.button_book_select_1900old);
        if (bookHistory.TG1900Old != null) b1900old.setText(R.string.book_select_open);
        else
            b1900old.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1900old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1900old;
                download();
            }
        });

        Button b1900r = findViewById(R.id.button_book_select_1900r);
        if (bookHistory.TG1900R != null) b1900r.setText(R.string.book_select_open);
        else
            b1900r.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1900r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1900R;
                download();
            }
        });

        Button b1400r = findViewById(R.id.button_book_select_1400r);
        if (bookHistory.TG1400R != null) b1400r.setText(R.string.book_select_open);
        else
            b1400r.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1400r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1400R;
                download();
            }
        });

        Button b1200r = findViewById(R.id.button_book_select_1200r);
        if (bookHistory.TG1200R != null) b1200r.setText(R.string.book_select_open);
        else
            b1200r.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1200r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1200R;
                download();
            }
        });

        Button b1000r = findViewById(R.id.button_book_select_1000r);
        if (bookHistory.TG1000R != null) b1000r.setText(R.string.book_select_open);
        else
            b1000r.setText(R.string.book_select_select);
        findViewById(R.id.layout_book_select_book_1000r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canOperation) return;
                canOperation = false;
                oldBook = app.activeBook;
                app.activeBook = Book._1000R;
                download();
            }
        });

        ViewGroup bookmarkParentLayout = findViewById(R.id.layout_book_select_add_recent_book);
        int bookCnt = 0;
        // Entries come in the order getRecentBooks returns them. Skipped entries do not count
        // toward the limit, so if the first three are stale, up to five later ones can still be
        // shown.
        for (BookSelectVo vo : getRecentBooks()) {
            // bookCnt counts only the views actually added, so at most five recent books appear.
            if (bookCnt >= 5) break;
            // loginedAt is tested first, so getTime() is never called on null. A day difference of
            // exactly 30 is still shown, while 31 is skipped.
            if (vo.loginedAt == null || vo.isSelected == false || DateUtil.diffDay(DateUtil.getNowTime(app).getTime(), vo.loginedAt.getTime()) > 30) {// userBookHistoryの更新時刻が登録されてない場合、部門が選択されてない場合、30日より前の場合はリスト表示させない
                continue;
            }

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View recentBookView = inflater.inflate(R.layout.book_select_recent_book, null);
            ImageView image = (ImageView) recentBookView.findViewById(R.id.imageView_book_select_recent_book);
            image.setImageResource(vo.book.getImageId());
            bookmarkParentLayout.addView(recentBookView);
            recentBookView.setVisibility(View.VISIBLE);

            // Each view captures its own vo, so a tap switches to that entry's book. The guard,
            // save and download steps match the fixed panels.
            recentBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canOperation) return;
                    canOperation = false;
                    oldBook = app.activeBook;
                    app.activeBook = vo.book;
                    download();

                }
            });

            bookCnt++;
        }

        // If at least one recent book was added, the recent section replaces the fallback image;
        // with none, the image is shown and the section is hidden.
        if (bookCnt > 0) {
            findViewById(R.id.imageView_book_select_tagetomo_select_book).setVisibility(View.GONE);
            findViewById(R.id.layout_book_select_recent_book).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.imageView_book_select_tagetomo_select_book).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_book_select_recent_book).setVisibility(View.GONE);
        }
    }

    /*
      ・書籍の音声が未ダウンロードの場合、Dialogを出して確認をする
    */
    private void download() {
        // The book is matched by comparing getCode() values. This branch needs
        // app.isUpdated_3_5_1900Old to be set as well.
        if (app.isUpdated_3_5_1900Old && app.activeBook.getCode() == Book._1900old.getCode()) { // 1900old選択時は、ダウンロードなしで書籍を切り替える
            doBookChange(oldBook);
        } else if (ExtSoundDownloadLogic.hasExtSoundsForBookSelect(app)) {
            doBookChange(oldBook);
        } else {
            // Offline, no download is possible. The dialog's callbacks do nothing, so the rollback
            // runs right after the dialog is shown, not when it is dismissed.
            if (app.isOffline) {
                showOneButtonMessageDialog(getString(R.string.ext_sound_download_force_offline_dialog_title), getString(R.string.ext_sound_download_force_offline_book_select_dialog_message),
                        getString(R.string.dialog_positive),
                        new MessageDialogCallback() {
                            @Override
                            public void positive() {
                            }

                            @Override
                            public void negative() {
                            }
                        });

                app.activeBook = oldBook;
                canOperation = true;
            } else {
                // The message includes the book name and its download size to one decimal place.
                // For example, a size of 12.34 is shown as "12.3".
                showMessageDialog(getString(R.string.ext_sound_download_dialog_title), getString(R.string.ext_sound_download_dialog_message1,
                                getString(app.activeBook.getBookNameStringId()),
                                String.format("%1$.1f", app.activeBook.getDownloadSizeForBookSelect())),
                        getString(R.string.ext_sound_download_dialog_positive), getString(R.string.ext_sound_download_dialog_negative),
                        new MessageDialogCallback() {
                            // Nothing is downloaded until the user accepts. A value from
                            // FileUtil.getFreeSpace below 200 stops here with a one-button dialog,
                            // and both of its callbacks roll back.
                            @Override
                            public void positive() {
                                // 空き容量チェック
                                if (FileUtil.getFreeSpace(getApplicationContext()) < 200) {
                                    showOneButtonMessageDialog(getString(R.string.ext_sound_download_dialog_title_capacity_ng), getString(R.string.ext_sound_download_dialog_message_capacity_ng),
                                            getString(R.string.dialog_positive),
                                            new MessageDialogCallback() {
                                                @Override
                                                public void positive() {
                                                    app.activeBook = oldBook;
                                                    canOperation = true;
                                                }

                                                @Override
                                                public void negative() {
                                                    app.activeBook = oldBook;
                                                    canOperation = true;
                                                }
                                            });

                                } else {
                                    // 完了後のリスナー
                                    ExtSoundDownloadLogic.FinishCallback finishCallback = new ExtSoundDownloadLogic.FinishCallback() {
                                        @Override
                                        public void onFinish() {
                                            doBookChange(oldBook);
                                        }

                                        @Override
                                        public void onError() {
                                            app.activeBook = oldBook;
                                            canOperation = true;
                                        }
                                    };
                                    // Success hands the switch to doBookChange(oldBook) without
                                    // setting canOperation here. An error restores the previous
                                    // book and sets canOperation back to true.
                                    ExtSoundDownloadLogic.download(BookSelectActivity.this, finishCallback, true, false, false);
                                }
                            }

                            @Override
                            public void negative() {
                                // Declining the download keeps the previous book and unlocks the
                                // screen.
                                app.activeBook = oldBook;
                                canOperation = true;
                            }
                        });
            }
        }

    }

    @Override
    public TabMenuType getTabMenuType() {
        // Marks this screen as part of the HOME tab.
        return TabMenuType.HOME;
    }

    @Override
    public void onBackPressed() {
        // Swallows back while the screen was opened with moveToBookSelect, so a book must be
        // chosen before leaving.
        if (moveToBookSelect) {
            return;
        }

        super.onBackPressed();
    }
}
