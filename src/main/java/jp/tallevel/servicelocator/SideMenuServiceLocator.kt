package jp.tallevel.servicelocator

/**
 * The app's side menu; this app has none.
 */
interface SideMenuServiceLocator
