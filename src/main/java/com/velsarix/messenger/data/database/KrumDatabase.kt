/*
 * Defines the Room database over the chat, user and message tables. It hands out one lazily built
 * instance per process, created under a lock on the companion object.
 */
package com.velsarix.messenger.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.velsarix.messenger.data.database.dao.ChatDao
import com.velsarix.messenger.data.database.dao.MessageDao
import com.velsarix.messenger.data.database.dao.UserDao
import com.velsarix.messenger.data.database.entities.ChatEntity
import com.velsarix.messenger.data.database.entities.MessageEntity
import com.velsarix.messenger.data.database.entities.UserEntity

/**
 * Database principal do Krum usando Room
 */
@Database(
    entities = [
        ChatEntity::class,
        UserEntity::class,
        MessageEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Applies the JSON conversions in Converters to the entities and DAOs of this database.
 */
@TypeConverters(Converters::class)
abstract class KrumDatabase : RoomDatabase() {
    abstract fun chatDao(): ChatDao
    abstract fun userDao(): UserDao
    abstract fun messageDao(): MessageDao

    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads at once, so the unlocked
         * read in getDatabase sees the built instance.
         */
        @Volatile
        private var INSTANCE: KrumDatabase? = null

        fun getDatabase(context: Context): KrumDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock, so a thread that waited here reuses the instance
                // that the first one built.
                INSTANCE?.let { return it }
                // The application context is used so the database keeps no reference to an
                // Activity. With no migration defined, a version change drops and recreates the
                // tables, and their rows are lost.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    KrumDatabase::class.java,
                    "krum_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
