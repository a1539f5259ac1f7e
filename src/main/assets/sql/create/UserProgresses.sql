CREATE TABLE userprogresses (
  token TEXT,
  book_cd TEXT,
  insert_date TEXT,
  word_number_from INTEGER,
  word_number_to INTEGER,
  review_word_number_from INTEGER,
  review_word_number_to INTEGER
);
@
