CREATE TABLE userscores (
  token TEXT,
  book_cd TEXT,
  insert_date TEXT,
  score INTEGER,
  league INTEGER,
  league_param INTEGER,
  correct_question INTEGER,
  total_question INTEGER,
  time_bonus INTEGER
);
@
