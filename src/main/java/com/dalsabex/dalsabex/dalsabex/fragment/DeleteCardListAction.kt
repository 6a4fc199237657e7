/*
 * Deletes a board column. It shows loading, then asks BoardProcess to delete the list using the
 * menu's current tab and the column id, and removes the column locally only on SUCCESS.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode

internal class DeleteCardListAction(
    private val boardFragment: BoardFragment,
    private val columnId: Int
) : () -> Unit {

    override fun invoke() {
        boardFragment.iBoardMenu.showLoading()
        val menuListId = boardFragment.iBoardMenu.currentTab
        BoardProcess.getInstance().deleteCardList(menuListId, columnId) { result ->
            if (result.code == PGCode.SUCCESS) {
                boardFragment.removeColumn(columnId)
            }
            // This runs outside the success check, so loading is hidden after a failure too.
            boardFragment.iBoardMenu.hideLoading()
        }
    }
}
