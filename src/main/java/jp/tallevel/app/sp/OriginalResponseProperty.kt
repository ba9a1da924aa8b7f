package jp.tallevel.app.sp

import jp.tallevel.app.datamodel.OriginalResponse
import jp.tallevel.core.toolkit.sp.SharedPreferencesManager

// The same storage as getOriginalResponse / setOriginalResponse, as a property.
var SharedPreferencesManager.originalResponse: OriginalResponse?
    get() = getOriginalResponse()
    set(value) = setOriginalResponse(value)
