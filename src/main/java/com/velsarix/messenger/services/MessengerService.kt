/*
 * Service whose only state is the injected socketManager; injection happens in
 * Hilt_MessengerService.onCreate, and binding returns no interface.
 */
package com.velsarix.messenger.services

import android.content.Intent
import android.os.IBinder
import com.velsarix.messenger.data.socket.SocketManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Gets the app's SocketManager through ServiceC when it is created. Nothing starts or binds it.
 */
@AndroidEntryPoint
class MessengerService : Hilt_MessengerService() {

    /**
     * Set by MessengerService_MembersInjector, which writes the field directly.
     */
    @Inject
    lateinit var socketManager: SocketManager

    /**
     * Returning null gives a binding client no IBinder to call.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
