/*
 * Holds the running Application statically so device-ID lookups need no Context.
 */
package co.classplus.app

import android.app.Application
import android.provider.Settings

class ClassplusApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: ClassplusApplication

        /**
         * Valid only after onCreate has run; before that, reading the lateinit field throws.
         */
        fun getDeviceId(): String? = Settings.Secure.getString(instance.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
