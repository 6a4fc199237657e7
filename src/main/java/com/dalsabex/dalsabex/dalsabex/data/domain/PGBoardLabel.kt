/*
 * Serializable board label with id, name, colour, sort position and active flag; select is
 * nullable and defaults to false.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import java.io.Serializable

data class PGBoardLabel(val labelId: Int,
                        var labelName: String,
                        var labelColor: String,
                        var colorId: Int,
                        var sort: Int,
                        var active: Int,
                        var select: Boolean? = false): Serializable
