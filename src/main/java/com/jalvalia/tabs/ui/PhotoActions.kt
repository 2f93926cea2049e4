/*
 * Aliases only: each button name stands for an existing action type and adds no code. Aliases of
 * the same type, such as RetakeAction and CameraAction, can be used in place of each other.
 */
package com.jalvalia.tabs.ui

import com.bramerel.tabs.ui.ShowRetakeDialog
import com.bramerel.tabs.ui.ShowWatermarkDialog

// The scan editor's buttons, by the actions that do their work.
typealias RetakeAction = ShowRetakeDialog
typealias CameraAction = ShowRetakeDialog
typealias PreviewAction = ShowWatermarkDialog
typealias CropAction = PhotoSelectAction
typealias SaveAction = PhotoSelectAction
typealias ShareAction = CropLambda
typealias RotateAction = MergePhotosAction
typealias ConfirmAction = ResultLambda
typealias ExportAction = DeletePhotoAction
