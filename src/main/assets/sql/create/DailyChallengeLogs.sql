CREATE TABLE dailychallengelogs (
  book_cd TEXT,
  insert_date TEXT,
  time_code INTEGER
);
@
