package com.app.model

/**
 * A city fix from the cell lookup: cid is the city's area code.
 */
class CellInfoResponse(val cid: String)
