package com.jalvalia.smngsg.airquality

import com.scwang.smart.refresh.layout.api.RefreshLayout

/** Ends the pull-to-refresh animation. */
fun RefreshLayout.날매д날д날() {
    finishRefresh()
}
