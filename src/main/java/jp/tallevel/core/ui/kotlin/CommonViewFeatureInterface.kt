package jp.tallevel.core.ui.kotlin

/**
 * Marks a screen that shares the common view features.
 */
interface CommonViewFeatureInterface
