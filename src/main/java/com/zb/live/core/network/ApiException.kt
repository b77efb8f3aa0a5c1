/*
 * An exception that carries an API error code, a message and an HTTP status, which defaults to 0.
 */
package com.zb.live.core.network

class ApiException(val code: Int, override val message: String, val httpStatus: Int = 0) : Exception(message)
