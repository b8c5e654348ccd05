package com.velsarix.messenger

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MessengerApplication : Hilt_MessengerApplication()
