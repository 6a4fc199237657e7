package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardResult

/** No‑op consumer of a board result. */
internal class NoOpBoardResultAction : (PGBoardResult?) -> Unit {
    override fun invoke(result: PGBoardResult?) { }
}
