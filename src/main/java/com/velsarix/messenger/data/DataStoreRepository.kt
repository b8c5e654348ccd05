/*
 * Keeps a user ID and three app settings in one Preferences DataStore, with a mutex-guarded
 * in-memory copy of each. Every setter stores the value in its cache field under the lock and then
 * writes it to disk. getUID answers from the cache when it can; otherwise it reads the first
 * DataStore snapshot and caches that. The settings are exposed as flows read straight from
 * DataStore, with defaults for absent keys. preloadCache fills all four cache fields from one
 * snapshot.
 */
package com.velsarix.messenger.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Preferences file "settings" holds the UID, theme, notification and language settings. The
 * delegate is top-level so the process has one DataStore for the file.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

private fun getDataStore(context: Context): DataStore<Preferences> = context.settingsDataStore

@Singleton
class DataStoreRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Resolved once from the application context, so every instance shares the process-wide
     * DataStore.
     */
    private val dataStore: DataStore<Preferences> = getDataStore(context)
    /**
     * Guards only the cache fields; DataStore edits and reads happen outside it.
     */
    private val mutex = Mutex()

    private object PreferencesKeys {
        val IS_DARK_THEME = booleanPreferencesKey("is_dark_theme")
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val LANGUAGE = stringPreferencesKey("language")
        val UID = stringPreferencesKey("uid")
    }

    /**
     * Null means not yet known, so the next getUID looks up a stored UID.
     */
    private var cachedUID: String? = null
    private var cachedTheme: Boolean? = null
    private var cachedNotifications: Boolean? = null
    private var cachedLanguage: String? = null

    suspend fun setUID(uid: String) {
        mutex.withLock {
            // The value is cached before the write, so getUID returns it while the edit is still
            // pending.
            cachedUID = uid
        }
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.UID] = uid
        }
    }

    /**
     * There is no catch here, so a read IOException reaches the collector and getUID.
     */
    fun getUIDFlow(): Flow<String?> = dataStore.data
        .map { it[PreferencesKeys.UID] }
        .distinctUntilChanged()

    suspend fun getUID(): String? {
        mutex.withLock {
            // The return leaves withLock, which still releases the mutex.
            cachedUID?.let { return it }
        }
        // The read happens outside the lock, so the mutex is not held while the file is read.
        val uid = getUIDFlow().first()
        mutex.withLock {
            // A setUID during the read has already cached the newer value; it is kept.
            if (cachedUID == null) cachedUID = uid
        }
        return uid
    }

    suspend fun setDarkTheme(isDarkTheme: Boolean) {
        mutex.withLock {
            cachedTheme = isDarkTheme
        }
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.IS_DARK_THEME] = isDarkTheme
        }
    }

    /**
     * An IOException becomes empty preferences, so the flow emits false rather than failing; other
     * errors are rethrown.
     */
    fun isDarkTheme(): Flow<Boolean> = dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences())
            else throw exception
        }
        .map { it[PreferencesKeys.IS_DARK_THEME] ?: false }
        .distinctUntilChanged()

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        mutex.withLock {
            cachedNotifications = enabled
        }
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.NOTIFICATIONS_ENABLED] = enabled
        }
    }

    /**
     * Errors are handled the same way as in isDarkTheme, but a missing key or read failure means
     * enabled, so the flow emits true.
     */
    fun areNotificationsEnabled(): Flow<Boolean> = dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences())
            else throw exception
        }
        .map { it[PreferencesKeys.NOTIFICATIONS_ENABLED] ?: true }
        .distinctUntilChanged()

    suspend fun setLanguage(language: String) {
        mutex.withLock {
            cachedLanguage = language
        }
        dataStore.edit { preferences ->
            preferences[PreferencesKeys.LANGUAGE] = language
        }
    }

    /**
     * A missing key or a read failure yields "en".
     */
    fun getLanguage(): Flow<String> = dataStore.data
        .catch { exception ->
            if (exception is IOException) emit(emptyPreferences())
            else throw exception
        }
        .map { it[PreferencesKeys.LANGUAGE] ?: "en" }
        .distinctUntilChanged()

    suspend fun preloadCache() {
        try {
            // One snapshot sets all four fields together, and a key absent from it sets its field
            // back to null.
            dataStore.data.first().let { preferences ->
                mutex.withLock {
                    cachedUID = preferences[PreferencesKeys.UID]
                    cachedTheme = preferences[PreferencesKeys.IS_DARK_THEME]
                    cachedNotifications = preferences[PreferencesKeys.NOTIFICATIONS_ENABLED]
                    cachedLanguage = preferences[PreferencesKeys.LANGUAGE]
                }
            }
        } catch (e: Exception) {
            // On a read failure the cache is left unchanged
        }
    }
}
