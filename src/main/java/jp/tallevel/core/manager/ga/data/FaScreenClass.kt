package jp.tallevel.core.manager.ga.data

/**
 * The screen class reported to Firebase Analytics.
 */
class FaScreenClass(val screenClass: String)
