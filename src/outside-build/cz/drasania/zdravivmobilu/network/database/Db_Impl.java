/*
 * Defines the concrete Room database behind Db: it creates, drops and checks fifteen SQLite
 * tables, registers them for change tracking, and hands out one lazily built DAO object per DAO
 * interface. When the file is opened, RoomOpenHelper drives the delegate built in
 * createOpenHelper: createAllTables on a new file, dropAllTables on a destructive migration,
 * onValidateSchema after migrating, and onOpen each time. onOpen stores the connection in
 * mDatabase and starts the invalidation tracker, which watches the same fifteen table names. Each
 * table appears in the CREATE, DROP, validation, tracker and DELETE lists, so a change to one
 * table has to be made in all five places.
 */
package cz.drasania.zdravivmobilu.network.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of Db that supplies the open helper, the invalidation tracker, the clear-all
 * routine, converter and migration metadata, and the DAO getters.
 */
@SuppressWarnings("unchecked")
public final class Db_Impl extends Db {
  /**
   * This field and the fourteen below stay null until their getter first runs. volatile lets a
   * getter's unlocked read see a fully built DAO that another thread published inside the
   * synchronized block.
   */
  private volatile IChildNameDao _iChildNameDao;

  private volatile IDrugsDao _iDrugsDao;

  private volatile IDrugsForInteractionsDao _iDrugsForInteractionsDao;

  private volatile IEhicDao _iEhicDao;

  private volatile IGuideConditionsDao _iGuideConditionsDao;

  private volatile IGuideGroupsDao _iGuideGroupsDao;

  private volatile IGuideSymCondDao _iGuideSymCondDao;

  private volatile IGuideSymptomsDao _iGuideSymptomsDao;

  private volatile IInteractionsDao _iInteractionsDao;

  private volatile IMedicalReportDao _iMedicalReportDao;

  private volatile IMessageDao _iMessageDao;

  private volatile INameDao _iNameDao;

  private volatile INewsDao _iNewsDao;

  private volatile IStaticDataDao _iStaticDataDao;

  private volatile IVaccinationDao _iVaccinationDao;

  /**
   * Builds the SQLite open helper from Room's configuration. The anonymous delegate holds all the
   * schema knowledge, RoomOpenHelper wraps it as the open callback, and the configured factory
   * creates the helper. No file is opened here; that waits until a readable or writable database
   * is first requested from the helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number passed to the delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file to choose between creating, migrating and simply validating.
    // Raising it with no matching migration leads an existing install to the destructive fallback
    // or to an error, depending on how the builder was set up.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      // Runs for a brand-new file and again after dropAllTables in a destructive migration. IF NOT
      // EXISTS leaves a table that is already present untouched instead of failing. Column types
      // and NOT NULL flags here must agree exactly with the expectations in onValidateSchema, or
      // the next validation reports a mismatch.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is INTEGER PRIMARY KEY AUTOINCREMENT with no NOT NULL, which is why its validation
        // entry is nullable (false) with key position 1. Inserting null for id lets SQLite assign
        // the next rowid, which is never lower than any earlier one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ehic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mapValue` TEXT, `ehic` TEXT, `jmeno` TEXT, `narozen` TEXT, `obr` TEXT, `platnost` TEXT, `prijmeni` TEXT, `rc` TEXT)");
        // type is a TEXT primary key declared NOT NULL. A plain INSERT of a type value that
        // already exists fails with a constraint error unless the statement asks for replace or
        // ignore.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StaticData` (`type` TEXT NOT NULL, `url` TEXT, `lastModified` INTEGER NOT NULL, `needUpdate` INTEGER NOT NULL, PRIMARY KEY(`type`))");
        // dateTo and typ are nullable INTEGER columns, while dateCreate and isReaded reject nulls.
        // The key is a caller-supplied TEXT id, not an auto-assigned rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `nadpis` TEXT, `zkracene` TEXT, `obsah` TEXT, `dateTo` INTEGER, `html` TEXT, `typ` INTEGER, `upresneni` TEXT, `dateCreate` INTEGER NOT NULL, `isReaded` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same columns as Message plus the NOT NULL isHidden. The two tables are separate, so a
        // row in one never appears in the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `News` (`id` TEXT NOT NULL, `nadpis` TEXT, `zkracene` TEXT, `obsah` TEXT, `dateTo` INTEGER, `html` TEXT, `typ` INTEGER, `upresneni` TEXT, `dateCreate` INTEGER NOT NULL, `isReaded` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by the text column sukl. Only sukl and isFromServer reject nulls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drug` (`sukl` TEXT NOT NULL, `nazev` TEXT, `datumPredepsani` TEXT, `rc` TEXT, `count` TEXT, `note` TEXT, `isFromServer` INTEGER NOT NULL, PRIMARY KEY(`sukl`))");
        // imageBlob and pdfBlob store raw bytes inline in the row and may both be null. isPdf and
        // createdate are the only NOT NULL columns besides the auto-assigned id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MedicalReport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `nameId` INTEGER, `name` TEXT, `imageBlob` BLOB, `pdfBlob` BLOB, `isPdf` INTEGER NOT NULL, `imageUrl` TEXT, `note` TEXT, `loginName` TEXT, `createdate` INTEGER NOT NULL)");
        // No table in this schema declares a foreign key, so the database never checks or cascades
        // integer references between tables, such as the nameId columns of MedicalReport and
        // Vaccination.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT)");
        // The guide tables take an explicit NOT NULL id with no AUTOINCREMENT, so callers must
        // supply each key. Reusing an id conflicts on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideSymCond` (`cond_ident` INTEGER NOT NULL, `id` INTEGER NOT NULL, `sym_ident` INTEGER NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideSymptoms` (`id` INTEGER NOT NULL, `ident` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideGroups` (`description` TEXT NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `slug` TEXT NOT NULL, `vek` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The column named desc is also the SQL keyword DESC. The backquotes keep it a column
        // name, and any hand-written query on this table must quote it the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guideConditions` (`desc` TEXT NOT NULL, `id` INTEGER NOT NULL, `ident` INTEGER NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Like MedicalReport, the key is a nullable AUTOINCREMENT id. notificationShowed and
        // createdate are the only columns that must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vaccination` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `nameId` INTEGER, `name` TEXT, `validityYears` INTEGER, `usedVaccination` TEXT, `loginName` TEXT, `vaccinationDate` INTEGER, `notificationShowed` INTEGER NOT NULL, `createdate` INTEGER NOT NULL)");
        // Every column is NOT NULL. id is supplied by the caller rather than assigned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChildName` (`id` INTEGER NOT NULL, `date` TEXT NOT NULL, `name` TEXT NOT NULL, `inCalendar` INTEGER NOT NULL, `isBoy` INTEGER NOT NULL, `popularity` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // foodInteractions is the only nullable column. id is supplied by the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DrugForInteractionSimple` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `foodInteractions` TEXT, PRIMARY KEY(`id`))");
        // All six columns are NOT NULL. The two drug ids and the two drug names are stored side by
        // side in each row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DrugInteractionsSimple` (`id` INTEGER NOT NULL, `idDrug1` INTEGER NOT NULL, `idDrug2` INTEGER NOT NULL, `nameDrug1` TEXT NOT NULL, `nameDrug2` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the schema identity hash that RoomOpenHelper reads on every
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps a single row, so INSERT OR REPLACE overwrites the stored hash rather
        // than adding another row. The string must equal the identity hash passed to
        // RoomOpenHelper at the end of this delegate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8ecef5f7325dd713bc90b9bb634376a')");
      }

      // Used for destructive migration: all fifteen entity tables and their data are removed,
      // while room_master_table is kept and gets overwritten when createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ehic`");
        _db.execSQL("DROP TABLE IF EXISTS `StaticData`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `News`");
        _db.execSQL("DROP TABLE IF EXISTS `drug`");
        _db.execSQL("DROP TABLE IF EXISTS `MedicalReport`");
        _db.execSQL("DROP TABLE IF EXISTS `Name`");
        _db.execSQL("DROP TABLE IF EXISTS `guideSymCond`");
        _db.execSQL("DROP TABLE IF EXISTS `guideSymptoms`");
        _db.execSQL("DROP TABLE IF EXISTS `guideGroups`");
        _db.execSQL("DROP TABLE IF EXISTS `guideConditions`");
        _db.execSQL("DROP TABLE IF EXISTS `Vaccination`");
        _db.execSQL("DROP TABLE IF EXISTS `ChildName`");
        _db.execSQL("DROP TABLE IF EXISTS `DrugForInteractionSimple`");
        _db.execSQL("DROP TABLE IF EXISTS `DrugInteractionsSimple`");
        // mCallbacks may be null, so every callback loop in this delegate is guarded. Here the
        // callbacks run in list order, only after all tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Tables already exist by the time this runs, because createAllTables precedes it for a new
      // file. Callbacks can therefore insert seed rows straight away.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because tracker setup works on
        // this same connection.
        mDatabase = _db;
        // Prepares change tracking on the opened connection, so that writes to the fifteen tracked
        // tables reach registered observers.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so any writes they make are already seen by the tracker.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. dropFtsSyncTriggers removes Room's FTS content-sync triggers so
      // that a migration can alter tables. No table here is an FTS table, so onPostMigrate has
      // nothing to rebuild and stays empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in the file against its expected shape, in a fixed order, and returns at
      // the first mismatch. A failure therefore names a single table even when several differ.
      // RoomOpenHelper calls this after migrations to confirm that they produced exactly the
      // schema that createAllTables would build.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEhic = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, declared type, NOT NULL flag, position in the primary key (1
        // for the key column, 0 for all others), default value (none anywhere here) and origin.
        // For id this means INTEGER, nullable, key position 1, matching the AUTOINCREMENT
        // declaration that omits NOT NULL.
        _columnsEhic.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("mapValue", new TableInfo.Column("mapValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("ehic", new TableInfo.Column("ehic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("jmeno", new TableInfo.Column("jmeno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("narozen", new TableInfo.Column("narozen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("obr", new TableInfo.Column("obr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("platnost", new TableInfo.Column("platnost", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("prijmeni", new TableInfo.Column("prijmeni", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEhic.put("rc", new TableInfo.Column("rc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Every table in this schema is expected to have empty foreign-key and index sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEhic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEhic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEhic = new TableInfo("ehic", _columnsEhic, _foreignKeysEhic, _indicesEhic);
        // Reads the live table's columns, keys and indices from the open file. A table missing
        // from the file cannot match the expected columns.
        final TableInfo _existingEhic = TableInfo.read(_db, "ehic");
        // TableInfo.equals compares name, columns, foreign keys and indices. Adding a column to a
        // CREATE statement without adding it to this map makes validation fail on the next
        // migration.
        if (!_infoEhic.equals(_existingEhic)) {
          // The message names the table, the class it maps to, then the expected and found
          // descriptions. RoomOpenHelper reports this text when it rejects the schema.
          return new RoomOpenHelper.ValidationResult(false, "ehic(cz.drasania.zdravivmobilu.network.model.PojistenecEhic).\n"
                  + " Expected:\n" + _infoEhic + "\n"
                  + " Found:\n" + _existingEhic);
        }
        // type is the sole key column and is NOT NULL. lastModified and needUpdate are NOT NULL
        // too, while url may be null.
        final HashMap<String, TableInfo.Column> _columnsStaticData = new HashMap<String, TableInfo.Column>(4);
        _columnsStaticData.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticData.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticData.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStaticData.put("needUpdate", new TableInfo.Column("needUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStaticData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStaticData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStaticData = new TableInfo("StaticData", _columnsStaticData, _foreignKeysStaticData, _indicesStaticData);
        final TableInfo _existingStaticData = TableInfo.read(_db, "StaticData");
        if (!_infoStaticData.equals(_existingStaticData)) {
          return new RoomOpenHelper.ValidationResult(false, "StaticData(cz.drasania.zdravivmobilu.network.model.StaticData).\n"
                  + " Expected:\n" + _infoStaticData + "\n"
                  + " Found:\n" + _existingStaticData);
        }
        // Ten columns with a TEXT key. Only id, dateCreate and isReaded are expected to be NOT
        // NULL, mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(10);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("nadpis", new TableInfo.Column("nadpis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("zkracene", new TableInfo.Column("zkracene", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("obsah", new TableInfo.Column("obsah", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("dateTo", new TableInfo.Column("dateTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("typ", new TableInfo.Column("typ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("upresneni", new TableInfo.Column("upresneni", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("isReaded", new TableInfo.Column("isReaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(cz.drasania.zdravivmobilu.network.model.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Eleven columns: Message's ten plus isHidden. A column added to only one of the two
        // CREATE statements must be added only to that table's map.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(11);
        _columnsNews.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("nadpis", new TableInfo.Column("nadpis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("zkracene", new TableInfo.Column("zkracene", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("obsah", new TableInfo.Column("obsah", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("dateTo", new TableInfo.Column("dateTo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("typ", new TableInfo.Column("typ", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("upresneni", new TableInfo.Column("upresneni", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("dateCreate", new TableInfo.Column("dateCreate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("isReaded", new TableInfo.Column("isReaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("News", _columnsNews, _foreignKeysNews, _indicesNews);
        final TableInfo _existingNews = TableInfo.read(_db, "News");
        if (!_infoNews.equals(_existingNews)) {
          return new RoomOpenHelper.ValidationResult(false, "News(cz.drasania.zdravivmobilu.network.model.News).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        // sukl holds key position 1. isFromServer is the only other column expected to be NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsDrug = new HashMap<String, TableInfo.Column>(7);
        _columnsDrug.put("sukl", new TableInfo.Column("sukl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("nazev", new TableInfo.Column("nazev", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("datumPredepsani", new TableInfo.Column("datumPredepsani", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("rc", new TableInfo.Column("rc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("count", new TableInfo.Column("count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrug.put("isFromServer", new TableInfo.Column("isFromServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrug = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrug = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrug = new TableInfo("drug", _columnsDrug, _foreignKeysDrug, _indicesDrug);
        final TableInfo _existingDrug = TableInfo.read(_db, "drug");
        if (!_infoDrug.equals(_existingDrug)) {
          return new RoomOpenHelper.ValidationResult(false, "drug(cz.drasania.zdravivmobilu.network.model.Lek).\n"
                  + " Expected:\n" + _infoDrug + "\n"
                  + " Found:\n" + _existingDrug);
        }
        // id is nullable with key position 1, as in ehic. The two BLOB columns are nullable, and
        // isPdf and createdate are the only NOT NULL columns.
        final HashMap<String, TableInfo.Column> _columnsMedicalReport = new HashMap<String, TableInfo.Column>(10);
        _columnsMedicalReport.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("nameId", new TableInfo.Column("nameId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("imageBlob", new TableInfo.Column("imageBlob", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("pdfBlob", new TableInfo.Column("pdfBlob", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("isPdf", new TableInfo.Column("isPdf", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("loginName", new TableInfo.Column("loginName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedicalReport.put("createdate", new TableInfo.Column("createdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedicalReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedicalReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedicalReport = new TableInfo("MedicalReport", _columnsMedicalReport, _foreignKeysMedicalReport, _indicesMedicalReport);
        final TableInfo _existingMedicalReport = TableInfo.read(_db, "MedicalReport");
        if (!_infoMedicalReport.equals(_existingMedicalReport)) {
          return new RoomOpenHelper.ValidationResult(false, "MedicalReport(cz.drasania.zdravivmobilu.network.model.MedicalReport).\n"
                  + " Expected:\n" + _infoMedicalReport + "\n"
                  + " Found:\n" + _existingMedicalReport);
        }
        // Both columns are nullable, and id is the key.
        final HashMap<String, TableInfo.Column> _columnsName = new HashMap<String, TableInfo.Column>(2);
        _columnsName.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsName.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoName = new TableInfo("Name", _columnsName, _foreignKeysName, _indicesName);
        final TableInfo _existingName = TableInfo.read(_db, "Name");
        if (!_infoName.equals(_existingName)) {
          return new RoomOpenHelper.ValidationResult(false, "Name(cz.drasania.zdravivmobilu.network.model.Name).\n"
                  + " Expected:\n" + _infoName + "\n"
                  + " Found:\n" + _existingName);
        }
        // Insertion order in the map is irrelevant: cond_ident is listed before id, yet id is the
        // key because its position is 1. All four columns are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsGuideSymCond = new HashMap<String, TableInfo.Column>(4);
        _columnsGuideSymCond.put("cond_ident", new TableInfo.Column("cond_ident", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymCond.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymCond.put("sym_ident", new TableInfo.Column("sym_ident", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymCond.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideSymCond = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideSymCond = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideSymCond = new TableInfo("guideSymCond", _columnsGuideSymCond, _foreignKeysGuideSymCond, _indicesGuideSymCond);
        final TableInfo _existingGuideSymCond = TableInfo.read(_db, "guideSymCond");
        if (!_infoGuideSymCond.equals(_existingGuideSymCond)) {
          return new RoomOpenHelper.ValidationResult(false, "guideSymCond(cz.drasania.zdravivmobilu.network.model.GuideSymCond).\n"
                  + " Expected:\n" + _infoGuideSymCond + "\n"
                  + " Found:\n" + _existingGuideSymCond);
        }
        // All five columns are NOT NULL, with id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsGuideSymptoms = new HashMap<String, TableInfo.Column>(5);
        _columnsGuideSymptoms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymptoms.put("ident", new TableInfo.Column("ident", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymptoms.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymptoms.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideSymptoms.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideSymptoms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideSymptoms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideSymptoms = new TableInfo("guideSymptoms", _columnsGuideSymptoms, _foreignKeysGuideSymptoms, _indicesGuideSymptoms);
        final TableInfo _existingGuideSymptoms = TableInfo.read(_db, "guideSymptoms");
        if (!_infoGuideSymptoms.equals(_existingGuideSymptoms)) {
          return new RoomOpenHelper.ValidationResult(false, "guideSymptoms(cz.drasania.zdravivmobilu.network.model.GuideSymptom).\n"
                  + " Expected:\n" + _infoGuideSymptoms + "\n"
                  + " Found:\n" + _existingGuideSymptoms);
        }
        // description comes first in the map, but id holds key position 1. Every column is NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsGuideGroups = new HashMap<String, TableInfo.Column>(5);
        _columnsGuideGroups.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideGroups.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideGroups.put("vek", new TableInfo.Column("vek", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideGroups = new TableInfo("guideGroups", _columnsGuideGroups, _foreignKeysGuideGroups, _indicesGuideGroups);
        final TableInfo _existingGuideGroups = TableInfo.read(_db, "guideGroups");
        if (!_infoGuideGroups.equals(_existingGuideGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "guideGroups(cz.drasania.zdravivmobilu.network.model.GuideGroup).\n"
                  + " Expected:\n" + _infoGuideGroups + "\n"
                  + " Found:\n" + _existingGuideGroups);
        }
        // The column name desc is given unquoted here because TableInfo compares column names, not
        // SQL text.
        final HashMap<String, TableInfo.Column> _columnsGuideConditions = new HashMap<String, TableInfo.Column>(5);
        _columnsGuideConditions.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideConditions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideConditions.put("ident", new TableInfo.Column("ident", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideConditions.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGuideConditions.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuideConditions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuideConditions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuideConditions = new TableInfo("guideConditions", _columnsGuideConditions, _foreignKeysGuideConditions, _indicesGuideConditions);
        final TableInfo _existingGuideConditions = TableInfo.read(_db, "guideConditions");
        if (!_infoGuideConditions.equals(_existingGuideConditions)) {
          return new RoomOpenHelper.ValidationResult(false, "guideConditions(cz.drasania.zdravivmobilu.network.model.GuideCondition).\n"
                  + " Expected:\n" + _infoGuideConditions + "\n"
                  + " Found:\n" + _existingGuideConditions);
        }
        // Nine columns. Only notificationShowed and createdate are NOT NULL, and id is the
        // nullable AUTOINCREMENT key.
        final HashMap<String, TableInfo.Column> _columnsVaccination = new HashMap<String, TableInfo.Column>(9);
        _columnsVaccination.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("nameId", new TableInfo.Column("nameId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("validityYears", new TableInfo.Column("validityYears", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("usedVaccination", new TableInfo.Column("usedVaccination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("loginName", new TableInfo.Column("loginName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("vaccinationDate", new TableInfo.Column("vaccinationDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("notificationShowed", new TableInfo.Column("notificationShowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVaccination.put("createdate", new TableInfo.Column("createdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVaccination = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVaccination = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVaccination = new TableInfo("Vaccination", _columnsVaccination, _foreignKeysVaccination, _indicesVaccination);
        final TableInfo _existingVaccination = TableInfo.read(_db, "Vaccination");
        if (!_infoVaccination.equals(_existingVaccination)) {
          return new RoomOpenHelper.ValidationResult(false, "Vaccination(cz.drasania.zdravivmobilu.network.model.Vaccination).\n"
                  + " Expected:\n" + _infoVaccination + "\n"
                  + " Found:\n" + _existingVaccination);
        }
        // All eight columns are NOT NULL, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsChildName = new HashMap<String, TableInfo.Column>(8);
        _columnsChildName.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("inCalendar", new TableInfo.Column("inCalendar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("isBoy", new TableInfo.Column("isBoy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("popularity", new TableInfo.Column("popularity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildName.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChildName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChildName = new TableInfo("ChildName", _columnsChildName, _foreignKeysChildName, _indicesChildName);
        final TableInfo _existingChildName = TableInfo.read(_db, "ChildName");
        if (!_infoChildName.equals(_existingChildName)) {
          return new RoomOpenHelper.ValidationResult(false, "ChildName(cz.drasania.zdravivmobilu.network.model.ChildName).\n"
                  + " Expected:\n" + _infoChildName + "\n"
                  + " Found:\n" + _existingChildName);
        }
        // foodInteractions is the only nullable column of the three.
        final HashMap<String, TableInfo.Column> _columnsDrugForInteractionSimple = new HashMap<String, TableInfo.Column>(3);
        _columnsDrugForInteractionSimple.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugForInteractionSimple.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugForInteractionSimple.put("foodInteractions", new TableInfo.Column("foodInteractions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrugForInteractionSimple = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrugForInteractionSimple = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrugForInteractionSimple = new TableInfo("DrugForInteractionSimple", _columnsDrugForInteractionSimple, _foreignKeysDrugForInteractionSimple, _indicesDrugForInteractionSimple);
        final TableInfo _existingDrugForInteractionSimple = TableInfo.read(_db, "DrugForInteractionSimple");
        if (!_infoDrugForInteractionSimple.equals(_existingDrugForInteractionSimple)) {
          return new RoomOpenHelper.ValidationResult(false, "DrugForInteractionSimple(cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple).\n"
                  + " Expected:\n" + _infoDrugForInteractionSimple + "\n"
                  + " Found:\n" + _existingDrugForInteractionSimple);
        }
        // All six columns are NOT NULL, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsDrugInteractionsSimple = new HashMap<String, TableInfo.Column>(6);
        _columnsDrugInteractionsSimple.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugInteractionsSimple.put("idDrug1", new TableInfo.Column("idDrug1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugInteractionsSimple.put("idDrug2", new TableInfo.Column("idDrug2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugInteractionsSimple.put("nameDrug1", new TableInfo.Column("nameDrug1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugInteractionsSimple.put("nameDrug2", new TableInfo.Column("nameDrug2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrugInteractionsSimple.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrugInteractionsSimple = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrugInteractionsSimple = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDrugInteractionsSimple = new TableInfo("DrugInteractionsSimple", _columnsDrugInteractionsSimple, _foreignKeysDrugInteractionsSimple, _indicesDrugInteractionsSimple);
        final TableInfo _existingDrugInteractionsSimple = TableInfo.read(_db, "DrugInteractionsSimple");
        if (!_infoDrugInteractionsSimple.equals(_existingDrugInteractionsSimple)) {
          return new RoomOpenHelper.ValidationResult(false, "DrugInteractionsSimple(cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple).\n"
                  + " Expected:\n" + _infoDrugInteractionsSimple + "\n"
                  + " Found:\n" + _existingDrugInteractionsSimple);
        }
        // Reached only after all fifteen tables matched. A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f8ecef5f7325dd713bc90b9bb634376a", "16701812ece5b237ed24d3159396f6ae");
    // The two strings that close the RoomOpenHelper call are the identity hash and the legacy
    // identity hash. The first equals the value written into room_master_table. The
    // configuration's name becomes the database file name, and a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper's implementation comes from whichever factory the configuration carries, so this
    // class does not depend on a particular SQLite binding.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * There are no FTS shadow tables and no views, so both maps are empty. The fifteen names are the
   * only tables observers can watch, and the tracker rejects an observer for a name that is not
   * listed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ehic","StaticData","Message","News","drug","MedicalReport","Name","guideSymCond","guideSymptoms","guideGroups","guideConditions","Vaccination","ChildName","DrugForInteractionSimple","DrugInteractionsSimple");
  }

  /**
   * Deletes every row from all fifteen tables in one transaction, keeping the tables themselves
   * and room_master_table. assertNotMainThread rejects a call from the main thread unless
   * main-thread queries were allowed on the builder.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Asking for the writable database opens the file first if needed, which can run create,
    // migrate and validate before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through Room rather than on _db directly, so that Room's
      // invalidation tracking takes part in it.
      super.beginTransaction();
      // No table has foreign keys, so the order of these DELETE statements does not matter and
      // none can fail on a reference.
      _db.execSQL("DELETE FROM `ehic`");
      _db.execSQL("DELETE FROM `StaticData`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `News`");
      _db.execSQL("DELETE FROM `drug`");
      _db.execSQL("DELETE FROM `MedicalReport`");
      _db.execSQL("DELETE FROM `Name`");
      _db.execSQL("DELETE FROM `guideSymCond`");
      _db.execSQL("DELETE FROM `guideSymptoms`");
      _db.execSQL("DELETE FROM `guideGroups`");
      _db.execSQL("DELETE FROM `guideConditions`");
      _db.execSQL("DELETE FROM `Vaccination`");
      _db.execSQL("DELETE FROM `ChildName`");
      _db.execSQL("DELETE FROM `DrugForInteractionSimple`");
      _db.execSQL("DELETE FROM `DrugInteractionsSimple`");
      // Without this call endTransaction rolls everything back. For example, if the seventh DELETE
      // throws, the six before it are undone too.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure. endTransaction commits or rolls back, then a full WAL
      // checkpoint moves logged changes into the main file. The cursor is closed at once because
      // only the side effect is wanted.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if clearAllTables was called within an
      // outer transaction the shrink step is skipped. Otherwise VACUUM rebuilds the file to give
      // back the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each of the fifteen DAO interfaces to the converter classes its implementation declares.
   * Room checks these against the converters supplied to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IStaticDataDao.class, IStaticDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IMessageDao.class, IMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IDrugsDao.class, IDrugsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IMedicalReportDao.class, IMedicalReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(INameDao.class, INameDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IGuideConditionsDao.class, IGuideConditionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IGuideGroupsDao.class, IGuideGroupsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IGuideSymCondDao.class, IGuideSymCondDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IGuideSymptomsDao.class, IGuideSymptomsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IVaccinationDao.class, IVaccinationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IInteractionsDao.class, IInteractionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IDrugsForInteractionsDao.class, IDrugsForInteractionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IChildNameDao.class, IChildNameDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IEhicDao.class, IEhicDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(INewsDao.class, INewsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No AutoMigrationSpec classes are required, so the builder needs no spec instances.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * There are no automatic migrations. Upgrades between schema versions depend on Migration
   * objects or on the fallback configured on the builder.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The unlocked read returns an existing DAO cheaply; otherwise the
   * lock on this database serialises creation, and the second null check stops two threads that
   * both saw null from building two instances. Every DAO getter below follows the same pattern.
   */
  @Override
  public IStaticDataDao staticDataDao() {
    if (_iStaticDataDao != null) {
      return _iStaticDataDao;
    } else {
      // The lock is the database object itself, so creation of different DAOs is also serialised,
      // and it shares the monitor with any other code that synchronises on this database.
      synchronized(this) {
        if(_iStaticDataDao == null) {
          _iStaticDataDao = new IStaticDataDao_Impl(this);
        }
        // Returning inside the lock reads the field that was just set, so a caller never receives
        // null.
        return _iStaticDataDao;
      }
    }
  }

  @Override
  public IMessageDao messagesDao() {
    if (_iMessageDao != null) {
      return _iMessageDao;
    } else {
      synchronized(this) {
        if(_iMessageDao == null) {
          _iMessageDao = new IMessageDao_Impl(this);
        }
        return _iMessageDao;
      }
    }
  }

  @Override
  public IDrugsDao drugsDao() {
    if (_iDrugsDao != null) {
      return _iDrugsDao;
    } else {
      synchronized(this) {
        if(_iDrugsDao == null) {
          _iDrugsDao = new IDrugsDao_Impl(this);
        }
        return _iDrugsDao;
      }
    }
  }

  @Override
  public IMedicalReportDao medicalReportDao() {
    if (_iMedicalReportDao != null) {
      return _iMedicalReportDao;
    } else {
      synchronized(this) {
        if(_iMedicalReportDao == null) {
          _iMedicalReportDao = new IMedicalReportDao_Impl(this);
        }
        return _iMedicalReportDao;
      }
    }
  }

  @Override
  public INameDao nameDao() {
    if (_iNameDao != null) {
      return _iNameDao;
    } else {
      synchronized(this) {
        if(_iNameDao == null) {
          _iNameDao = new INameDao_Impl(this);
        }
        return _iNameDao;
      }
    }
  }

  @Override
  public IGuideConditionsDao guideConditionsDao() {
    if (_iGuideConditionsDao != null) {
      return _iGuideConditionsDao;
    } else {
      synchronized(this) {
        if(_iGuideConditionsDao == null) {
          _iGuideConditionsDao = new IGuideConditionsDao_Impl(this);
        }
        return _iGuideConditionsDao;
      }
    }
  }

  @Override
  public IGuideGroupsDao guideGroupsDao() {
    if (_iGuideGroupsDao != null) {
      return _iGuideGroupsDao;
    } else {
      synchronized(this) {
        if(_iGuideGroupsDao == null) {
          _iGuideGroupsDao = new IGuideGroupsDao_Impl(this);
        }
        return _iGuideGroupsDao;
      }
    }
  }

  @Override
  public IGuideSymCondDao guideSymCondDao() {
    if (_iGuideSymCondDao != null) {
      return _iGuideSymCondDao;
    } else {
      synchronized(this) {
        if(_iGuideSymCondDao == null) {
          _iGuideSymCondDao = new IGuideSymCondDao_Impl(this);
        }
        return _iGuideSymCondDao;
      }
    }
  }

  @Override
  public IGuideSymptomsDao guideSymptomsDao() {
    if (_iGuideSymptomsDao != null) {
      return _iGuideSymptomsDao;
    } else {
      synchronized(this) {
        if(_iGuideSymptomsDao == null) {
          _iGuideSymptomsDao = new IGuideSymptomsDao_Impl(this);
        }
        return _iGuideSymptomsDao;
      }
    }
  }

  /**
   * Same lazy pattern; IVaccinationDao_Impl is built once and reused for every later call.
   */
  @Override
  public IVaccinationDao vaccinatiomDao() {
    if (_iVaccinationDao != null) {
      return _iVaccinationDao;
    } else {
      synchronized(this) {
        if(_iVaccinationDao == null) {
          _iVaccinationDao = new IVaccinationDao_Impl(this);
        }
        return _iVaccinationDao;
      }
    }
  }

  @Override
  public IInteractionsDao interactionsDao() {
    if (_iInteractionsDao != null) {
      return _iInteractionsDao;
    } else {
      synchronized(this) {
        if(_iInteractionsDao == null) {
          _iInteractionsDao = new IInteractionsDao_Impl(this);
        }
        return _iInteractionsDao;
      }
    }
  }

  @Override
  public IDrugsForInteractionsDao drugsForInteractionsDao() {
    if (_iDrugsForInteractionsDao != null) {
      return _iDrugsForInteractionsDao;
    } else {
      synchronized(this) {
        if(_iDrugsForInteractionsDao == null) {
          _iDrugsForInteractionsDao = new IDrugsForInteractionsDao_Impl(this);
        }
        return _iDrugsForInteractionsDao;
      }
    }
  }

  @Override
  public IChildNameDao childNameDao() {
    if (_iChildNameDao != null) {
      return _iChildNameDao;
    } else {
      synchronized(this) {
        if(_iChildNameDao == null) {
          _iChildNameDao = new IChildNameDao_Impl(this);
        }
        return _iChildNameDao;
      }
    }
  }

  @Override
  public IEhicDao ehicDao() {
    if (_iEhicDao != null) {
      return _iEhicDao;
    } else {
      synchronized(this) {
        if(_iEhicDao == null) {
          _iEhicDao = new IEhicDao_Impl(this);
        }
        return _iEhicDao;
      }
    }
  }

  /**
   * Last getter. As with the others, the first call creates INewsDao_Impl bound to this database,
   * and every later call returns that same instance.
   */
  @Override
  public INewsDao newsDao() {
    if (_iNewsDao != null) {
      return _iNewsDao;
    } else {
      synchronized(this) {
        if(_iNewsDao == null) {
          _iNewsDao = new INewsDao_Impl(this);
        }
        return _iNewsDao;
      }
    }
  }
}
