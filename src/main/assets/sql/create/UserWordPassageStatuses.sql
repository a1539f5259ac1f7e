CREATE TABLE userwordpassagestatuses (
  book_cd TEXT,
  unit INTEGER,
  last_quiz_date TEXT,
  weekly_last_quiz_date TEXT,
  last_quiz_result_cd INTEGER,
  weekly_last_quiz_result_cd INTEGER
);
@
