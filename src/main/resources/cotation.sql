CREATE TABLE cotation (
  code      VARCHAR2(20),
  dateheure DATE,
  premiere  NUMBER,
  plushaut  NUMBER,
  plusbas   NUMBER,
  derniere  NUMBER,
  volume    NUMBER,
  indice    NUMBER
);
