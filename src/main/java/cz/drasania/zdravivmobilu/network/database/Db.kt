/*
 * Defines the app's Room database over fifteen entity tables with shared type converters, and
 * hands out one cached instance. getDatabase builds that instance once, registering chained
 * migrations from version 23 up to DATABASE_VERSION and an open callback. On every open, the
 * callback checks the guide and child-name tables on a background thread and fills any empty one
 * from bundled JSON files. A table emptied by a migration is therefore refilled on the next open.
 * deleteAll clears seven of the tables through their DAOs.
 */
package cz.drasania.zdravivmobilu.network.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.getAppContext
import cz.drasania.zdravivmobilu.network.model.ChildName
import cz.drasania.zdravivmobilu.network.model.DrugForInteractionSimple
import cz.drasania.zdravivmobilu.network.model.DrugInteractionsSimple
import cz.drasania.zdravivmobilu.network.model.GuideCondition
import cz.drasania.zdravivmobilu.network.model.GuideGroup
import cz.drasania.zdravivmobilu.network.model.GuideSymCond
import cz.drasania.zdravivmobilu.network.model.GuideSymptom
import cz.drasania.zdravivmobilu.network.model.Lek
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Message
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.model.News
import cz.drasania.zdravivmobilu.network.model.PojistenecEhic
import cz.drasania.zdravivmobilu.network.model.StaticData
import cz.drasania.zdravivmobilu.network.model.Vaccination
import java.util.concurrent.Executors

@Database(entities = [StaticData::class, Lek::class, PojistenecEhic::class, Name::class,
    MedicalReport::class, Message::class, DrugInteractionsSimple::class,
    DrugForInteractionSimple::class, GuideSymptom::class, GuideGroup::class, GuideCondition::class,
    GuideSymCond::class, News::class, Vaccination::class, ChildName::class], version = DATABASE_VERSION,
        exportSchema = true)
@TypeConverters(TypeConvertors::class)
abstract class Db : RoomDatabase() {

    abstract fun staticDataDao(): IStaticDataDao
    abstract fun guideSymptomsDao(): IGuideSymptomsDao
    abstract fun drugsDao(): IDrugsDao
    abstract fun ehicDao(): IEhicDao
    abstract fun medicalReportDao(): IMedicalReportDao
    abstract fun newsDao(): INewsDao
    abstract fun interactionsDao(): IInteractionsDao
    abstract fun drugsForInteractionsDao(): IDrugsForInteractionsDao
    abstract fun guideGroupsDao(): IGuideGroupsDao
    abstract fun guideConditionsDao(): IGuideConditionsDao
    abstract fun nameDao(): INameDao
    abstract fun messagesDao(): IMessageDao
    abstract fun guideSymCondDao(): IGuideSymCondDao
    abstract fun vaccinatiomDao(): IVaccinationDao
    abstract fun childNameDao(): IChildNameDao

    /**
     * Clears only the static data, message, drug, medical report, name, interaction and
     * interaction-drug tables; EHIC, news, vaccination, guide and child-name rows stay. Each call
     * is its own statement with no shared transaction. The builder does not allow main-thread
     * queries, so this must run off the main thread.
     */
    fun deleteAll() {
        staticDataDao().deleteAll()
        messagesDao().deleteAll()
        drugsDao().deleteAll()
        medicalReportDao().deleteAll()
        nameDao().deleteAll()
        interactionsDao().deleteAll()
        drugsForInteractionsDao().deleteAll()
    }

    companion object {
        /**
         * Cached instance shared by every caller of getDatabase; it is null until the first call.
         */
        var dbInstance: Db? = null
        val DB_NAME = "AppData.db"

        /**
         * Builds the database on the first call and returns the cached instance afterwards, so the
         * context only matters the first time. The application context is passed to Room so the
         * instance does not keep the caller's own context alive.
         */
        @JvmStatic
        fun getDatabase(context: Context): Db? {
            if (dbInstance == null) {
                // Room chains the registered migrations, so a file at version 25 goes 25→26→27→28.
                // A stored version below 23 has no path here, and with no destructive fallback
                // set, Room fails to open it.
                dbInstance = Room.databaseBuilder(context.applicationContext, Db::class.java, DB_NAME)
                        .addMigrations(MIGRATION_23_24)
                        .addMigrations(MIGRATION_24_25)
                        .addMigrations(MIGRATION_25_26)
                        .addMigrations(MIGRATION_26_27)
                        .addMigrations(MIGRATION_27_28)
                        .addCallback(dbCallback)
                        .build()
            }

            return dbInstance
        }

        /**
         * Replaces the guide conditions table with the new column layout, and its rows are lost.
         * Because the table is then empty, the open callback refills it from
         * guide_conditionsv2.json.
         */
        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("DROP TABLE $T_GUIDE_CONDITIONS")

                database.execSQL(
                        "CREATE TABLE IF NOT EXISTS `$T_GUIDE_CONDITIONS` (`desc` TEXT NOT NULL, `id` INTEGER NOT NULL, `ident` INTEGER NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                                " PRIMARY KEY(`id`))")

            }
        }

        /**
         * Only empties the guide groups table and leaves the schema unchanged. The rows come back
         * from guide_groups.json through the open callback's empty-table check.
         */
        val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM $T_GUIDE_GROUPS")
            }
        }

        /**
         * Creates the news table. Its columns and NOT NULL flags must match the News entity,
         * because Room checks the migrated schema against the entities and fails on a mismatch.
         */
        val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `news` (`id` TEXT NOT NULL, `nadpis` TEXT, `zkracene` TEXT, `obsah` TEXT, `dateTo` INTEGER, `html` TEXT, `typ` INTEGER, `upresneni` TEXT, `dateCreate` INTEGER NOT NULL, `isReaded` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        /**
         * Adds a nullable imageUrl column; existing reports hold NULL there.
         */
        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `medicalReport` ADD COLUMN `imageUrl` TEXT")
            }
        }

        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `medicalReport` ADD COLUMN `pdfBlob` BLOB")
                // SQLite only adds a NOT NULL column when a default is given, so DEFAULT 0 is
                // required. Every existing report is then stored with isPdf 0.
                database.execSQL("ALTER TABLE `medicalReport` ADD COLUMN `isPdf` INTEGER NOT NULL DEFAULT 0")
            }
        }


        private var dbCallback: RoomDatabase.Callback = object : RoomDatabase.Callback() {

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)

                // Fills still empty tables with the bundled JSON data
                val executor = Executors.newSingleThreadScheduledExecutor()
                // The seeding runs on a new single-thread executor, so the DAO queries below run
                // off the thread that opened the database.
                executor.execute {

                    val db = Db.getDatabase(getAppContext())

                    // Each table is checked on its own, and a table that has rows is skipped, so
                    // seeded or later-written data is not overwritten on later opens. If db is
                    // null, the safe calls yield null, the comparison with 0 is false, and nothing
                    // is seeded.
                    if (db?.childNameDao()?.count() == 0) {

                        val childNames = TypeConvertors().namesFromJson(FileUtils.getJson("json/names.json")).values

                        // A null parse result leaves the table empty, so the next open tries
                        // again.
                        if (childNames != null)
                            db?.childNameDao()?.insert(*childNames.toTypedArray())
                    }

                    if (db?.guideConditionsDao()?.count() == 0) {
                        val jsonCondtions = TypeConvertors().guideConditionsFromJson(FileUtils.getJson("json/guide_conditionsv2.json"))
                        if (jsonCondtions != null)
                            db?.guideConditionsDao()?.insert(*jsonCondtions.toTypedArray())
                    }
                    if (db?.guideSymCondDao()?.count() == 0) {
                        val jsonSymCond = TypeConvertors().guideSymCondFromJson(FileUtils.getJson("json/guide_sym_cond.json"))
                        if (jsonSymCond != null)
                            db?.guideSymCondDao()?.insert(*jsonSymCond.toTypedArray())
                    }
                    if (db?.guideGroupsDao()?.count() == 0) {
                        val jsonGroups = TypeConvertors().guideGroupsFromJson(FileUtils.getJson("json/guide_groups.json"))
                        if (jsonGroups != null)
                            db?.guideGroupsDao()?.insert(*jsonGroups.toTypedArray())
                    }
                    if (db?.guideSymptomsDao()?.count() == 0) {
                        val jsonGuideSymptoms = TypeConvertors().guideSymptomsFromJson(FileUtils.getJson("json/guide_symptoms.json"))
                        if (jsonGuideSymptoms != null)
                            db?.guideSymptomsDao()?.insert(*jsonGuideSymptoms.toTypedArray())
                    }
                }
                // shutdown accepts no new tasks but lets the queued seeding task finish, and then
                // the executor's thread ends. onOpen returns without waiting for the seeding.
                executor.shutdown()
            }
        }
    }
}
