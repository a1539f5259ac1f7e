CREATE TABLE wordmistakecounts (
  book_cd TEXT,
  word_number INTEGER,
  part INTEGER,
  mistake_count INTEGER
);
@
