/*
 * Unit tests of stored settings and search rules, without UI. Each repository() call makes a new
 * DataStoreRepository over the same application context. Separate instances act as separate
 * readers and writers of one store.
 */
package com.velsarix.messenger.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velsarix.messenger.ui.viewmodels.SearchViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules under Settings and Search: DataStoreRepository's defaults and UID cache, a blank search. */
@RunWith(AndroidJUnit4::class)
class SettingsRulesTest {
    private fun repository() = DataStoreRepository(ApplicationProvider.getApplicationContext())

    @Test
    fun unsetSettingsReadAsLightThemeNotificationsOnEnglish() = runBlocking {
        val settings = repository()
        assertEquals(false, settings.isDarkTheme().first())
        assertEquals(true, settings.areNotificationsEnabled().first())
        assertEquals("en", settings.getLanguage().first())
    }

    @Test
    fun uidCacheFallsBackToDiskWhileEmptyAndFollowsItsOwnWrites() = runBlocking {
        val writer = repository()
        val reader = repository()
        reader.preloadCache() // no UID stored yet: the cache stays empty
        writer.setUID("u1")
        // The reader's cache stayed empty after preload, so it reads the writer's value from disk.
        assertEquals("u1", reader.getUID())
        reader.setUID("u2")
        assertEquals("u2", reader.getUID())
        // A fresh instance sees u2, so setUID also wrote to disk.
        assertEquals("u2", repository().getUID())
    }

    @Test
    fun blankQueryEmptiesResultsWithoutSearchingAndKeepsTheQuery() {
        val search = SearchViewModel()
        search.search("jo")
        // The ids are compared as a list, so their order matters as well as their contents.
        assertEquals(listOf("1", "3"), search.searchResults.value.map { it.id })
        search.search(" ") // a search for " " would match every name
        assertTrue(search.searchResults.value.isEmpty())
        // The query keeps the raw text, spaces included, while the results are cleared.
        assertEquals(" ", search.searchQuery.value)
    }
}
