package jp.tallevel.servicelocator

/**
 * The app's custom layouts; this app customizes none.
 */
interface CustomLayoutLocator
