/*
 * Collects extension helpers that test ints, longs, strings and booleans against yes/no, invalid
 * and user-type constants, switch view visibility, hide the keyboard, convert Retrofit responses
 * and throwables into RetrofitException, round-trip Base64 and format small values. Helpers with
 * nullable receivers return a fixed result for null instead of throwing. The functions are
 * independent except that isTenDigitNumber builds on isDigitsOnly, isBase64Encoded on base64Decode
 * and base64Encode, and the visibility setters on isNotEqual.
 */
package util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Toast
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.common.view.LoadingButton
import co.loki.ngcc.R
import com.google.gson.JsonObject
import java.io.IOException
import logging.ErrorLogger
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Null and the INVALID constant both count as not valid; isInvalid below is the exact negation.
 */
fun Int?.isValid(): Boolean = this != null && this != co.classplus.app.utils.AppConstants.YesNo.INVALID.value

fun Long?.isValid(): Boolean = this != null && this != co.classplus.app.utils.AppConstants.YesNo.INVALID.value.toLong()

fun String?.isNotEmpty(): Boolean = this != null && this.length > 0

fun String?.isNotBlank(): Boolean = this != null && this.trim().isNotEmpty()

fun Int?.isInvalid(): Boolean = this == null || this == co.classplus.app.utils.AppConstants.YesNo.INVALID.value

fun Long?.isInvalid(): Boolean = this == null || this == co.classplus.app.utils.AppConstants.YesNo.INVALID.value.toLong()

fun String?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun Boolean?.isTrue(): Boolean = this != null && this == true

/**
 * Null is neither true nor false here, so isFalse(null) is false while isNullOrFalse(null) is
 * true.
 */
fun Boolean?.isFalse(): Boolean = this != null && this == false

fun Boolean?.isNullOrFalse(): Boolean = this == null || this == false

fun Int?.isYes(): Boolean = this != null && this == co.classplus.app.utils.AppConstants.YesNo.YES.value

fun Int?.isNo(): Boolean = this != null && this == co.classplus.app.utils.AppConstants.YesNo.NO.value

fun String?.isYes(): Boolean = this != null && this == co.classplus.app.utils.AppConstants.YesNo.YES.value.toString()

/**
 * Maps true to YES, false to NO and null to INVALID, the same values that isYes, isNo and
 * isInvalid test for.
 */
fun Boolean?.toYesNoValue(): Int {
    return when {
        this == true -> co.classplus.app.utils.AppConstants.YesNo.YES.value
        this == false -> co.classplus.app.utils.AppConstants.YesNo.NO.value
        else -> co.classplus.app.utils.AppConstants.YesNo.INVALID.value
    }
}

fun Int.isGuestOrTutor() : Boolean = this == co.classplus.app.utils.AppConstants.UserType.GUEST.value || this == co.classplus.app.utils.AppConstants.UserType.TUTOR.value

fun Int.isGuestOrInvalid() : Boolean = this == co.classplus.app.utils.AppConstants.UserType.GUEST.value || this == co.classplus.app.utils.AppConstants.YesNo.INVALID.value

fun Int?.isGreaterThan(number: Int): Boolean = this != null && this > number

/**
 * Length is counted in chars and every code point must be a digit, so "98765 4321" fails on the
 * space and a nine-digit string fails on length.
 */
fun String?.isTenDigitNumber(): Boolean {
    return !this.isNullOrEmpty() && this!!.length == 10 && this.isDigitsOnly()
}

// Returns 1 when the value is exactly zero, otherwise 0
fun Int?.isIntZero(): Int {
    return if (this == null) 0 else if (this == 0) 1 else 0
}

fun CharSequence?.isValidEmail(): Boolean {
    return !isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Regex.matches requires the whole string to match, not a substring; empty strings are rejected
 * before the pattern is tried.
 */
fun String?.matchesPattern(pattern: Regex?): Boolean {
    return this.isNotEmpty() && pattern != null && this?.let { pattern.matches(it) } == true
}

/**
 * Returns whether the soft keyboard was hidden; a null view, a missing service or a thrown
 * exception, which is logged, gives false.
 */
fun View?.hideKeyboard(): Boolean {
    if (this == null) return false
    try {
        val inputMethodManager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        return inputMethodManager?.hideSoftInputFromWindow(this.windowToken, 0) ?: false
    } catch (e: Exception) {
        ErrorLogger.logException(e)
    }
    return false
}

/**
 * A successful response yields null, meaning no error; a null response becomes an unexpected
 * error, and any other unsuccessful one becomes an HTTP error carrying the request URL.
 */
fun <T> Response<T>?.fromResponse(retrofit : Retrofit? = null) : RetrofitException? {
    return if(this != null && this.isSuccessful) null
    else if(this == null) RetrofitException.unexpectedError(Exception("Initilisation Exception"))
    else RetrofitException.httpError(this.raw().request().url().toString(), this, retrofit)
}

fun isNotEqual(first: Int, second: Int): Boolean = first != second

/**
 * Visibility is only written when it differs from the target, so repeated calls leave the view
 * untouched.
 */
fun View.showView() {
    if (isNotEqual(visibility, View.VISIBLE)) {
        visibility = View.VISIBLE
    }
}

fun View.hideView() {
    if (isNotEqual(visibility, View.GONE)) {
        visibility = View.GONE
    }
}

fun View.makeInvisible() {
    if (isNotEqual(visibility, View.INVISIBLE)) {
        visibility = View.INVISIBLE
    }
}

/**
 * Decoding then re-encoding must reproduce the input exactly, so text the decoder accepts but
 * re-encodes differently returns false; malformed input makes decode throw
 * IllegalArgumentException, which is caught.
 */
fun String?.isBase64Encoded(): Boolean {
    return if (this == null) false else try { this.base64Decode().base64Encode() == this } catch (e: IllegalArgumentException) { false }
}

fun Boolean?.toVisibility(): Int {
    return if (this == true) View.VISIBLE else View.GONE
}

fun Boolean?.toInvisibility(): Int {
    return if (this == true) View.VISIBLE else View.INVISIBLE
}

/**
 * Walks by code point so surrogate pairs are tested as one character; Character.isDigit also
 * accepts non-ASCII decimal digits, and an empty sequence returns true.
 */
fun CharSequence?.isDigitsOnly(): Boolean {
    if (this == null) return false
    var i = 0
    while (i < length) {
        val codePoint = Character.codePointAt(this, i)
        if (!Character.isDigit(codePoint)) {
            return false
        }
        i += Character.charCount(codePoint)
    }
    return true
}

/**
 * The scaled float is truncated, e.g. 10 dp at density 2.625 gives 26.25 and returns 26; null
 * input returns 0.
 */
fun dpToPx(dp: Int?, context: Context?): Int {
    if(dp == null || context == null) return 0
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

fun toRetrofitException(t: Throwable?, retrofit: Retrofit?): RetrofitException {
    // We had non-200 http error
    return if (t is HttpException) {
        val response = t.response()
        // Any 5xx status, e.g. 503, becomes a server error whose message carries the real code; a
        // 4xx such as 404 goes to httpError with the request URL.
        if (t.code() >= 500) {
            RetrofitException.serverError(t, "${t.code()} Internal Server Error")
        } else RetrofitException.httpError(response?.raw()?.request()?.url()?.toString(), response, retrofit)
    } // A network error happened
    else if (t is IOException) {
        RetrofitException.networkError(t)
    } // We don't know what happened. We need to simply convert to an unknown error
    else {
        // A null throwable matches neither type check above and ends up here.
        RetrofitException.unexpectedError(t)
    }
}

/**
 * Null or negative durations short-circuit to "0:00"; otherwise milliseconds become float seconds,
 * e.g. 1500 ms is passed on as 1.5.
 */
fun formatDuration(durationMs: Long?): String {
    return if(durationMs == null || durationMs < 0) "0:00"
    else time.DurationFormatter.formatSeconds(durationMs/1000.0f)
}

/**
 * A null iterable yields the literal text "null", whereas an empty one yields an empty string.
 */
fun joinOrNull(set: Iterable<Any>?, delimiter : CharSequence): String {
    return set?.joinToString(delimiter) ?: "null"
}

@SuppressLint("DefaultLocale")
fun String.formatWords() : String {
    // Splitting on single spaces keeps empty words from repeated spaces, so spacing is preserved;
    // "hELLO wORLD" becomes "Hello World".
    return this.split(" ").joinToString(" ") { word ->
        word.lowercase().replaceFirstChar { it.uppercaseChar() }
    }
}

fun View.shakeView() {
    val shake = AnimationUtils.loadAnimation(context, R.anim.anim_shake)
    startAnimation(shake)
}

fun WebView?.loadBuildInfo() {
    this?.let { webview ->
        val infoJson = JsonObject().apply {
            addProperty("appVersion", "1.4.84.2")
            addProperty("apiVersion", "43")
            add("deviceInfo", JsonObject().apply {
                addProperty("brand", android.os.Build.BRAND)
                addProperty("model", android.os.Build.MODEL)
                addProperty("sdk", android.os.Build.VERSION.SDK_INT)
                addProperty("deviceId", ClassplusApplication.getDeviceId())
            })
        }
        // The JSON text is placed inside single quotes in a javascript: URL, so the loaded page
        // must define updateBuildInfo to receive it.
        webview.loadUrl("javascript:updateBuildInfo('$infoJson')")
    }
}

fun String?.base64Encode() : String? {
    if (this == null) return null
    // Base64.DEFAULT ends the output with a newline, which trim removes; line breaks that DEFAULT
    // inserts inside long output stay.
    val encoded = Base64.encodeToString(toByteArray(charset = Charsets.UTF_8), Base64.DEFAULT)
    return encoded.trim()
}

fun String?.base64Decode() : String? {
    return this?.let { String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8) }
}

fun Context.showToast(message: String?, length: Int = Toast.LENGTH_SHORT) {
    message?.let {
        Toast.makeText(this, message, length).show()
    }
}

fun Context.killAppAndOpenSplash() {
    val intent = Intent(this, KSplashActivity::class.java)
    intent.action = "ACTION_KILL"
    // CLEAR_TASK together with NEW_TASK discards the current task's activities, so the splash
    // screen starts as the only one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun String?.isYoutubeVideoType() : Boolean {
    return when {
        this == null -> false
        this.contentEquals(co.classplus.app.utils.ContentConstants.VideoType.YOUTUBE_NEW.type) -> true
        this.contentEquals(co.classplus.app.utils.ContentConstants.VideoType.YOUTUBE_HTML.type) -> true
        this.contentEquals(co.classplus.app.utils.ContentConstants.VideoType.YOUTUBE_EXO.type) -> true
        else -> false
    }
}

fun LoadingButton.setActive(status : Boolean) {
    this.setLoading(status)
}

fun String?.appendPaymentFlow() : String? {
    return if(this != null) {
        // The parameter is joined with '&', so the input is expected to already carry a query
        // string; null stays null.
        this + "&isNewPaymentFlow=1"
    } else null
}
