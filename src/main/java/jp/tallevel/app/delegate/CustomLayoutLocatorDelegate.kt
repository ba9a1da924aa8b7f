/*
 * Singleton CustomLayoutLocator that overrides nothing and keeps the interface's defaults.
 */
package jp.tallevel.app.delegate

import jp.tallevel.servicelocator.CustomLayoutLocator

object CustomLayoutLocatorDelegate : CustomLayoutLocator
