/*
 * Holds one news entry: its id, title and body text.
 */
package jp.tallevel.datamodel

data class News(
    val id: String,
    val title: String,
    val body: String
)
