package com.common.model

/**
 * The envelope every API answer comes in: code 200 means success.
 */
class BaseResponse<T>(val code: Int, val message: String, val data: T)
