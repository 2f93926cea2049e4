/*
 * Sends the feedback through ReportService inside launchCall and posts a message to the LiveData:
 * the failure text when the service returns an Exception, and the success text otherwise.
 */
package com.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import com.base.ui.viewmodel.BaseViewModel
import com.common.model.FeedbackRequest
import com.data.services.ReportService

class FeedbackViewModel(private val reportService: ReportService) : BaseViewModel() {
    private val result = MutableLiveData<String>()

    /** The message to show once a submission is answered. */
    fun feedbackResult(): MutableLiveData<String> = result

    fun submit(request: FeedbackRequest) = launchCall {
        val answer = reportService.feedback(request)
        result.value = if (answer is Exception) "提交失败，请稍后重试" else "提交成功"
    }
}
