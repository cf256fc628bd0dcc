/*
 * Room access to stored events: insert, read all, count, and delete by id list.
 */
package com.mellador.cn.common.stat.room

import androidx.room.Dao
import com.mellador.cn.common.bean.Event

@Dao
interface EventDao {
    suspend fun insert(event: Event)

    suspend fun getAllEvents(): List<Event>

    suspend fun getEventCount(): Int

    suspend fun deleteByIds(ids: List<Long>)

    /**
     * Single entry point for removing a batch of events by id; it only calls deleteByIds.
     */
    suspend fun deleteEventsInTransaction(ids: List<Long>) {
        deleteByIds(ids)
    }
}
