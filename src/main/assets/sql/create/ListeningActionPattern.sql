CREATE TABLE listeningactionpattern (
  listening_action_pattern_id INTEGER PRIMARY KEY,
  book_cd TEXT,
  number INTEGER,
  name TEXT
);
@
