/*
 * Wraps a failed Retrofit call in one unchecked exception tagged by Kind and built through the
 * companion factories. Only httpError fills url, response and retrofit; the other factories leave
 * these null and keep just a message and a cause.
 */
package co.classplus.app.data.network.retrofit

import java.io.IOException
import retrofit2.Response
import retrofit2.Retrofit

class RetrofitException(
    message: String?,
    val url: String?,
    val response: Response<*>?,
    val kind: Kind,
    exception: Throwable?,
    val retrofit: Retrofit?) : RuntimeException(message, exception) {

    enum class Kind { HTTP, NETWORK, SERVER, UNEXPECTED }

    companion object {
        /**
         * The message is the status code and reason, such as "404 Not Found"; a null response
         * gives "null null".
         */
        fun httpError(url: String?, response: Response<*>?, retrofit: Retrofit?) =
            RetrofitException("${response?.code()} ${response?.message()}", url, response, Kind.HTTP, null, retrofit)

        fun networkError(exception: IOException) = RetrofitException(exception.message, null, null, Kind.NETWORK, exception, null)

        fun serverError(exception: Throwable, message: String) = RetrofitException(message, null, null, Kind.SERVER, exception, null)

        fun unexpectedError(exception: Throwable?) = RetrofitException(exception?.message, null, null, Kind.UNEXPECTED, exception, null)
    }
}
