/*
 * Stores and queries two SQLite tables through Room: tutorial, whose rows carry a group id and
 * completed and is_correct flags, and dictionary, whose rows carry repetition counters and the
 * timestamps available_at and learned_at. Each write runs inside a RoomDatabase transaction that
 * is marked successful only after the statement returns, so an exception leaves the rows as they
 * were. Reads run a pooled RoomSQLiteQuery through DBUtil.query, copy the cursor into entity
 * objects, and close the cursor and release the query in finally. Statements that change many rows
 * are compiled into SharedSQLiteStatement fields, and each call acquires, binds and releases one
 * of them. Booleans are written as 1 or 0 and read back through BooleanIntConverter.toBoolean.
 */
package zalrinix.com.germanarticlebuster.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import zalrinix.com.germanarticlebuster.db.tables.DictionaryItem;
import zalrinix.com.germanarticlebuster.db.tables.TutorialItem;
import zalrinix.com.germanarticlebuster.study.model.WordGroup;

/**
 * Implements the abstract StudyDao queries over one RoomDatabase; every overriding method blocks
 * the calling thread until its statement or query has finished.
 */
public final class TutorialDictionaryDao extends StudyDao {
  /**
   * The one database that all adapters, shared statements and queries below run against. Every
   * transaction in this class begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a TutorialItem to the ten-column tutorial insert. Reused for every item in a list
   * insert.
   */
  private final EntityInsertionAdapter<TutorialItem> __insertionAdapterOfTutorialItem;

  /**
   * Binds a DictionaryItem to the eleven-column dictionary insert. It is used the same way as the
   * tutorial adapter.
   */
  private final EntityInsertionAdapter<DictionaryItem> __insertionAdapterOfDictionaryItem;

  /**
   * Each SharedSQLiteStatement field holds one fixed update. A call acquires it, binds its
   * arguments, runs it, then releases it in finally so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  private final SharedSQLiteStatement __preparedStmtOfResetDictionary;

  private final SharedSQLiteStatement __preparedStmtOfMarkLearned;

  private final SharedSQLiteStatement __preparedStmtOfMarkWrongAnswer;

  private final SharedSQLiteStatement __preparedStmtOfResetProgress;

  private final SharedSQLiteStatement __preparedStmtOfResetGroup;

  /**
   * Only creates the adapters and statement holders. No SQL is compiled here: a
   * SharedSQLiteStatement prepares its query on the first acquire.
   */
  public TutorialDictionaryDao(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions in bind must match the column order in createQuery, so adding or
    // moving a column means changing both.
    this.__insertionAdapterOfTutorialItem = new EntityInsertionAdapter<TutorialItem>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TutorialItem value) {
        // A null String field is bound as SQL NULL and not as an empty string. That NULL comes
        // back as null from getString when the row is read.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.group);
        if (value.english == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.english);
        }
        if (value.german == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.german);
        }
        if (value.gender == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.gender);
        }
        if (value.plural == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.plural);
        }
        if (value.pronoun == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.pronoun);
        }
        if (value.image == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.image);
        }
        final int _tmp;
        // Booleans go in as 1 or 0, which countCorrectInGroup and countCompletedTutorials compare
        // against directly.
        _tmp = value.completed ? 1 : 0;
        BooleanIntConverter.fromBoolean(_tmp != 0);
        statement.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCorrect ? 1 : 0;
        BooleanIntConverter.fromBoolean(_tmp_1 != 0);
        statement.bindLong(10, _tmp_1);
      }

      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, so an item whose id was never set is not stored
        // with key 0. With OR ABORT, a constraint violation throws and ends the insert.
        return "INSERT OR ABORT INTO `tutorial` (`id`,`group_id`,`english`,`german`,`gender`,`plural`,`pronoun`,`image`,`completed`,`is_correct`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    // This adapter follows the same pattern as the tutorial adapter. Its query has no group or
    // image column but adds four numeric columns and the wrong-answer flag.
    this.__insertionAdapterOfDictionaryItem = new EntityInsertionAdapter<DictionaryItem>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, DictionaryItem value) {
        statement.bindLong(1, value.id);
        if (value.english == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.english);
        }
        if (value.german == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.german);
        }
        if (value.gender == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.gender);
        }
        if (value.plural == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.plural);
        }
        if (value.pronoun == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.pronoun);
        }
        // Numeric fields are primitives, so they are always bound and never NULL. A reset row
        // therefore holds 0 rather than NULL.
        statement.bindLong(7, value.counter);
        statement.bindLong(8, value.availableAt);
        statement.bindLong(9, value.learnedAt);
        final int _tmp;
        _tmp = value.hasWrongAnswers ? 1 : 0;
        BooleanIntConverter.fromBoolean(_tmp != 0);
        statement.bindLong(10, _tmp);
        statement.bindLong(11, value.correctCounter);
      }

      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `dictionary` (`id`,`english`,`german`,`gender`,`plural`,`pronoun`,`counter`,`available_at`,`learned_at`,`has_wrong_answers`,`correct_counter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both counters and both timestamps from the caller and always clears
        // has_wrong_answers, whatever it was before.
        final String _query = "update dictionary set counter = ?, correct_counter = ?, available_at = ?, learned_at = ?, has_wrong_answers = 0 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetDictionary = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no where clause, so it touches every dictionary row: counters and learned_at go to 0
        // and all rows get the same available_at.
        final String _query = "update dictionary set counter = 0, available_at = ?, learned_at = 0, has_wrong_answers = 0, correct_counter = 0";
        return _query;
      }
    };
    this.__preparedStmtOfMarkLearned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets completed together with is_correct = 1. The mark-wrong statement differs only in
        // storing is_correct = 0.
        final String _query = "update tutorial set completed = 1, is_correct = 1 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkWrongAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A wrong answer still counts as completed, so countCompletedTutorials includes it while
        // countCorrectInGroup does not.
        final String _query = "update tutorial set completed = 1, is_correct = 0 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears both flags on all tutorial rows, for every group.
        final String _query = "update tutorial set completed = 0, is_correct = 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the statement above but limited to one group_id. Rows in other groups keep their
        // flags.
        final String _query = "update tutorial set completed = 0, is_correct = 0 where group_id = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertTutorials(List<TutorialItem> items) {
    // Room's check that the call is not made from inside a suspending transaction. It throws
    // before any work is done.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row fails, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already inserted from the same list.
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per element in list order. An empty list runs no
      // statement and commits an empty transaction.
      __insertionAdapterOfTutorialItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure. Without it the transaction would stay open on the
      // database.
      __db.endTransaction();
    }
  }

  @Override
  public void insertDictionary(List<DictionaryItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDictionaryItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateProgress(long id, int counter, int correctCounter, long availableAt,
      long learnedAt) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts. id goes in slot 5 because it is the where
    // parameter, the last placeholder in the update.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    // Placeholders 1 to 4 follow the set clause: counter, correct_counter, available_at,
    // learned_at. Swapping two binds would silently store values in the wrong columns.
    _stmt.bindLong(_argIndex, counter);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, correctCounter);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, availableAt);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, learnedAt);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded. An id with no row changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the cached statement is freed even when the update
      // throws.
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public void resetDictionary(long availableAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDictionary.acquire();
    int _argIndex = 1;
    // The only bound value is the shared available_at given to every row. For example, passing
    // 1000 makes each row due for getDueItems(now) as soon as now is greater than 1000.
    _stmt.bindLong(_argIndex, availableAt);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDictionary.release(_stmt);
    }
  }

  @Override
  public void markLearned(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkLearned.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Affects at most the rows whose id matches. Calling it again on the same id leaves the row
      // unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkLearned.release(_stmt);
    }
  }

  @Override
  public void markWrongAnswer(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkWrongAnswer.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The update runs under the same begin, mark-successful and end pattern as every other
      // write.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkWrongAnswer.release(_stmt);
    }
  }

  @Override
  public void resetProgress() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetProgress.acquire();
    __db.beginTransaction();
    try {
      // The statement has no placeholders, so nothing is bound between acquire and execute.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetProgress.release(_stmt);
    }
  }

  @Override
  public void resetGroup(int group) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetGroup.acquire();
    int _argIndex = 1;
    // group is an int widened to long for binding. It is compared against group_id with plain
    // equality.
    _stmt.bindLong(_argIndex, group);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetGroup.release(_stmt);
    }
  }

  @Override
  public int sumCorrectCounters() {
    // SUM over an empty table yields NULL rather than 0. Android's getInt reads that NULL as 0.
    final String _sql = "select sum(correct_counter) from dictionary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cancellation signal wrapping and null passes no CancellationSignal, so the
    // query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always returns one row, so this branch normally holds. The 0 in the
      // else branch covers a cursor that has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAnswered() {
    // Counts rows whose counter is above zero. After resetDictionary, every row has counter 0, so
    // the result is 0.
    final String _sql = "select count(*) from dictionary where counter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countItems() {
    // Counts every dictionary row regardless of counters or timestamps.
    final String _sql = "select count(*) from dictionary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLearned() {
    // Uses correct_counter rather than learned_at. A row counts as soon as its correct counter is
    // positive.
    final String _sql = "select count(*) from dictionary where correct_counter > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countLearnedBetween(long start, long end) {
    // Both bounds are strict. With start 100 and end 200, rows with learned_at 150 count and rows
    // with 100 or 200 do not. Reset rows with learned_at 0 are excluded whenever start is 0 or
    // more.
    final String _sql = "select count(*) from dictionary where learned_at > ? and learned_at < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // start fills the lower bound and end the upper. Passing them swapped gives an empty range and
    // returns 0.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countInGroup(int groupId) {
    // Counts all tutorial rows in the group, whatever their flags.
    final String _sql = "select count(*) from tutorial where group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countCorrectInGroup(int groupId) {
    // Only rows answered correctly by markLearned, with is_correct = 1, are counted. Completed
    // rows marked wrong are left out.
    final String _sql = "select count(*) from tutorial where group_id = ? and is_correct = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countCompletedTutorials(int groupId) {
    // Counts rows with completed = 1, which covers both markLearned and markWrongAnswer.
    final String _sql = "select count(*) from tutorial where group_id = ? and completed = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordGroup> getItemStats() {
    // The constant columns name and count fill WordGroup's label and learned with '' and 0, so
    // only start and count carry data. There is no ORDER BY, so group order is whatever SQLite
    // returns.
    final String _sql = "select group_id, count(*) as counter, '' as name, 0 as count from tutorial group by group_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
      // renaming an alias in the SQL breaks this lookup at run time.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      // getCount presizes the list to the number of rows, which is the number of distinct group_id
      // values.
      final List<WordGroup> _result = new ArrayList<WordGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordGroup _item;
        _item = new WordGroup();
        final int _tmpStart;
        // group_id goes into setStart. For tutorial rows in groups 1, 1 and 2, the list holds
        // start 1 with count 2 and start 2 with count 1.
        _tmpStart = _cursor.getInt(_cursorIndexOfGroupId);
        _item.setStart(_tmpStart);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCounter);
        _item.setCount(_tmpCount);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfName);
        _item.setLabel(_tmpLabel);
        final int _tmpLearned;
        // Read from the constant alias count, so it is always 0 here.
        _tmpLearned = _cursor.getInt(_cursorIndexOfLearned);
        _item.setLearned(_tmpLearned);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DictionaryItem getItemById(long id) {
    // Selects all columns, so the column lookups below follow the dictionary table's names.
    final String _sql = "select * from dictionary where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "available_at");
      final int _cursorIndexOfLearnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "learned_at");
      final int _cursorIndexOfHasWrongAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "has_wrong_answers");
      final int _cursorIndexOfCorrectCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "correct_counter");
      final DictionaryItem _result;
      // Only the first row is read. If no row has this id, the method returns null and callers
      // must handle that.
      if(_cursor.moveToFirst()) {
        _result = new DictionaryItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.english = _cursor.getString(_cursorIndexOfEnglish);
        _result.german = _cursor.getString(_cursorIndexOfGerman);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.plural = _cursor.getString(_cursorIndexOfPlural);
        _result.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _result.counter = _cursor.getInt(_cursorIndexOfCounter);
        _result.availableAt = _cursor.getLong(_cursorIndexOfAvailableAt);
        _result.learnedAt = _cursor.getLong(_cursorIndexOfLearnedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasWrongAnswers);
        // Any nonzero stored value is passed to the converter. The shown writes only store 0 or 1.
        _result.hasWrongAnswers = BooleanIntConverter.toBoolean(_tmp);
        _result.correctCounter = _cursor.getInt(_cursorIndexOfCorrectCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TutorialItem> getIncompleteTutorials(int groupId) {
    // Returns the group's rows still at completed = 0. After resetGroup the result equals
    // getTutorialsByGroup for that group.
    final String _sql = "select * from tutorial where group_id = ? and completed = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      // An empty group gives an empty list and never null.
      final List<TutorialItem> _result = new ArrayList<TutorialItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TutorialItem _item;
        _item = new TutorialItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.group = _cursor.getInt(_cursorIndexOfGroup);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        // Both flags are read back through the converter, matching the 1 or 0 stored by the
        // adapter and the update statements.
        _item.completed = BooleanIntConverter.toBoolean(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCorrect);
        _item.isCorrect = BooleanIntConverter.toBoolean(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TutorialItem> getTutorialsByGroup(int groupId) {
    // Returns every row in the group with its stored flags, completed or not.
    final String _sql = "select * from tutorial where group_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final List<TutorialItem> _result = new ArrayList<TutorialItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TutorialItem _item;
        _item = new TutorialItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.group = _cursor.getInt(_cursorIndexOfGroup);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.image = _cursor.getString(_cursorIndexOfImage);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompleted);
        _item.completed = BooleanIntConverter.toBoolean(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCorrect);
        _item.isCorrect = BooleanIntConverter.toBoolean(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DictionaryItem> getOldItems(long now) {
    // available_at = 0 is excluded, and so is a row whose available_at equals now. counter <> 0
    // keeps both positive and negative counters.
    final String _sql = "select * from dictionary where available_at > 0 and available_at < ? and counter <> 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "available_at");
      final int _cursorIndexOfLearnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "learned_at");
      final int _cursorIndexOfHasWrongAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "has_wrong_answers");
      final int _cursorIndexOfCorrectCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "correct_counter");
      // The mapping below is repeated in getNewItems, getDueItems and searchDictionary. A new
      // dictionary column must be added to each copy.
      final List<DictionaryItem> _result = new ArrayList<DictionaryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictionaryItem _item;
        _item = new DictionaryItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.counter = _cursor.getInt(_cursorIndexOfCounter);
        _item.availableAt = _cursor.getLong(_cursorIndexOfAvailableAt);
        _item.learnedAt = _cursor.getLong(_cursorIndexOfLearnedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasWrongAnswers);
        _item.hasWrongAnswers = BooleanIntConverter.toBoolean(_tmp);
        _item.correctCounter = _cursor.getInt(_cursorIndexOfCorrectCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DictionaryItem> getNewItems(long now) {
    // The same window as getOldItems, restricted to counter = 0. Together the two split what
    // getDueItems returns.
    final String _sql = "select * from dictionary where available_at > 0 and available_at < ? and counter = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "available_at");
      final int _cursorIndexOfLearnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "learned_at");
      final int _cursorIndexOfHasWrongAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "has_wrong_answers");
      final int _cursorIndexOfCorrectCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "correct_counter");
      final List<DictionaryItem> _result = new ArrayList<DictionaryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictionaryItem _item;
        _item = new DictionaryItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.counter = _cursor.getInt(_cursorIndexOfCounter);
        _item.availableAt = _cursor.getLong(_cursorIndexOfAvailableAt);
        _item.learnedAt = _cursor.getLong(_cursorIndexOfLearnedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasWrongAnswers);
        _item.hasWrongAnswers = BooleanIntConverter.toBoolean(_tmp);
        _item.correctCounter = _cursor.getInt(_cursorIndexOfCorrectCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DictionaryItem> getDueItems(long now) {
    // The same available_at window with no counter filter. The result is the union of
    // getOldItems and getNewItems for the same bound.
    final String _sql = "select * from dictionary where available_at > 0 and available_at < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "available_at");
      final int _cursorIndexOfLearnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "learned_at");
      final int _cursorIndexOfHasWrongAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "has_wrong_answers");
      final int _cursorIndexOfCorrectCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "correct_counter");
      final List<DictionaryItem> _result = new ArrayList<DictionaryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictionaryItem _item;
        _item = new DictionaryItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.counter = _cursor.getInt(_cursorIndexOfCounter);
        _item.availableAt = _cursor.getLong(_cursorIndexOfAvailableAt);
        _item.learnedAt = _cursor.getLong(_cursorIndexOfLearnedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasWrongAnswers);
        _item.hasWrongAnswers = BooleanIntConverter.toBoolean(_tmp);
        _item.correctCounter = _cursor.getInt(_cursorIndexOfCorrectCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DictionaryItem> searchDictionary(String s) {
    // s is matched as a LIKE pattern exactly as given, with no wildcards added. A caller wanting a
    // substring match must include the % signs, and SQLite's LIKE ignores case only for ASCII
    // letters.
    final String _sql = "select * from dictionary where german like ? or english like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same value fills both placeholders, once for german and once for english. A null s binds
    // NULL, and LIKE NULL matches no row, so the result is empty.
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    _argIndex = 2;
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    __db.assertNotSuspendingTransaction();
    // Rows matching both columns appear once, since the or is in one where clause over a single
    // table scan.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "english");
      final int _cursorIndexOfGerman = CursorUtil.getColumnIndexOrThrow(_cursor, "german");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "plural");
      final int _cursorIndexOfPronoun = CursorUtil.getColumnIndexOrThrow(_cursor, "pronoun");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfAvailableAt = CursorUtil.getColumnIndexOrThrow(_cursor, "available_at");
      final int _cursorIndexOfLearnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "learned_at");
      final int _cursorIndexOfHasWrongAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "has_wrong_answers");
      final int _cursorIndexOfCorrectCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "correct_counter");
      final List<DictionaryItem> _result = new ArrayList<DictionaryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictionaryItem _item;
        _item = new DictionaryItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.english = _cursor.getString(_cursorIndexOfEnglish);
        _item.german = _cursor.getString(_cursorIndexOfGerman);
        _item.gender = _cursor.getString(_cursorIndexOfGender);
        _item.plural = _cursor.getString(_cursorIndexOfPlural);
        _item.pronoun = _cursor.getString(_cursorIndexOfPronoun);
        _item.counter = _cursor.getInt(_cursorIndexOfCounter);
        _item.availableAt = _cursor.getLong(_cursorIndexOfAvailableAt);
        _item.learnedAt = _cursor.getLong(_cursorIndexOfLearnedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasWrongAnswers);
        _item.hasWrongAnswers = BooleanIntConverter.toBoolean(_tmp);
        _item.correctCounter = _cursor.getInt(_cursorIndexOfCorrectCounter);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
