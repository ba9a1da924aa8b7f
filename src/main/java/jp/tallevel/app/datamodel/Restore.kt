package jp.tallevel.app.datamodel

/**
 * The answer of v1/restore holds what Attach holds.
 */
typealias Restore = Attach
