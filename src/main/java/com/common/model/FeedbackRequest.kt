/*
 * Feedback payload handed to ReportService.feedback and filled only through its setters. A field
 * that is never set stays null, except feedbackType, which starts at 1.
 */
package com.common.model

class FeedbackRequest {
    private var appSource: String? = null
    private var appVersion: String? = null
    private var deviceId: String? = null
    private var content: String? = null
    private var contactInformation: String? = null
    private var feedbackType: Int = 1

    fun setAppSource(value: String) { appSource = value }
    fun setAppVersion(value: String) { appVersion = value }
    fun setDeviceId(value: String) { deviceId = value }
    fun setContent(value: String) { content = value }
    fun setContactInformation(value: String) { contactInformation = value }
    fun setFeedbackType(value: Int) { feedbackType = value }
}
