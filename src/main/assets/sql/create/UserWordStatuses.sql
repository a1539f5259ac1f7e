CREATE TABLE userwordstatuses (
  book_cd TEXT,
  word_number INTEGER,
  status_code INTEGER,
  question_count INTEGER,
  last_question_date TEXT,
  last_mistake_date TEXT,
  last_training_date TEXT
);
@
