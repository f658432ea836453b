#!/usr/bin/env python3
"""Builds the flashcard decks the local service serves from the .tsv files beside this script.

Each NAME.tsv becomes NAME.db (an SQLite deck: tables cards and settings, as the app's
FlashcardDBOpenHelper creates them); Spanish_phrases.db goes into the folder Spanish_phrases/,
which the service sends zipped as Spanish_phrases.zip. Learnt cards get their next learning
date relative to 2026-01-01 for negative offsets (due) and to 2100-01-01 for positive ones
(not yet due), so the counts stay the same whenever the decks are read.
Run: python3 make_decks.py
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
DUE_BASE = 1767225600000       # 2026-01-01 in ms
LATER_BASE = 4102444800000     # 2100-01-01 in ms
DAY = 86400000

def build(tsv, db_path):
    if os.path.exists(db_path):
        os.remove(db_path)
    db = sqlite3.connect(db_path)
    db.execute("CREATE TABLE cards (id INTEGER PRIMARY KEY AUTOINCREMENT, ordinal INTEGER, "
               "question TEXT, answer TEXT, category TEXT, acq_reps INTEGER NOT NULL DEFAULT 0, "
               "next_learn_date INTEGER NOT NULL DEFAULT 0)")
    db.execute("CREATE TABLE settings (id INTEGER PRIMARY KEY, question_language TEXT, answer_language TEXT)")
    db.execute("INSERT INTO settings VALUES (1, 'en', 'es')")
    ordinal = 0
    with open(tsv, encoding="utf-8") as f:
        for line in f:
            if not line.strip() or line.startswith("#"):
                continue
            q, a, cat, reps, days = line.rstrip("\n").split("\t")
            reps, days = int(reps), int(days)
            when = 0 if reps == 0 else (DUE_BASE if days < 0 else LATER_BASE) + days * DAY
            ordinal += 1
            db.execute("INSERT INTO cards (ordinal, question, answer, category, acq_reps, next_learn_date) "
                       "VALUES (?, ?, ?, ?, ?, ?)", (ordinal, q, a, cat, reps, when))
    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()

for name in sorted(os.listdir(HERE)):
    if name.endswith(".tsv"):
        base = name[:-4]
        out = os.path.join(HERE, base + ".db")
        if os.path.isdir(os.path.join(HERE, base)):
            out = os.path.join(HERE, base, base + ".db")
        build(os.path.join(HERE, name), out)
