package com.jalvalia.tabs.ui

import com.jalvalia.tabs.camera.ComicCameraActivity
import com.weather.tabs.camera.StartPhotoSelectAction

/** Once storage may be read, the camera's photo picker opens (request 700). */
class CameraScanHomeCallback(activity: ComicCameraActivity) : () -> Unit by StartPhotoSelectAction(activity)
