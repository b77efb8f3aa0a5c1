package com.media.common.base.net

/**
 * 接口返回的业务错误。
 */
class ApiException(val code: Int, val msg: String?) : Exception(msg)
