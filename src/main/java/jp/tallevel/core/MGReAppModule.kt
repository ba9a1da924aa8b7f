package jp.tallevel.core

/**
 * Marker for the app's own modules.
 */
interface MGReAppModule
