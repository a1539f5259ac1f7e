CREATE TABLE highschool (
  high_school_id INTEGER PRIMARY KEY,
  code TEXT,
  name TEXT,
  kana TEXT,
  name_length INTEGER,
  prefecture_id INTEGER
);
@
INSERT INTO highschool (high_school_id, code, name, kana, name_length, prefecture_id) VALUES
(1, 'H01001', '北星高等学校', 'ほくせいこうとうがっこう', 6, 1),
(2, 'H04001', '青葉台高等学校', 'あおばだいこうとうがっこう', 7, 4),
(3, 'H13001', '桜丘高等学校', 'さくらがおかこうとうがっこう', 6, 13),
(4, 'H13002', '緑が丘高等学校', 'みどりがおかこうとうがっこう', 7, 13),
(5, 'H23001', '東山高等学校', 'ひがしやまこうとうがっこう', 6, 23),
(6, 'H27001', '南陵高等学校', 'なんりょうこうとうがっこう', 6, 27),
(7, 'H40001', '西浜高等学校', 'にしはまこうとうがっこう', 6, 40);
@
