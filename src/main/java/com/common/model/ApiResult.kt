/*
 * Outcome of a call: Success holding the data, or Error holding the exception.
 */
package com.common.model

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
