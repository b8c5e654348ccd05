/*
 * Dagger module for the singleton component. It builds one OkHttp client and one Retrofit, whose
 * requests an interceptor sends to the server URL that ServerDiscovery has cached. Both API
 * interfaces are created from that Retrofit, and the database and repositories are wired on top.
 * Bindings marked @Singleton are built once per component; the rest are built anew for each
 * injection.
 */
package com.velsarix.messenger.di

import android.content.Context
import com.google.gson.Gson
import com.velsarix.messenger.data.api.ApiConfig
import com.velsarix.messenger.data.api.AuthApi
import com.velsarix.messenger.data.api.MessengerApi
import com.velsarix.messenger.data.database.KrumDatabase
import com.velsarix.messenger.data.network.ServerDiscovery
import com.velsarix.messenger.data.repository.AuthRepository
import com.velsarix.messenger.data.repository.UserRepositoryImpl
import com.velsarix.messenger.domain.repositories.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * App-wide bindings. Dagger run by javac does not generate the factories of a Kotlin module, so
 * each @Provides here has its AppModule_Provide*Factory written beside this file.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * For classes that take a plain Context (ServerDiscovery, WebPushManager).
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    /**
     * Unscoped, so each injection point gets its own Gson.
     */
    @Provides
    fun provideGson(): Gson = Gson()

    /**
     * One shared client; provideRetrofit derives its own copy from it.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    /**
     * Lets answers be cached for a minute.
     */
    @Provides
    fun provideCacheInterceptor(): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request()).newBuilder()
            .header("Cache-Control", "public, max-age=60")
            .build()
    }

    /**
     * The API clients send to the server held by ServerDiscovery's cached URL (the Settings
     * screen's server setting), so BASE_URL only gives the form of the address.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson, serverDiscovery: ServerDiscovery): Retrofit {
        // newBuilder shares this client's connection pool and dispatcher but adds the interceptor
        // only to the copy, so the injected OkHttpClient itself does not redirect requests.
        val client = okHttpClient.newBuilder().addInterceptor(serverUrlInterceptor(serverDiscovery)).build()
        return Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Replaces each request's scheme, host and port with the cached server URL; without one the
     * request is left alone.
     */
    fun serverUrlInterceptor(serverDiscovery: ServerDiscovery) = Interceptor { chain ->
        val request = chain.request()
        // runBlocking holds the thread running the call until the lookup returns; text that
        // toHttpUrlOrNull cannot parse as an http or https URL counts as no server.
        val server = runBlocking { serverDiscovery.getCachedServerUrl() }?.toHttpUrlOrNull()
        if (server == null) {
            chain.proceed(request)
        } else {
            val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    @Provides
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    /**
     * Unscoped, but Retrofit is a singleton, so every MessengerApi shares the same client and
     * converter.
     */
    @Provides
    fun provideMessengerApi(retrofit: Retrofit): MessengerApi = retrofit.create(MessengerApi::class.java)

    @Provides
    @Singleton
    fun provideKrumDatabase(@ApplicationContext context: Context): KrumDatabase = KrumDatabase.getDatabase(context)

    @Provides
    @Singleton
    fun provideAuthRepository(
        @ApplicationContext context: Context,
        authApi: AuthApi,
        messengerApi: MessengerApi
    ): AuthRepository = AuthRepository(context, authApi, messengerApi)

    /**
     * Unscoped: each injection builds a new UserRepositoryImpl around the same singleton
     * AuthRepository.
     */
    @Provides
    fun provideUserRepository(messengerApi: MessengerApi, authRepository: AuthRepository): UserRepository =
        UserRepositoryImpl(messengerApi, authRepository)
}
