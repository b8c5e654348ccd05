package com.velsarix.messenger.data.database.dao

import androidx.room.Dao

/**
 * Access to the messages table. Nothing reads or writes messages through the database yet.
 */
@Dao
interface MessageDao
