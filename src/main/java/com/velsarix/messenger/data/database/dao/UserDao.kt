/*
 * Room DAO whose only operation is a bulk upsert of cached users.
 */
package com.velsarix.messenger.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.velsarix.messenger.data.database.entities.UserEntity

/**
 * Access to the users table. Inserts replace a row with the same uid, so they work as upserts.
 */
@Dao
interface UserDao {
    /**
     * All rows are written in one call; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<UserEntity>)
}
