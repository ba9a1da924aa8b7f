package jp.tallevel.core

import java.io.Serializable

/**
 * Per tab, the fragment tags from bottom to top.
 */
class StackFragmentTags : Serializable {
    var stackFragmentTags: ArrayList<ArrayList<String>> = ArrayList()
}
