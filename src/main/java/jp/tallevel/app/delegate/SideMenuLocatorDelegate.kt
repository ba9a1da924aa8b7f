/*
 * Singleton SideMenuServiceLocator that overrides nothing and keeps the interface's defaults.
 */
package jp.tallevel.app.delegate

import jp.tallevel.servicelocator.SideMenuServiceLocator

object SideMenuLocatorDelegate : SideMenuServiceLocator
