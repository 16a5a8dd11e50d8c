/*
 * Stores, changes, deletes and reads drug records (an int id, a name and a food-interaction text)
 * in one SQLite table through Room. The constructor builds insert, delete and update adapters and
 * two shared statements, all bound to the given database. Each write method runs inside its own
 * transaction, so a batch either commits whole or rolls back when a statement throws.
 * addFoodInteraction rewrites only the interaction text of one row and deleteAll empties the
 * table. loadAll returns LiveData that reruns its query whenever Room reports a change to the
 * table.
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

import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class IDrugsForInteractionsDao_Impl implements IDrugsForInteractionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DrugForInteractionSimple> __insertionAdapterOfDrugForInteractionSimple;

  private final EntityDeletionOrUpdateAdapter<DrugForInteractionSimple> __deletionAdapterOfDrugForInteractionSimple;

  private final EntityDeletionOrUpdateAdapter<DrugForInteractionSimple> __updateAdapterOfDrugForInteractionSimple;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfAddFoodInteraction;

  public IDrugsForInteractionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDrugForInteractionSimple = new EntityInsertionAdapter<DrugForInteractionSimple>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert an upsert: a drug whose id already exists overwrites that
        // row instead of failing, so inserting id 7 twice leaves one row holding the second name.
        return "INSERT OR REPLACE INTO `DrugForInteractionSimple` (`id`,`name`,`foodInteractions`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
        // The id is a primitive and is always bound; name and interaction text may be null and are
        // then written as SQL NULL, so the placeholder positions stay fixed.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFoodInteractions() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFoodInteractions());
        }
      }
    };
    this.__deletionAdapterOfDrugForInteractionSimple = new EntityDeletionOrUpdateAdapter<DrugForInteractionSimple>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so only the id of each passed object matters; an object
        // whose id is not in the table deletes nothing.
        return "DELETE FROM `DrugForInteractionSimple` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDrugForInteractionSimple = new EntityDeletionOrUpdateAdapter<DrugForInteractionSimple>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, as the new value (placeholder 1) and as the WHERE key
        // (placeholder 4), so a row keeps its id; UPDATE OR ABORT makes a constraint conflict
        // throw, which rolls back the caller's whole batch.
        return "UPDATE OR ABORT `DrugForInteractionSimple` SET `id` = ?,`name` = ?,`foodInteractions` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DrugForInteractionSimple value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getFoodInteractions() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFoodInteractions());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The unquoted lowercase name reaches the same table as the quoted one above, because
        // SQLite matches table names without regard to case.
        final String _query = "DELETE FROM drugForInteractionSimple";
        return _query;
      }
    };
    this.__preparedStmtOfAddFoodInteraction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new text and placeholder 2 the row id; addFoodInteraction binds
        // them in that order.
        final String _query = "UPDATE drugForInteractionSimple SET foodInteractions = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DrugForInteractionSimple... drugs) {
    // Rejects the call when a suspending transaction is active on this thread, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All drugs are written in one transaction; if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the rows already written.
      __insertionAdapterOfDrugForInteractionSimple.insert(drugs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DrugForInteractionSimple... drugs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element; an empty array opens and commits a
      // transaction that changes nothing.
      __deletionAdapterOfDrugForInteractionSimple.handleMultiple(drugs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DrugForInteractionSimple... drugs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDrugForInteractionSimple.handleMultiple(drugs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused while it is free; releasing it in finally keeps it available,
    // otherwise every later call would have to compile a fresh one.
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
  public void addFoodInteraction(final int id, final String desc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddFoodInteraction.acquire();
    int _argIndex = 1;
    // A null desc clears the row's interaction text; an id with no matching row makes the update
    // touch zero rows without an error.
    if (desc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, desc);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddFoodInteraction.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DrugForInteractionSimple>> loadAll() {
    final String _sql = "SELECT * FROM drugForInteractionSimple";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on Room's executor while the LiveData is observed, and again each time the
    // invalidation tracker sees a write to this table; false means it does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"drugForInteractionSimple"}, false, new Callable<List<DrugForInteractionSimple>>() {
      @Override
      public List<DrugForInteractionSimple> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and throw if a column is absent,
          // so reading does not depend on the column order of SELECT *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFoodInteractions = CursorUtil.getColumnIndexOrThrow(_cursor, "foodInteractions");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<DrugForInteractionSimple> _result = new ArrayList<DrugForInteractionSimple>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DrugForInteractionSimple _item;
            final int _tmpId;
            // The id is read without a null check, matching the primitive id that the adapters
            // always bind.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpFoodInteractions;
            if (_cursor.isNull(_cursorIndexOfFoodInteractions)) {
              _tmpFoodInteractions = null;
            } else {
              _tmpFoodInteractions = _cursor.getString(_cursorIndexOfFoodInteractions);
            }
            _item = new DrugForInteractionSimple(_tmpId,_tmpName,_tmpFoodInteractions);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when the callable is garbage-collected, because
        // the LiveData may rerun the query at any time before that.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps directly to an int or a String.
    return Collections.emptyList();
  }
}
