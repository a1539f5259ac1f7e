CREATE TABLE usertrainingsummary (
  book_cd TEXT,
  insert_date TEXT,
  year INTEGER,
  month INTEGER,
  term_code INTEGER,
  training_count INTEGER,
  training_word_count INTEGER
);
@
