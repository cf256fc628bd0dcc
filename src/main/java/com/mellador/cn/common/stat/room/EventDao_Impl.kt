/*
 * Persists analytics Event rows in a RoomDatabase and reads them back. Inserts go through one
 * EntityInsertAdapter that binds an Event's fields to 17 numbered parameters, and getAllEvents
 * reads the same fields back by column name. EventType is stored as text through a pair of
 * converters that must stay mirror images. Writes run in write mode inside a transaction and reads
 * in read-only mode; each query prepares a statement on the supplied connection and closes it in a
 * finally block. deleteByIds builds its SQL at call time because the placeholder count depends on
 * the list size.
 */
package com.mellador.cn.common.stat.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.mellador.cn.common.StringFog
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.bean.EventType
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION", "SENSELESS_COMPARISON", "VARIABLE_WITH_REDUNDANT_INITIALIZER", "INVISIBLE_MEMBER")
public class EventDao_Impl(
  __db: RoomDatabase,
) : EventDao {
  /**
   * The database handed to every performSuspending and transaction helper; all statements run on
   * connections it supplies.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call.
   */
  private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

  init {
    this.__db = __db
    this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
      // The statement text comes from StringFog.decrypt; its placeholders must line up with the
      // indexes 1 to 17 used in bind below.
      override fun createQuery(): String = StringFog.decrypt("", "")

      // Binding order is eventType as converted text, then ts, then id, then each nullable string
      // column, and finally t, which is non-null. A nullable column is bound as SQL NULL when its
      // property is null. For an Event whose act is null and wds is set, index 4 gets NULL and
      // index 5 gets the wds text.
      override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindText(1, __EventType_enumToString(entity.eventType))
        statement.bindLong(2, entity.ts)
        statement.bindLong(3, entity.id)
        val _tmpAct: String? = entity.act
        if (_tmpAct == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAct)
        }
        val _tmpWds: String? = entity.wds
        if (_tmpWds == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpWds)
        }
        val _tmpTab1: String? = entity.tab1
        if (_tmpTab1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTab1)
        }
        val _tmpTab2: String? = entity.tab2
        if (_tmpTab2 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpTab2)
        }
        val _tmpTab3: String? = entity.tab3
        if (_tmpTab3 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpTab3)
        }
        val _tmpTab4: String? = entity.tab4
        if (_tmpTab4 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTab4)
        }
        val _tmpTab5: String? = entity.tab5
        if (_tmpTab5 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpTab5)
        }
        val _tmpAd_t: String? = entity.ad_t
        if (_tmpAd_t == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAd_t)
        }
        val _tmpPdi: String? = entity.pdi
        if (_tmpPdi == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpPdi)
        }
        val _tmpPdt: String? = entity.pdt
        if (_tmpPdt == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpPdt)
        }
        val _tmpPdn: String? = entity.pdn
        if (_tmpPdn == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPdn)
        }
        val _tmpOdn: String? = entity.odn
        if (_tmpOdn == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOdn)
        }
        val _tmpD_type: String? = entity.d_type
        if (_tmpD_type == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpD_type)
        }
        statement.bindText(17, entity.t)
      }
    }
  }

  /**
   * Runs in write mode inside a transaction, so the insert either completes or leaves the table
   * unchanged.
   */
  public override suspend fun insert(event: Event): Unit = performSuspending(__db, false, true) {
      _connection ->
    __insertAdapterOfEvent.insert(_connection, event)
  }

  /**
   * Wraps the interface's default deleteEventsInTransaction body in one transaction, so all of its
   * steps commit or roll back together.
   */
  public override suspend fun deleteEventsInTransaction(ids: List<Long>): Unit =
      performInTransactionSuspending(__db) {
    super@EventDao_Impl.deleteEventsInTransaction(ids)
  }

  public override suspend fun getAllEvents(): List<Event> {
    val _sql: String = StringFog.decrypt("", "")
    // Read-only and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each column index is resolved by name once, before the row loop; getColumnIndexOrThrow
        // throws if the result lacks that column.
        val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfAct: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfWds: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTab1: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTab2: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTab3: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTab4: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfTab5: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfAdT: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfPdi: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfPdt: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfPdn: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfOdn: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfDType: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _columnIndexOfT: Int = getColumnIndexOrThrow(_stmt, StringFog.decrypt("", ""))
        val _result: MutableList<Event> = mutableListOf()
        // Each step advances to the next row and returns false after the last one, so an empty
        // table yields an empty list.
        while (_stmt.step()) {
          val _item: Event
          val _tmpEvent_type: EventType
          // Unknown type text makes __EventType_stringToEnum throw, which aborts the whole read;
          // the finally block still closes the statement.
          _tmpEvent_type = __EventType_stringToEnum(_stmt.getText(_columnIndexOfEventType))
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          // Only eventType and ts go through the constructor; id and the remaining columns are
          // assigned as properties afterwards.
          _item = Event(_tmpEvent_type,_tmpTs)
          _item.id = _stmt.getLong(_columnIndexOfId)
          // Nullable text columns are checked with isNull first, so a SQL NULL becomes a Kotlin
          // null rather than a text read.
          if (_stmt.isNull(_columnIndexOfAct)) {
            _item.act = null
          } else {
            _item.act = _stmt.getText(_columnIndexOfAct)
          }
          if (_stmt.isNull(_columnIndexOfWds)) {
            _item.wds = null
          } else {
            _item.wds = _stmt.getText(_columnIndexOfWds)
          }
          if (_stmt.isNull(_columnIndexOfTab1)) {
            _item.tab1 = null
          } else {
            _item.tab1 = _stmt.getText(_columnIndexOfTab1)
          }
          if (_stmt.isNull(_columnIndexOfTab2)) {
            _item.tab2 = null
          } else {
            _item.tab2 = _stmt.getText(_columnIndexOfTab2)
          }
          if (_stmt.isNull(_columnIndexOfTab3)) {
            _item.tab3 = null
          } else {
            _item.tab3 = _stmt.getText(_columnIndexOfTab3)
          }
          if (_stmt.isNull(_columnIndexOfTab4)) {
            _item.tab4 = null
          } else {
            _item.tab4 = _stmt.getText(_columnIndexOfTab4)
          }
          if (_stmt.isNull(_columnIndexOfTab5)) {
            _item.tab5 = null
          } else {
            _item.tab5 = _stmt.getText(_columnIndexOfTab5)
          }
          if (_stmt.isNull(_columnIndexOfAdT)) {
            _item.ad_t = null
          } else {
            _item.ad_t = _stmt.getText(_columnIndexOfAdT)
          }
          if (_stmt.isNull(_columnIndexOfPdi)) {
            _item.pdi = null
          } else {
            _item.pdi = _stmt.getText(_columnIndexOfPdi)
          }
          if (_stmt.isNull(_columnIndexOfPdt)) {
            _item.pdt = null
          } else {
            _item.pdt = _stmt.getText(_columnIndexOfPdt)
          }
          if (_stmt.isNull(_columnIndexOfPdn)) {
            _item.pdn = null
          } else {
            _item.pdn = _stmt.getText(_columnIndexOfPdn)
          }
          if (_stmt.isNull(_columnIndexOfOdn)) {
            _item.odn = null
          } else {
            _item.odn = _stmt.getText(_columnIndexOfOdn)
          }
          if (_stmt.isNull(_columnIndexOfDType)) {
            _item.d_type = null
          } else {
            _item.d_type = _stmt.getText(_columnIndexOfDType)
          }
          val _tmpT: String
          // t is read without an isNull check because the property is non-null, matching the
          // insert, which always binds text at index 17.
          _tmpT = _stmt.getText(_columnIndexOfT)
          _item.t = _tmpT
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getEventCount(): Int {
    val _sql: String = StringFog.decrypt("", "")
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // A query with no row yields 0. The count is read as a Long and narrowed with toInt, which
        // keeps only the low 32 bits.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is assembled per call: a fixed prefix, then one placeholder per id from
   * appendPlaceholders, then a fixed suffix. Three ids give three comma-separated question marks,
   * and an empty list gives none.
   */
  public override suspend fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(StringFog.decrypt("", ""))
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(StringFog.decrypt("", ""))
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1, and ids are bound in list order to match the
        // placeholders just built.
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // A single step executes the statement; its result is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when has no else branch, so adding an EventType constant stops compilation until it gets a
   * text mapping here.
   */
  private fun __EventType_enumToString(_value: EventType): String {
    return when (_value) {
      EventType.userInfo -> StringFog.decrypt("", "")
      EventType.userAction -> StringFog.decrypt("", "")
      EventType.adAction -> StringFog.decrypt("", "")
      EventType.inAppPay -> StringFog.decrypt("", "")
      EventType.userOption -> StringFog.decrypt("", "")
    }
  }

  /**
   * Must be the exact inverse of __EventType_enumToString; stored text that matches none of the
   * five branches throws IllegalArgumentException naming the value.
   */
  private fun __EventType_stringToEnum(_value: String): EventType {
    when (_value) {
      StringFog.decrypt("", "") -> return EventType.userInfo
      StringFog.decrypt("", "") -> return EventType.userAction
      StringFog.decrypt("", "") -> return EventType.adAction
      StringFog.decrypt("", "") -> return EventType.inAppPay
      StringFog.decrypt("", "") -> return EventType.userOption
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  public companion object {
    /**
     * No type converters are needed, so this returns an empty list.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
