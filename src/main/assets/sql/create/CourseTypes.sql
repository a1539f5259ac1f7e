CREATE TABLE coursetypes (
  code INTEGER PRIMARY KEY,
  name TEXT
);
@
INSERT INTO coursetypes (code, name) VALUES (1, '文系'), (2, '理系'), (3, '未定');
@
