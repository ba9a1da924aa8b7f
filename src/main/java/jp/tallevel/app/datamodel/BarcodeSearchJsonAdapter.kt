/*
 * Moshi adapter that reads and writes BarcodeSearch. fromJson walks the object's names, keeps
 * item_url through a nullable String adapter and skips every other key. toJson writes that one
 * field back under the same key.
 */
package jp.tallevel.app.datamodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BarcodeSearchJsonAdapter(moshi: Moshi) : JsonAdapter<BarcodeSearch>() {
    /**
     * selectName returns index 0 from this list for item_url and -1 for any name not in it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "itemUrl")

    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BarcodeSearch").append(')')
    }

    public override fun fromJson(reader: JsonReader): BarcodeSearch? {
        // Stays null when the key is absent, so an empty object {} gives BarcodeSearch(itemUrl =
        // null).
        var itemUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // If item_url appears twice, the later value overwrites the earlier one.
                0 -> itemUrl = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped, or the reader would be left in
                    // the middle of a pair.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BarcodeSearch(
            itemUrl = itemUrl
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BarcodeSearch?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item_url")
        this.nullableStringAdapter.toJson(writer, value_.itemUrl)
        writer.endObject()
    }
}
