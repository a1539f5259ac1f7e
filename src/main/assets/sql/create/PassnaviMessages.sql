CREATE TABLE passnavimessages (
  message_id INTEGER,
  title TEXT,
  sender TEXT,
  label_type INTEGER,
  label_text TEXT,
  icon_url TEXT,
  redirect_url TEXT,
  send_date TEXT,
  send_datetime TEXT,
  is_preset INTEGER,
  unread INTEGER
);
@
INSERT INTO passnavimessages (message_id, title, sender, label_type, label_text, icon_url, redirect_url, send_date, send_datetime, is_preset, unread) VALUES
(1, 'パスナビで大学をさがそう', 'パスナビ', 1, 'おすすめ', NULL, 'http://127.0.0.1:18080/web/passnavi/college.html', '2024/04/01', '2024-04-01 00:00:00', 1, 1),
(2, '気になる大学の情報を見よう', 'パスナビ', 2, '大学情報', NULL, NULL, '2024/04/01', '2024-04-01 00:00:00', 1, 1);
@
