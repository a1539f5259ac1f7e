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
