/*
 * Works as a factory function: each invoke builds a new ResultMapper. Its map unwraps an ApiResult
 * into either its data or its exception, so callers tell the two apart by type.
 */
package app.di.modules

import com.common.model.ApiResult

/**
 * Gives the services their mapper, which turns an API result into what the screens observe:
 * the data on success, the exception on failure.
 */
object MapperModule : () -> MapperModule.ResultMapper {
    override fun invoke() = ResultMapper()

    class ResultMapper {
        fun <T> map(result: ApiResult<T>): Any? = when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> result.exception
        }
    }
}
