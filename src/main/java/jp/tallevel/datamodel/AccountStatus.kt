/*
 * Whether the account is a regular member or still provisional.
 */
package jp.tallevel.datamodel

enum class AccountStatus {
    REGULAR,
    PROVISIONAL;

    fun isRegular(): Boolean = this == REGULAR
}
