/*
 * Application class for Hilt injection and also Coil's ImageLoaderFactory, so every image request
 * goes through an OkHttp client that sends it to the server chosen by ServerDiscovery.
 */
package com.velsarix.messenger

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.velsarix.messenger.data.network.ServerDiscovery
import com.velsarix.messenger.di.AppModule
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MessengerApplication : Hilt_MessengerApplication(), ImageLoaderFactory {
    /**
     * Images (avatars, the default one too) load from the server of the server setting, like the
     * API calls.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient {
            // Added after the base client's interceptors, so it sees each request after they have
            // run.
            AppModule.provideOkHttpClient().newBuilder()
                .addInterceptor(AppModule.serverUrlInterceptor(ServerDiscovery(this)))
                .build()
        }
        .build()
}
