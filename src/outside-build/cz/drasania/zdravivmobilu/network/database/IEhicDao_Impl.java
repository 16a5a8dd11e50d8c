/*
 * Saves, changes, deletes and reads records with a nullable Integer id and eight text fields in
 * the ehic table through Room. The constructor builds insert, delete and update adapters plus a
 * shared delete-all statement, all bound to the given database. Each write method opens one
 * transaction and commits only if no statement throws, so a batch lands whole or not at all. Every
 * field, id included, may be null and is stored as SQL NULL. loadAllLiveData returns LiveData that
 * rereads the whole table whenever Room sees it change.
 */
package cz.drasania.zdravivmobilu.network.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.drasania.zdravivmobilu.network.model.PojistenecEhic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class IEhicDao_Impl implements IEhicDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PojistenecEhic> __insertionAdapterOfPojistenecEhic;

  private final EntityDeletionOrUpdateAdapter<PojistenecEhic> __deletionAdapterOfPojistenecEhic;

  private final EntityDeletionOrUpdateAdapter<PojistenecEhic> __updateAdapterOfPojistenecEhic;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IEhicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPojistenecEhic = new EntityInsertionAdapter<PojistenecEhic>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that shares the id, so re-inserting id 3 with a new
        // prijmeni leaves one row holding the new value; placeholders follow the column list, with
        // id first and rc ninth.
        return "INSERT OR REPLACE INTO `ehic` (`id`,`mapValue`,`ehic`,`jmeno`,`narozen`,`obr`,`platnost`,`prijmeni`,`rc`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
        // Unlike a primitive key, the Integer id can be null; each field is checked and bound as
        // NULL when absent, which keeps every placeholder position fixed.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getMapValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapValue());
        }
        if (value.getEhic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEhic());
        }
        if (value.getJmeno() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJmeno());
        }
        if (value.getNarozen() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNarozen());
        }
        if (value.getObr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObr());
        }
        if (value.getPlatnost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlatnost());
        }
        if (value.getPrijmeni() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrijmeni());
        }
        if (value.getRc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRc());
        }
      }
    };
    this.__deletionAdapterOfPojistenecEhic = new EntityDeletionOrUpdateAdapter<PojistenecEhic>(__db) {
      @Override
      public String createQuery() {
        // With a null id the WHERE clause compares against NULL, which SQL never counts as equal,
        // so that object deletes no row.
        return "DELETE FROM `ehic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPojistenecEhic = new EntityDeletionOrUpdateAdapter<PojistenecEhic>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine new values, then the id again as the WHERE key; a null id matches
        // no row, so the update changes nothing, and UPDATE OR ABORT turns a constraint conflict
        // into an exception.
        return "UPDATE OR ABORT `ehic` SET `id` = ?,`mapValue` = ?,`ehic` = ?,`jmeno` = ?,`narozen` = ?,`obr` = ?,`platnost` = ?,`prijmeni` = ?,`rc` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PojistenecEhic value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getMapValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMapValue());
        }
        if (value.getEhic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEhic());
        }
        if (value.getJmeno() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJmeno());
        }
        if (value.getNarozen() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNarozen());
        }
        if (value.getObr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getObr());
        }
        if (value.getPlatnost() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlatnost());
        }
        if (value.getPrijmeni() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrijmeni());
        }
        if (value.getRc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRc());
        }
        // The tenth placeholder repeats the id for the WHERE clause, so the statement rewrites the
        // row that already holds the id bound in placeholder 1.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in one statement; deleteAll runs it inside a transaction.
        final String _query = "DELETE FROM ehic";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PojistenecEhic... pojistenci) {
    // Throws if a suspending transaction is active on this thread, before any transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All given records go in one transaction; a throw midway skips setTransactionSuccessful, so
      // endTransaction undoes the records already inserted.
      __insertionAdapterOfPojistenecEhic.insert(pojistenci);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PojistenecEhic... pojistenci) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each record is deleted by its id in turn; records with a null id or an id not in the table
      // are no-ops, not errors.
      __deletionAdapterOfPojistenecEhic.handleMultiple(pojistenci);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PojistenecEhic... pojistenci) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE per record; an abort on a conflict propagates out and rolls back every
      // earlier update in the batch.
      __updateAdapterOfPojistenecEhic.handleMultiple(pojistenci);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Reuses the shared compiled statement when it is free; releasing it in finally, after
    // endTransaction, returns it for the next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PojistenecEhic>> loadAllLiveData() {
    final String _sql = "SELECT * FROM  ehic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observers get a list rebuilt from scratch after every change to ehic; the query runs on
    // Room's executor, not on the caller's thread, and outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ehic"}, false, new Callable<List<PojistenecEhic>>() {
      @Override
      public List<PojistenecEhic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once per query run, so the read does not depend on
          // column order, and a missing column throws immediately.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMapValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mapValue");
          final int _cursorIndexOfEhic = CursorUtil.getColumnIndexOrThrow(_cursor, "ehic");
          final int _cursorIndexOfJmeno = CursorUtil.getColumnIndexOrThrow(_cursor, "jmeno");
          final int _cursorIndexOfNarozen = CursorUtil.getColumnIndexOrThrow(_cursor, "narozen");
          final int _cursorIndexOfObr = CursorUtil.getColumnIndexOrThrow(_cursor, "obr");
          final int _cursorIndexOfPlatnost = CursorUtil.getColumnIndexOrThrow(_cursor, "platnost");
          final int _cursorIndexOfPrijmeni = CursorUtil.getColumnIndexOrThrow(_cursor, "prijmeni");
          final int _cursorIndexOfRc = CursorUtil.getColumnIndexOrThrow(_cursor, "rc");
          // Presized to the row count; an empty table gives an empty list.
          final List<PojistenecEhic> _result = new ArrayList<PojistenecEhic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PojistenecEhic _item;
            final Integer _tmpId;
            // The id is checked with isNull before getInt, so a NULL id comes back as null instead
            // of whatever getInt returns for NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpMapValue;
            // Each text column gets the same null check, so the nulls that the adapters wrote come
            // back as nulls in the built object.
            if (_cursor.isNull(_cursorIndexOfMapValue)) {
              _tmpMapValue = null;
            } else {
              _tmpMapValue = _cursor.getString(_cursorIndexOfMapValue);
            }
            final String _tmpEhic;
            if (_cursor.isNull(_cursorIndexOfEhic)) {
              _tmpEhic = null;
            } else {
              _tmpEhic = _cursor.getString(_cursorIndexOfEhic);
            }
            final String _tmpJmeno;
            if (_cursor.isNull(_cursorIndexOfJmeno)) {
              _tmpJmeno = null;
            } else {
              _tmpJmeno = _cursor.getString(_cursorIndexOfJmeno);
            }
            final String _tmpNarozen;
            if (_cursor.isNull(_cursorIndexOfNarozen)) {
              _tmpNarozen = null;
            } else {
              _tmpNarozen = _cursor.getString(_cursorIndexOfNarozen);
            }
            final String _tmpObr;
            if (_cursor.isNull(_cursorIndexOfObr)) {
              _tmpObr = null;
            } else {
              _tmpObr = _cursor.getString(_cursorIndexOfObr);
            }
            final String _tmpPlatnost;
            if (_cursor.isNull(_cursorIndexOfPlatnost)) {
              _tmpPlatnost = null;
            } else {
              _tmpPlatnost = _cursor.getString(_cursorIndexOfPlatnost);
            }
            final String _tmpPrijmeni;
            if (_cursor.isNull(_cursorIndexOfPrijmeni)) {
              _tmpPrijmeni = null;
            } else {
              _tmpPrijmeni = _cursor.getString(_cursorIndexOfPrijmeni);
            }
            final String _tmpRc;
            if (_cursor.isNull(_cursorIndexOfRc)) {
              _tmpRc = null;
            } else {
              _tmpRc = _cursor.getString(_cursorIndexOfRc);
            }
            // Arguments are passed in the table's column order, from id first through rc last.
            _item = new PojistenecEhic(_tmpId,_tmpMapValue,_tmpEhic,_tmpJmeno,_tmpNarozen,_tmpObr,_tmpPlatnost,_tmpPrijmeni,_tmpRc);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is collected, because the LiveData
        // may rerun it until then.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, because all nine columns map directly to Integer or String and so need no type
    // converters.
    return Collections.emptyList();
  }
}
