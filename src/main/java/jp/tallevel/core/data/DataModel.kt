/*
 * Data models are Parcelable, so Bundles and Intents can carry them.
 */
package jp.tallevel.core.data

import android.os.Parcelable

interface DataModel : Parcelable
