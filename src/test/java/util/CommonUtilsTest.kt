/*
 * Calls the util helper extensions directly under Robolectric and checks their Android side
 * effects through shadows: the keyboard, the WebView url, toasts, started activities and
 * animations. Many cases pass null or boundary values to pin down how each helper treats missing
 * input.
 */
package util

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import co.classplus.app.data.network.retrofit.RetrofitException.Kind
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.common.view.LoadingButton
import co.classplus.app.utils.AppConstants.UserType
import co.classplus.app.utils.ContentConstants.VideoType
import java.io.IOException
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Typed nulls select the String? and Int? receiver versions of the helpers.
     */
    private val noText: String? = null
    private val noInt: Int? = null

    @Test fun valueChecks() {
        // Here -1 and null are invalid, while 0L, 3L and 5 are valid.
        assertTrue(5.isValid() && 3L.isValid() && noInt.isInvalid() && (-1L).isInvalid())
        assertFalse((-1).isValid() || noInt.isValid() || 0L.isInvalid())
        assertTrue("a".isNotEmpty() && " a ".isNotBlank() && noText.isNullOrEmpty())
        assertFalse("".isNotEmpty() || "  ".isNotBlank() || noText.isNotBlank())
        assertTrue(true.isTrue() && false.isFalse() && null.isNullOrFalse() && false.isNullOrFalse())
        assertFalse(null.isTrue() || null.isFalse() || true.isNullOrFalse())
        assertTrue(3.isGreaterThan(2) && isNotEqual(1, 2))
        assertFalse(noInt.isGreaterThan(0) || isNotEqual(2, 2))
        // isIntZero answers 1 or 0 rather than a Boolean, and null gives 0.
        assertEquals(listOf(1, 0, 0), listOf(0.isIntZero(), 7.isIntZero(), noInt.isIntZero()))
    }

    @Test fun yesNoAndUserTypes() {
        // The string "1" counts as yes, but the word "yes" does not.
        assertTrue(1.isYes() && "1".isYes() && 0.isNo())
        assertFalse(noInt.isYes() || "yes".isYes() || 1.isNo())
        assertEquals(listOf(1, 0, -1), listOf(true.toYesNoValue(), false.toYesNoValue(), null.toYesNoValue()))
        assertTrue(UserType.GUEST.value.isGuestOrTutor() && UserType.TUTOR.value.isGuestOrTutor())
        assertTrue(UserType.GUEST.value.isGuestOrInvalid() && (-1).isGuestOrInvalid())
        assertFalse(99.isGuestOrTutor() || UserType.TUTOR.value.isGuestOrInvalid())
    }

    @Test fun inputValidation() {
        // An empty string counts as digits only, while the ten-digit check needs exactly ten
        // digits.
        assertTrue("9876543210".isTenDigitNumber() && "".isDigitsOnly())
        assertFalse("987654321".isTenDigitNumber() || "98765432a0".isTenDigitNumber() || noText.isTenDigitNumber())
        assertTrue("me@example.com".isValidEmail() && "a1c".matchesPattern(Regex("a\\dc")))
        // A null pattern never matches, and an address with nothing after @ is rejected.
        assertFalse("me@".isValidEmail() || noText.isValidEmail() || "abc".matchesPattern(Regex("a\\dc")) || "a1c".matchesPattern(null))
    }

    @Test fun hideKeyboard() {
        // A null view gives false. For a focused field inside an Activity the call returns true,
        // and the shadow shows the keyboard closed.
        assertFalse(null.hideKeyboard())
        val activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val input = EditText(activity).also { activity.setContentView(it); it.requestFocus() }
        val imm = activity.getSystemService(InputMethodManager::class.java)!!
        imm.showSoftInput(input, 0)
        assertTrue(input.hideKeyboard())
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test fun retrofitFailures() {
        // Response.error attaches a placeholder localhost request, and the mapped exception
        // carries its url.
        val error = Response.error<String>(404, ResponseBody.create(null, "missing"))
        // A successful response maps to no exception, a null response to UNEXPECTED, and a 404 to
        // HTTP with its url and response kept.
        assertNull(Response.success("ok").fromResponse())
        assertEquals(Kind.UNEXPECTED, (null as Response<String>?).fromResponse()!!.kind)
        error.fromResponse()!!.let { assertEquals(Kind.HTTP, it.kind); assertEquals("http://localhost/", it.url); assertEquals(404, it.response!!.code()) }

        val server = HttpException(Response.error<String>(503, ResponseBody.create(null, "down")))
        // A 503 becomes SERVER rather than HTTP and keeps the HttpException as its cause, while
        // the 404 wrapped the same way stays HTTP.
        toRetrofitException(server, null).let { assertEquals(Kind.SERVER, it.kind); assertEquals("503 Internal Server Error", it.message); assertSame(server, it.cause) }
        toRetrofitException(HttpException(error), null).let { assertEquals(Kind.HTTP, it.kind); assertEquals("http://localhost/", it.url) }
        val io = IOException("offline")
        // An IOException maps to NETWORK with itself as the cause; any other throwable falls to
        // UNEXPECTED.
        toRetrofitException(io, null).let { assertEquals(Kind.NETWORK, it.kind); assertSame(io, it.cause) }
        assertEquals(Kind.UNEXPECTED, toRetrofitException(IllegalStateException(), null).kind)
    }

    @Test fun visibility() {
        val view = View(app)
        view.hideView(); assertEquals(View.GONE, view.visibility)
        view.makeInvisible(); assertEquals(View.INVISIBLE, view.visibility)
        view.showView(); assertEquals(View.VISIBLE, view.visibility)
        // Null gives GONE from toVisibility, while false gives INVISIBLE from toInvisibility.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(true.toVisibility(), null.toVisibility()))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(true.toInvisibility(), false.toInvisibility()))
    }

    @Test fun base64() {
        assertEquals("aGVsbG8=", "hello".base64Encode())
        assertEquals("hello", "aGVsbG8=".base64Decode())
        // Both directions return null for null input, so the elvis also ends in null.
        assertNull(noText.base64Encode() ?: noText.base64Decode())
        assertTrue("aGVsbG8=".isBase64Encoded())
        assertFalse("hello".isBase64Encoded() || "abc".isBase64Encoded() || noText.isBase64Encoded())
    }

    /**
     * hdpi means density 1.5, so 3 dp is 4.5 px, which the test expects as 4.
     */
    @Config(qualifiers = "hdpi")
    @Test fun dpToPx() {
        assertEquals(4, dpToPx(3, app))
        assertEquals(0, dpToPx(null, app) + dpToPx(3, null))
    }

    @Test fun formatDuration() {
        // The input is milliseconds: 90500 drops the half second to give 1:30, 3725000 reaches
        // hours, and null or a negative value gives 0:00.
        assertEquals(listOf("1:30", "0:00", "0:00", "1:02:05"), listOf(90500L, null, -1L, 3725000L).map { formatDuration(it) })
    }

    @Test fun textHelpers() {
        assertEquals("1, 2", joinOrNull(listOf(1, 2), ", "))
        assertEquals("null", joinOrNull(null, ", "))
        // Each word is capitalised with the rest lowercased, and the double space survives.
        assertEquals("Hello  World", "hELLO  wORLD".formatWords())
        // When the url already has a query, the flag is joined with &; null input stays null.
        assertEquals("pay?id=1&isNewPaymentFlow=1", "pay?id=1".appendPaymentFlow())
        assertNull(noText.appendPaymentFlow())
    }

    @Test fun shakeView() {
        View(app).apply { shakeView(); assertTrue(animation is TranslateAnimation) }
    }

    @Test fun loadBuildInfo() {
        // Sets the Android ID that reaches the payload as deviceId.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        val webView = WebView(app)
        webView.loadBuildInfo()
        val url = shadowOf(webView).lastLoadedUrl
        // Only the start and end of the javascript: call are checked, and a null WebView must also
        // pass without throwing.
        assertTrue(url, url.startsWith("javascript:updateBuildInfo('{\"appVersion\":\"1.4.84.2\",\"apiVersion\":\"43\",\"deviceInfo\":{"))
        assertTrue(url, url.endsWith("\"sdk\":35,\"deviceId\":\"device-7\"}}')"))
        (null as WebView?).loadBuildInfo()
    }

    @Test fun showToast() {
        app.showToast("Saved")
        // A null message shows no toast, so only one toast is counted.
        app.showToast(null)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test fun killAppAndOpenSplash() {
        // Expected to start the splash screen with ACTION_KILL on a cleared new task.
        app.killAppAndOpenSplash()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(KSplashActivity::class.java.name, intent.component!!.className)
        assertEquals("ACTION_KILL", intent.action)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
    }

    @Test fun youtubeVideoType() {
        // Every VideoType code counts as YouTube; other strings and null do not.
        assertTrue(VideoType.entries.all { it.type.isYoutubeVideoType() })
        assertFalse("mp4".isYoutubeVideoType() || noText.isYoutubeVideoType())
    }

    @Test fun loadingButton() {
        val button = LoadingButton(app, null)
        button.setActive(true); assertFalse(button.isEnabled)
        button.setActive(false); assertTrue(button.isEnabled)
    }
}
