/*
 * Lists the account-connection variants; useType is fixed at CLASSIC.
 */
package jp.tallevel.app.account.connection

enum class AccountConnectionType {

    CLASSIC,

    STANDARD,

    ENTERPRISE;

    companion object {
        val useType = CLASSIC
    }
}
