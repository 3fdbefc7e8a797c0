/*
 * A bare Activity that adds nothing to the platform base class.
 */
package co.classplus.app.ui.common.splash

import android.app.Activity

class KSplashActivity : Activity()
