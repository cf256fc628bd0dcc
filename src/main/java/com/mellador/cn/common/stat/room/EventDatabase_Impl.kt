/*
 * Implements the event database for Room: it sets the schema version and creates tables, drops
 * them and checks the schema when a connection opens. On open it starts the invalidation tracker,
 * and it hands out a single lazily built `EventDao_Impl` bound to this database. Room calls
 * `createOpenDelegate` when it opens the file and calls the delegate's callbacks in the order that
 * opening needs. The expected layout is one table with 18 columns, no foreign keys and no indices.
 * Any difference from the stored table makes validation fail.
 */
package com.mellador.cn.common.stat.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.mellador.cn.common.StringFog

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EventDatabase_Impl : EventDatabase() {
  /**
   * The DAO is built on the first `eventDao()` call and then reused. Kotlin's default `lazy` is
   * synchronized, so concurrent first calls still get one instance.
   */
  private val _eventDao: Lazy<EventDao> = lazy {
    EventDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1 plus two identity strings, which Room compares with the values stored in
    // the file to detect a changed schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        StringFog.decrypt("", ""), StringFog.decrypt("", "")) {
      // Runs three SQL statements in sequence when the file is first created. A statement that
      // throws stops creation.
      public override fun createAllTables(connection: SQLiteConnection) {
         connection.execSQL(StringFog.decrypt("", ""))
         connection.execSQL(StringFog.decrypt("", ""))
         connection.execSQL(StringFog.decrypt("", ""))
      }

      // Room calls this when it has to rebuild the schema destructively. It runs one statement.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL(StringFog.decrypt("", ""))
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starting the tracker here connects it to the open connection, so observers are told when
      // the tracked table changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Removes full-text-search sync triggers before any migration runs, so they cannot
        // interfere with migration steps.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each `Column` holds name, SQL type, not-null flag, primary-key position, default value
        // and origin. A position of 0 means the column is not part of the key. Only the column
        // added with position 1 is the primary key, so the key has one column. The four columns
        // flagged `true` must be NOT NULL and the rest may hold null.
        val _columnsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf<String, TableInfo.Column>(StringFog.decrypt("", "") to TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEvents.put(StringFog.decrypt("", ""), TableInfo.Column(StringFog.decrypt("", ""), StringFog.decrypt("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, so a foreign key or index found in the stored table makes the
        // comparison below fail.
        val _foreignKeysEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesEvents: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
        val _infoEvents: TableInfo = TableInfo(StringFog.decrypt("", ""), _columnsEvents, _foreignKeysEvents, _indicesEvents)
        // Reads the table's actual columns, keys and indices from the open connection, ready to
        // compare with the expected layout.
        val _existingEvents: TableInfo = read(connection, StringFog.decrypt("", ""))
        if (!_infoEvents.equals(_existingEvents)) {
          // On mismatch Room reports this text, showing the expected and the found layouts side by
          // side, and does not use the database.
          return ValidationResult(false, "events(com.mellador.cn.common.bean.Event).\n Expected:\n" + _infoEvents + "\n Found:\n" + _existingEvents)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty, so changes are tracked only on the named table itself, with no shadow
    // or view tables mapped onto it.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, StringFog.decrypt("", ""))
  }

  public override fun clearAllTables(): Unit {
    // The `false` argument says the schema has no foreign keys, so clearing skips turning
    // foreign-key checks off and back on.
    super.performClear(false, StringFog.decrypt("", ""))
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Lists the type converters the DAO needs, so Room can check they are available when the
    // database is built.
    _typeConvertersMap.put(EventDao::class, EventDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Returns an empty set because this database declares no auto-migration specs.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Returns an empty list because schema version 1 has no automatic migrations.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same DAO instance held by `_eventDao`.
   */
  public override fun eventDao(): EventDao = _eventDao.value
}
