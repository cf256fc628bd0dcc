/*
 * Keeps a single Room database per process that exposes the event DAO, built on the application
 * context the first time `getDatabase` is called.
 */
package com.mellador.cn.common.stat.room

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import com.mellador.cn.common.StringFog

abstract class EventDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object {
        @Volatile
        private var instance: EventDatabase? = null

        fun getDatabase(context: Context): EventDatabase {
            // Double-checked locking: the `@Volatile` field lets later calls skip the lock, and
            // the second null check stops two threads from each building a database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    EventDatabase::class.java, StringFog.decrypt("", "")
                ).build().also { instance = it }
            }
        }
    }
}
