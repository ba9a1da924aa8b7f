/*
 * Holds one information entry: its id, title and body text.
 */
package jp.tallevel.datamodel

data class Information(
    val id: String,
    val title: String,
    val body: String
)
