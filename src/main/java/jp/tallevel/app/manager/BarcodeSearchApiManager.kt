/*
 * Looks up an item by JAN code through ItemSearchApi and reports either its URL or an error
 * message to a Callback. A new request is ignored while loading is true, and the observer receives
 * this singleton as its ApiReceiver. Results arrive on the main thread, and a response with no
 * usable URL is reported as a "no item" failure.
 */
package jp.tallevel.app.manager

import jp.tallevel.api.di.kotlin.SchedulerProvider
import jp.tallevel.api.handler.kotlin.ApiResponseSingleContentSimpleObserver
import jp.tallevel.api.kotlin.ApiReceiver
import jp.tallevel.api.repository.ApiServiceFactory
import jp.tallevel.api.response.kotlin.ApiResponse
import jp.tallevel.app.R
import jp.tallevel.app.api.repository.ItemSearchApi
import jp.tallevel.app.datamodel.BarcodeSearch
import jp.tallevel.core.error.MGReError
import jp.tallevel.core.error.MGReErrorUtil
import jp.tallevel.core.toolkit.str.ResourceUtils

object BarcodeSearchApiManager : ApiReceiver {

    override var loading: Boolean = false
    private var service: ItemSearchApi? = null

    fun barcodeSearch(janCode: String, listener: Callback?) {
        // While a request is in flight, a second call returns here and its listener is never
        // called.
        if (loading) return

        // Creates a new service instance on every call.
        service = ApiServiceFactory.createServiceFor(ItemSearchApi::class.java)
        // The request runs on the io scheduler, and the Callback methods run on the main thread.
        service!!
            .barcodeSearch(janCode)
            .observeOn(SchedulerProvider.mainThread())
            .subscribeOn(SchedulerProvider.io())
            .subscribe(object : ApiResponseSingleContentSimpleObserver<BarcodeSearch, ApiResponse<BarcodeSearch>>(this@BarcodeSearchApiManager) {
                override fun onRequestError(error: MGReError) {
                    listener?.onFail(MGReErrorUtil.getErrorMessage(error))
                }

                override fun onRequestSuccess(content: BarcodeSearch) {
                    // A successful response whose itemUrl is null or blank is treated as "not
                    // found", not as success.
                    if (content.itemUrl.isNullOrBlank()) {
                        listener?.onFail(ResourceUtils.getString(R.string.barcode_search_no_item_message))
                    } else {
                        listener?.onSuccess(content.itemUrl)
                    }
                }
            })
    }

    interface Callback {
        fun onSuccess(url: String)
        fun onFail(errorMessage: String)
    }
}
