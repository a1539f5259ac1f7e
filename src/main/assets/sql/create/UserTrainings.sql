CREATE TABLE usertrainings (
  book_cd TEXT,
  insert_date TEXT,
  word_count INTEGER
);
@
