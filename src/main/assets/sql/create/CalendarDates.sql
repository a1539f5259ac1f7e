CREATE TABLE calendardates (
  calendar_date TEXT PRIMARY KEY,
  is_target INTEGER,
  memo TEXT,
  notification_id TEXT
);
@
