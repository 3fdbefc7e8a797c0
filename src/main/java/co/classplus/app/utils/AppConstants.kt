/*
 * Enums that pair yes/no flags and user types with their integer codes.
 */
package co.classplus.app.utils

object AppConstants {
    enum class YesNo(val value: Int) { YES(1), NO(0), INVALID(-1) }

    enum class UserType(val value: Int) { TUTOR(1), GUEST(4) }
}
