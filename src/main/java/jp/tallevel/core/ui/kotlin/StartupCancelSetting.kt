package jp.tallevel.core.ui.kotlin

/**
 * An activity that does not run the app's startup when it starts.
 */
interface StartupCancelSetting
