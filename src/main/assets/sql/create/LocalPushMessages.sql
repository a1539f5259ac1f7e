CREATE TABLE localpushmessages (
  push_id INTEGER PRIMARY KEY,
  messages TEXT,
  push_time_string TEXT,
  after_days INTEGER,
  max_login_count INTEGER,
  until_center_test_days INTEGER
);
@
INSERT INTO localpushmessages (push_id, messages, push_time_string, after_days, max_login_count, until_center_test_days) VALUES
(1, '1:今日の単語を覚えよう！デイリーチャレンジに挑戦しよう。', '19:xx:00', 1, 1, 0),
(2, '1:3日ぶりに単語を復習しよう！', '19:xx:00', 3, 0, 0),
(3, '1:1週間ぶり！忘れかけた単語をトレーニングで取り戻そう。', '19:xx:00', 7, 0, 0),
(4, '1:共通テストまであと100日！毎日少しずつ覚えよう。', '07:xx:00', 0, 0, 100),
(5, '1:共通テストまであと30日！苦手な単語を見直そう。', '07:xx:00', 0, 0, 30),
(6, '1:今日は共通テスト！これまでの努力を信じよう。', '06:xx:00', 0, 0, 0);
@
