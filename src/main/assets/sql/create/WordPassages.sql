CREATE TABLE wordpassages (
  book_cd TEXT,
  unit INTEGER,
  word_num INTEGER,
  title TEXT,
  title_ja TEXT,
  passage TEXT,
  passage_ja TEXT,
  quiz TEXT,
  quiz1 TEXT,
  quiz1_choices TEXT,
  quiz1_correct_choices TEXT,
  quiz2 TEXT,
  quiz2_choices TEXT,
  quiz2_correct_choices TEXT,
  PRIMARY KEY (book_cd, unit)
);
@
