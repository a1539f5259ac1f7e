CREATE TABLE trainingsettings (
  book_cd TEXT,
  number INTEGER,
  name TEXT,
  word_count INTEGER,
  question_mode INTEGER,
  question_random INTEGER,
  word_random INTEGER,
  show_selections INTEGER,
  en_ja4 INTEGER,
  ja_en4 INTEGER,
  en_ja4_listening INTEGER,
  ja_en4_listening INTEGER,
  typing INTEGER,
  typing_hint INTEGER,
  spelling INTEGER,
  sentence INTEGER,
  sentence_typing INTEGER,
  sentence_sort INTEGER,
  sentence_sort_easy INTEGER
);
@
