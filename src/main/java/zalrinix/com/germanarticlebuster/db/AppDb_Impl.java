/*
 * Concrete AppDb that builds the SQLite open helper around OpenDelegate, which creates the
 * dictionary and tutorial tables in a fresh file and checks an existing file's columns against the
 * expected layout before use. When the database opens, the delegate stores the handle, starts the
 * invalidation tracker that watches both tables, then notifies any registered callbacks.
 * clearAllTables empties both tables in one transaction off the main thread. getStudyDao builds
 * one TutorialDictionaryDao on first use and returns that same instance to every later call.
 */
package zalrinix.com.germanarticlebuster.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDb_Impl extends AppDb {

    /**
     * Volatile so the unlocked read in getStudyDao sees a fully built DAO that another thread
     * published inside the synchronized block.
     */
    private volatile StudyDao studyDao;

    // Creates, drops, opens and validates the schema of version 1
    class OpenDelegate extends RoomOpenHelper.Delegate {
        OpenDelegate(int version) {
            super(version);
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            // The text columns are nullable and the integer columns NOT NULL; each column here
            // must match its entry in onValidateSchema exactly, or validating an existing file
            // fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS `dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `english` TEXT, `german` TEXT, `gender` TEXT, `plural` TEXT, `pronoun` TEXT, `counter` INTEGER NOT NULL, `available_at` INTEGER NOT NULL, `learned_at` INTEGER NOT NULL, `has_wrong_answers` INTEGER NOT NULL, `correct_counter` INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `tutorial` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `english` TEXT, `german` TEXT, `gender` TEXT, `plural` TEXT, `pronoun` TEXT, `image` TEXT, `completed` INTEGER NOT NULL, `is_correct` INTEGER NOT NULL)");
            // Row 42 stores the identity hash, which must be the same string passed as the first
            // hash to RoomOpenHelper in createOpenHelper; Room compares the two on open to detect
            // a schema that changed without a version bump.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8cfdc7c0800b9d89381bd2b678da0b8')");
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            // After both tables are gone, each registered callback is told of the destructive
            // migration; mCallbacks is null when none were registered, hence the check.
            db.execSQL("DROP TABLE IF EXISTS `dictionary`");
            db.execSQL("DROP TABLE IF EXISTS `tutorial`");
            if (AppDb_Impl.this.mCallbacks != null) {
                int size = AppDb_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDb_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                }
            }
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db) {
            // The tables already exist from createAllTables, so this only forwards the creation
            // event to the callbacks.
            if (AppDb_Impl.this.mCallbacks != null) {
                int size = AppDb_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDb_Impl.this.mCallbacks.get(i).onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // The handle is stored and the tracker initialised before the callbacks run, so a
            // callback that queries through this database finds it ready.
            AppDb_Impl.this.mDatabase = db;
            AppDb_Impl.this.internalInitInvalidationTracker(db);
            if (AppDb_Impl.this.mCallbacks != null) {
                int size = AppDb_Impl.this.mCallbacks.size();
                for (int i = 0; i < size; i++) {
                    AppDb_Impl.this.mCallbacks.get(i).onOpen(db);
                }
            }
        }

        @Override
        public void onPostMigrate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onPreMigrate(SupportSQLiteDatabase db) {
            // FTS sync triggers are dropped before any migration step runs, so a migration can
            // alter tables without stale triggers firing.
            DBUtil.dropFtsSyncTriggers(db);
        }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // In each Column, true marks NOT NULL, and the 1 in the fourth argument makes id the
            // first (only) primary-key column; every other column has 0 there.
            HashMap<String, TableInfo.Column> dictionaryColumns = new HashMap<>(11);
            dictionaryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            dictionaryColumns.put("english", new TableInfo.Column("english", "TEXT", false, 0, null, 1));
            dictionaryColumns.put("german", new TableInfo.Column("german", "TEXT", false, 0, null, 1));
            dictionaryColumns.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
            dictionaryColumns.put("plural", new TableInfo.Column("plural", "TEXT", false, 0, null, 1));
            dictionaryColumns.put("pronoun", new TableInfo.Column("pronoun", "TEXT", false, 0, null, 1));
            dictionaryColumns.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
            dictionaryColumns.put("available_at", new TableInfo.Column("available_at", "INTEGER", true, 0, null, 1));
            dictionaryColumns.put("learned_at", new TableInfo.Column("learned_at", "INTEGER", true, 0, null, 1));
            dictionaryColumns.put("has_wrong_answers", new TableInfo.Column("has_wrong_answers", "INTEGER", true, 0, null, 1));
            dictionaryColumns.put("correct_counter", new TableInfo.Column("correct_counter", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> dictionaryForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> dictionaryIndices = new HashSet<>(0);
            TableInfo dictionaryInfo = new TableInfo("dictionary", dictionaryColumns, dictionaryForeignKeys, dictionaryIndices);
            // TableInfo.read builds the layout actually on disk; equals compares the columns,
            // foreign keys and indices, so a file where, say, gender were stored as INTEGER would
            // fail here.
            TableInfo dictionaryExisting = TableInfo.read(db, "dictionary");
            if (!dictionaryInfo.equals(dictionaryExisting)) {
                // A false result carries the expected and found layouts side by side, and the open
                // then fails with this message instead of running against a mismatched table.
                return new RoomOpenHelper.ValidationResult(false, "dictionary(zalrinix.com.germanarticlebuster.db.tables.DictionaryItem).\n Expected:\n" + dictionaryInfo + "\n Found:\n" + dictionaryExisting);
            }
            // The same check repeats for tutorial, which differs from dictionary in having
            // group_id, image, completed and is_correct.
            HashMap<String, TableInfo.Column> tutorialColumns = new HashMap<>(10);
            tutorialColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            tutorialColumns.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, 1));
            tutorialColumns.put("english", new TableInfo.Column("english", "TEXT", false, 0, null, 1));
            tutorialColumns.put("german", new TableInfo.Column("german", "TEXT", false, 0, null, 1));
            tutorialColumns.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
            tutorialColumns.put("plural", new TableInfo.Column("plural", "TEXT", false, 0, null, 1));
            tutorialColumns.put("pronoun", new TableInfo.Column("pronoun", "TEXT", false, 0, null, 1));
            tutorialColumns.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
            tutorialColumns.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, 1));
            tutorialColumns.put("is_correct", new TableInfo.Column("is_correct", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> tutorialForeignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> tutorialIndices = new HashSet<>(0);
            TableInfo tutorialInfo = new TableInfo("tutorial", tutorialColumns, tutorialForeignKeys, tutorialIndices);
            TableInfo tutorialExisting = TableInfo.read(db, "tutorial");
            if (!tutorialInfo.equals(tutorialExisting)) {
                return new RoomOpenHelper.ValidationResult(false, "tutorial(zalrinix.com.germanarticlebuster.db.tables.TutorialItem).\n Expected:\n" + tutorialInfo + "\n Found:\n" + tutorialExisting);
            }
            // Both tables matched, so the open proceeds.
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version 1 given to the delegate is the schema version Room compares with the file;
        // the first hash must match the row written in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new OpenDelegate(1), "c8cfdc7c0800b9d89381bd2b678da0b8", "1ee84d7dafe8dfb8cb706131cf8f8c4f");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        // Passing openHelper as the callback means the created helper's create, upgrade and open
        // events are routed through the OpenDelegate above.
        builder.callback(openHelper);
        return config.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped; observers are notified whenever writes touch
        // dictionary or tutorial.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "dictionary", "tutorial");
    }

    @Override
    public void clearAllTables() {
        // Called from the main thread this throws, since the deletes below block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction: if either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back, leaving both tables intact.
            super.beginTransaction();
            // DELETE empties the rows but keeps the tables; with AUTOINCREMENT, SQLite keeps the
            // sequence, so a new row after clearing gets an id above the largest one ever used.
            db.execSQL("DELETE FROM `dictionary`");
            db.execSQL("DELETE FROM `tutorial`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // Lazily creates the DAO once, guarded by double-checked locking
    @Override
    public StudyDao getStudyDao() {
        StudyDao dao;
        if (this.studyDao != null) {
            return this.studyDao;
        }
        synchronized (this) {
            if (this.studyDao == null) {
                // The DAO is bound to this database instance.
                this.studyDao = new TutorialDictionaryDao(this);
            }
            // Reading the field into a local while still holding the lock returns exactly the
            // instance that was checked or created there.
            dao = this.studyDao;
        }
        return dao;
    }
}
