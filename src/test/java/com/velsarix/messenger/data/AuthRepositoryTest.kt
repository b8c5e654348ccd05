/*
 * Repository tests without UI that build AuthRepository from the app module's real providers
 * against a fresh stub. Fields are created in declaration order: stub, saved URL, Retrofit, APIs,
 * repository. The stub's URL is saved while discovery is constructed, before Retrofit is built
 * from it. The assertions read the stub's request log to prove what was or was not sent.
 */
package com.velsarix.messenger.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.velsarix.messenger.data.network.ServerDiscovery
import com.velsarix.messenger.data.repository.AuthRepository
import com.velsarix.messenger.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.BackendStub

/** The rules under Start and Login: discovery trusts the cached URL, AuthRepository's error paths. */
@RunWith(AndroidJUnit4::class)
class AuthRepositoryTest {
    private val stub = BackendStub.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val discovery = ServerDiscovery(context).also { runBlocking { it.saveServerUrl(stub.url()) } }
    private val retrofit = AppModule.provideRetrofit(AppModule.provideOkHttpClient(), AppModule.provideGson(), discovery)
    private val messengerApi = AppModule.provideMessengerApi(retrofit)
    private val repository: AuthRepository =
        AppModule.provideAuthRepository(context, AppModule.provideAuthApi(retrofit), messengerApi)

    /**
     * JUnit creates a new instance, and so a new stub, for each test; this stops that test's stub.
     */
    @After
    fun stop() = stub.stop()

    @Test
    fun discoveryFindsTheServerAtTheCachedUrl() = runBlocking {
        assertEquals(stub.url(), discovery.findServer()?.url)
        // The first request must be the health probe, so the cached URL was tried before anything
        // else.
        assertEquals("GET /health", stub.requests().first())
    }

    @Test
    fun failedLoginCarriesTheServersErrorAndStoresNoToken() = runBlocking {
        repository.register("cat@krum.test", "secret123", null)
        // Logging out after registering clears the token, so the later null comes from the failed
        // login alone.
        repository.logout()

        val result = repository.login("cat@krum.test", "nope")

        assertEquals("Неверный адрес почты или пароль", result.exceptionOrNull()?.message)
        assertNull(repository.getToken())
    }

    @Test
    fun withoutATokenNothingIsSent() = runBlocking {
        assertNull(repository.getProfile())
        assertTrue(repository.updateProfile("Cat", null, null).isFailure)
        repository.logout()
        // An empty log proves that neither the profile calls nor logout reached the server without
        // a token.
        assertEquals(emptyList<String>(), stub.requests())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerToo() = runBlocking {
        val token = repository.register("dan@krum.test", "secret123", "dan_krum").getOrThrow().token
        assertEquals("dan@krum.test", repository.getProfile()?.email)

        repository.logout()

        assertNull(repository.getToken())
        // A direct call with the old token must get 401, so the server ended the session.
        assertEquals(401, messengerApi.getProfile("Bearer $token").code())
    }
}
