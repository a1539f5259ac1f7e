CREATE TABLE listeningplayer (
  listening_action_pattern_id INTEGER,
  number INTEGER,
  playing_type INTEGER,
  wait_seconds INTEGER
);
@
