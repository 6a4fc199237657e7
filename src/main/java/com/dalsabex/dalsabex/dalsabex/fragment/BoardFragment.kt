/*
 * Shows one board's lists as columns of cards in a BoardView, built from the shared PGData
 * collections, and keeps those collections and the views in step. When the host's isTabSelected is
 * true, cards and columns can be dragged, and each finished drag is sent through BoardProcess as a
 * move request. Changes made elsewhere arrive as MQTT messages or BoardProcess observer calls, and
 * each is applied to both PGData and the matching column adapter. The host is read in onAttach,
 * the board is configured in onCreateView, columns are added in onActivityCreated, and listeners
 * are registered in onViewCreated and removed in onDestroyView.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalsabex.dalsabex.dalsabex.App
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.activity.BoardActivity
import com.dalsabex.dalsabex.dalsabex.activity.SelectChannelActivity
import com.dalsabex.dalsabex.dalsabex.adapter.KanbanItemAdapter
import com.dalsabex.dalsabex.dalsabex.base.NavigationHost
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardLabel
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveCard
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqMoveList
import com.dalsabex.dalsabex.dalsabex.event.BusProvider
import com.dalsabex.dalsabex.dalsabex.kanban.AddColumnView
import com.dalsabex.dalsabex.dalsabex.kanban.BaseDragItem
import com.dalsabex.dalsabex.dalsabex.kanban.BoardEventListener
import com.dalsabex.dalsabex.dalsabex.kanban.BoardView
import com.dalsabex.dalsabex.dalsabex.kanban.ColumnHeaderView
import com.dalsabex.dalsabex.dalsabex.kanban.ColumnTailView
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage
import com.dalsabex.dalsabex.dalsabex.util.Logger
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil
import com.dalsabex.dalsabex.dalsabex.widget.PGFlowLayout
import com.dalsabex.dalsabex.dalsabex.widget.LabelView
import java.util.ArrayList

/**
 * Registered as a BoardProcess observer so that card deletions and completions reported there
 * update the board. The two inner drag item classes reach copyDragViewState through this instance.
 */
class BoardFragment : Fragment(), BoardProcess.BoardObserver {

    /**
     * The host activity, set in onAttach. The host must implement NavigationHost, because a read
     * of this lateinit field throws if it was never set. It supplies the current board id
     * (currentTab), the isTabSelected flag, and the loading and navigation calls.
     */
    internal lateinit var iBoardMenu: NavigationHost
    private var boardView: BoardView? = null
    /**
     * Set only when the host implements BoardEventListener. Column tails and the add-list column
     * receive it with !!, so building those views needs such a host.
     */
    private var kanbanCallback: BoardEventListener? = null
    val TAG: String = "BoardFragment"
    /**
     * Filled by onItemDragStarted or onColumnDragStarted and read by the matching drag-end
     * callback. A drag's start must run before its end for the request to name the right card or
     * list.
     */
    var listId: Int = -1
    var cardId: Int = -1
    /**
     * Ids sent with a move request: the list, and the card that the moved card ends up in front
     * of. Each starts at -1 and becomes null when no such neighbour exists.
     */
    var targetListId: Int? = -1
    var targetCardId: Long? = -1

    // ──────────────── Lifecycle ─────────────────

    companion object {
        fun newInstance() = BoardFragment()
    }

    /**
     * Each interface is checked on its own, so a host may provide either, both or neither. The two
     * fields above describe what fails without them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationHost) {
            iBoardMenu = context
        }
        if (context is BoardEventListener) {
            kanbanCallback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_board, container, false)
        boardView = view.findViewById(R.id.board_view)

        // ── Board configuration ──
        boardView!!.setSnapToColumnsWhenScrolling(true)
        // Whole columns snap while scrolling but not while dragging, and landscape gets no column
        // snap. The dragged view stays under the finger, and a snapped column is centred.
        boardView!!.setSnapToColumnWhenDragging(false)
        boardView!!.setSnapDragItemToTouch(true)
        boardView!!.setSnapToColumnInLandscape(false)
        boardView!!.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER)
        // Dragging is allowed exactly when isTabSelected is true. The same flag decides below
        // whether drag items, listeners and the drop callback are installed at all.
        boardView!!.setDragEnabled(iBoardMenu.isTabSelected)

        if (iBoardMenu.isTabSelected) {
            // Card drags use CardDragItem over the card layout, and column drags use
            // ColumnDragItem. Both copy the pressed view onto their own drag view in onClicked.
            boardView!!.setCustomDragItem(CardDragItem(context!!, R.layout.kanban_column_item, activity as Activity))
            boardView!!.setCustomColumnDragItem(ColumnDragItem(context!!, R.layout.kanban_column_drag_layout))

            boardView!!.setBoardListener(object : BoardView.BoardListener {

                override fun onItemDragEnded(col: Int, fromRow: Int, newCol: Int, newRow: Int) {
                    // A drop back at its start position sends nothing.
                    if (col != newCol || fromRow != newRow) {
                        // The target list is the list of the drop column. The target card is the
                        // one now just below the dropped card, at newRow + 1. When getCardIdAt
                        // gives -1, nothing is below, and the request carries null.
                        targetListId = boardView!!.getListIdAt(newCol)
                        targetCardId = boardView!!.getCardIdAt(newCol, newRow + 1).toLong()
                        if (targetCardId == -1L) targetCardId = null

                        Logger.logDebug(TAG, "cardId=====>$cardId targetId=$targetCardId, toColumn=$newCol, toRow=$newRow")

                        // An open card dropped below a completed one goes to the top,
                        // a completed card dropped above an open one goes to the bottom.
                        val task = PGData.currentCards.single { it.cardId == cardId }
                        // A card with no completion value is handled as open (0). Any value other
                        // than 0 or 1 skips the reordering but still sends the move.
                        when (task.complete ?: 0) {
                            0 -> {
                                // An open card at row 0 has nothing above it, so no check is
                                // needed.
                                if (newRow > 0) {
                                    try {
                                        val aboveCardId = boardView!!.getCardIdAt(newCol, newRow - 1).toInt()
                                        val aboveCompleted = PGData.currentCards.single { it.cardId == aboveCardId }
                                        // Example: column [A open, X open, B done, C done] after X
                                        // is dropped at row 2, under B. B is done, so the target
                                        // becomes A, the card at row 0 before the move, and X is
                                        // moved to row 0 in front of A.
                                        if ((aboveCompleted.complete ?: 0) == 1) {
                                            targetCardId = boardView!!.getCardIdAt(newCol, 0).toLong()
                                            boardView!!.moveItem(newCol, newRow, newCol, 0, true)
                                        }
                                    } catch (e: Exception) {
                                        Logger.logError(TAG, "Error ===> $e")
                                    }
                                }
                            }
                            1 -> {
                                try {
                                    // The card below is looked up in PGData. If no card there
                                    // matches, single throws and the catch logs it, so the dropped
                                    // card stays where it fell and the earlier target is sent.
                                    val belowCardId = boardView!!.getCardIdAt(newCol, newRow + 1).toInt()
                                    val belowCard = PGData.currentCards.single { it.cardId == belowCardId }
                                    val belowComplete = belowCard.complete
                                    Logger.logDebug(TAG, "belowCardId=====>$belowCardId belowCardComplete=$belowComplete")
                                    if (belowComplete != null && belowComplete == 0) {
                                        // Example: a done card dropped at row 1, above an open
                                        // card, in a column of 5 items moves to row 4. The target
                                        // becomes null, meaning the end of the list.
                                        val lastRow = boardView!!.getItemCount(newCol) - 1
                                        Logger.logDebug(TAG, "lastLow=====>$lastRow")
                                        boardView!!.moveItem(newCol, newRow, newCol, lastRow, true)
                                        targetCardId = null
                                    }
                                } catch (e: Exception) {
                                    Logger.logError(TAG, "Error ===> $e")
                                }
                            }
                        }

                        // Sent after any reordering so the request matches the final position. The
                        // result callback is empty.
                        BoardProcess.getInstance().moveCard(iBoardMenu.currentTab, PGReqMoveCard(cardId, targetCardId, targetListId)) { }
                    }
                }

                override fun onColumnDragStarted(col: Int) {
                    // The list id of the dragged column is kept for onColumnDragEnded.
                    listId = boardView!!.getListIdAt(col)
                }

                override fun onColumnDragEnded(newCol: Int) {
                    // The column now after the dropped one gives the target list. A -1 means
                    // nothing follows, and the target becomes null.
                    targetListId = boardView!!.getListIdAt(newCol + 1)
                    if (targetListId == -1) targetListId = null

                    BoardProcess.getInstance().moveList(iBoardMenu.currentTab, PGReqMoveList(
                        listId,
                        targetListId
                    )) { Logger.logDebug(TAG, "move list $listId to $targetListId") }
                }

                // Records the card and its list before the drag moves anything, because rows shift
                // while dragging.
                override fun onItemDragStarted(col: Int, row: Int) {
                    listId = boardView!!.getListIdAt(col)
                    cardId = boardView!!.getCardIdAt(col, row).toInt()
                    Logger.logDebug(TAG, "cardId=====>$cardId listId=$listId")
                }

                override fun onColumnDragChangedPosition(oldCol: Int, newCol: Int) {}
                override fun onItemChangedPosition(oldCol: Int, oldRow: Int, col: Int, row: Int) {}
                override fun onItemChangedColumn(oldCol: Int, newCol: Int) {}
                override fun onFocusedColumnChanged(oldCol: Int, newCol: Int) {}
            })

            // Any item may be picked up, but drops into the last column index are refused. With 5
            // columns, newColumn 4 is rejected and 0 to 3 are accepted.
            boardView!!.setBoardCallback(object : BoardView.BoardCallback {
                override fun canDragItemAtPosition(column: Int, row: Int): Boolean = true
                override fun canDropItemAtPosition(column: Int, row: Int, newColumn: Int, newRow: Int): Boolean =
                    newColumn < boardView!!.columnCount - 1
            })
        }

        // Passing -1 only resets the layout once the view is first laid out, without scrolling to
        // any column.
        scrollToColumnOnLayout(-1)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The add-list column is added before the list columns, and only when isTabSelected is
        // true.
        if (iBoardMenu.isTabSelected) {
            addBlankColumn()
        }

        // Columns follow the server's order of the lists.
        Logger.logDebug(TAG, "lists======>${PGData.currentCardLists}")

        // Each list in PGData.currentCardLists becomes one column, with its cards filtered from
        // PGData.currentCards in addColumn.
        var listAdded = false
        for (list in PGData.currentCardLists) {
            Logger.logDebug(TAG, "list item=$list")
            listAdded = true
            addColumn(list, PGData.currentCards)
        }

        // With no lists and isTabSelected false, the host is asked to refresh its content. With
        // isTabSelected true nothing more happens, and only the add-list column is left.
        if (!listAdded) {
            if (!iBoardMenu.isTabSelected) {
                iBoardMenu.refreshContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus, the MQTT channel callback and the BoardProcess observer are registered only
        // once the view exists, because their handlers use boardView.
        BusProvider.getBus().register(this)
        subscribeMqtt()
        BoardProcess.getInstance().addObserver(this)
    }

    /**
     * Removes what onViewCreated registered before the view goes away, so no later message or
     * callback reaches a destroyed board.
     */
    override fun onDestroyView() {
        MqttManager.getInstance().removeChannelCallbacks()
        BoardProcess.getInstance().removeObserver(this)
        BusProvider.getBus().unregister(this)
        super.onDestroyView()
    }

    // ──────────────── Subscribe MQTT ─────────────────

    private fun subscribeMqtt() {
        // Listens on the current board's channel. The message type selects a handler. View changes
        // are posted to the UI thread through the activity, and they are skipped when the fragment
        // has no activity.
        MqttManager.getInstance().registerChannel(iBoardMenu.currentTab, object : MqttManager.MessageCallback {
            override fun onMessage(mqttMsg: PlanMessage) {
                Log.i("BoardMQTT", "MQTTBoard ===> " + mqttMsg.text)
                // Messages caused by this user's own board actions are already shown locally
                if (mqttMsg.plan_id == PlanMessage.PLAN_TOPIC && mqttMsg.sequence_no == PrefUtil.getUid(
                        App.appContext
                    )
                ) {
                    val topic = mqttMsg.type
                    if (topic == PlanMessage.ADD_CARD
                        || topic == PlanMessage.DELETE_CARD
                        || topic == PlanMessage.COMPLETE_CARD
                        || topic == PlanMessage.MOVE_CARD
                        || topic == PlanMessage.ADD_LIST
                        || topic == PlanMessage.MOVE_LIST
                        || topic == PlanMessage.MOVE_LIST_TO_ANOTHER
                        || topic == PlanMessage.UPDATE_LIST
                        || topic == PlanMessage.DELETE_LIST
                    ) {
                        return
                    }
                }
                // An exception from any handler is printed here, and the message is dropped. One
                // example is first finding no matching card in PGData.
                try {
                    val topic = mqttMsg.type
                    when (topic) {
                        // ── Card Added ──
                        PlanMessage.ADD_CARD -> {
                            // The card's full data is fetched by id. It is added only if PGData
                            // holds no card with that id, so a repeated message does not show it
                            // twice.
                            BoardProcess.getInstance().getCard(iBoardMenu.currentTab, mqttMsg.value) { result ->
                                if (result != null && result.code == PGCode.SUCCESS) {
                                    val data = result.data ?: return@getCard
                                    val card = PGData.currentCards.firstOrNull { it.cardId == data.cardId }

                                    if (card == null) {
                                        try {
                                            addCard(data)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        }
                        // ── Card Deleted ──
                        PlanMessage.DELETE_CARD -> {
                            // The card's list gives the column, and its place in that list gives
                            // the row. The view and PGData are changed together on the UI thread.
                            val mathCard = PGData.currentCards.first { it.cardId == mqttMsg.value }
                            val column = boardView!!.findColumnIndex(mathCard.listId)
                            val row = boardView!!.findCardPosition(mathCard.listId, mqttMsg.value)
                            if (activity != null) {
                                activity!!.runOnUiThread {
                                    boardView?.removeItem(column, row)
                                    PGData.currentCards.remove(mathCard)
                                }
                            }
                        }
                        // Both types only redraw the column whose list id is carried in level. The
                        // adapter rebinds every row from its own data.
                        PlanMessage.MOVE_CARD_TO_ANOTHER, PlanMessage.MOVE_CARD_ALT -> {
                            if (activity != null) {
                                activity!!.runOnUiThread {
                                    notifyColumnChanged(mqttMsg.level)
                                }
                            }
                        }
                        // ── Card Archived ──
                        PlanMessage.ARCHIVE_CARD -> {
                            // Unlike the delete handler, removeAll drops every PGData entry that
                            // has this card id.
                            val cardListId = PGData.currentCards.first { it.cardId == mqttMsg.value }.listId
                            val column = boardView!!.findColumnIndex(cardListId)
                            val row = boardView!!.findCardPosition(cardListId, mqttMsg.value)
                            if (activity != null) {
                                activity!!.runOnUiThread {
                                    boardView?.removeItem(column, row)
                                    PGData.currentCards.removeAll { it.cardId == mqttMsg.value }
                                }
                            }
                        }
                        // ── Card moved between boards ──
                        // count  -> board the card left
                        // offset -> board the card went to
                        PlanMessage.MOVE_CARD_FROM_PLAN -> {
                            // If this board lost the card, it is removed like a deleted one. If
                            // this board received it, the card is fetched from the target board
                            // and added. Any other board ignores the message.
                            if (mqttMsg.count == iBoardMenu.currentTab) {
                                val matchingCard = PGData.currentCards.first { it.cardId == mqttMsg.value }
                                val column = boardView!!.findColumnIndex(matchingCard.listId)
                                val row = boardView!!.findCardPosition(matchingCard.listId, mqttMsg.value)
                                if (activity != null) {
                                    activity!!.runOnUiThread {
                                        boardView?.removeItem(column, row)
                                        PGData.currentCards.remove(matchingCard)
                                    }
                                }
                            } else if (mqttMsg.offset == iBoardMenu.currentTab) {
                                BoardProcess.getInstance().getCard(mqttMsg.offset, mqttMsg.value) { result ->
                                    if (result != null && result.code == PGCode.SUCCESS && result.data != null) {
                                        addCard(result.data!!)
                                    }
                                }
                            }
                        }
                        // Fetches the card. A card unknown to PGData is added. A known one is
                        // updated in place, and its whole column is redrawn.
                        PlanMessage.UPDATE_CARD_SIMPLE -> {
                            BoardProcess.getInstance().getCard(iBoardMenu.currentTab, mqttMsg.value) { result3 ->
                                if (result3 != null && result3.code == 1000 && result3.data != null) {
                                    val existing3 = PGData.currentCards.firstOrNull { it.cardId == result3.data!!.cardId }
                                    if (existing3 == null) {
                                        addCard(result3.data!!)
                                    } else {
                                        existing3.update(result3.data!!)
                                        activity?.runOnUiThread {
                                            notifyColumnChanged(existing3.listId)
                                        }
                                    }
                                }
                            }
                        }
                        PlanMessage.COMPLETE_CARD -> {
                            val card = PGData.currentCards.first { it.cardId == mqttMsg.value }
                            // The limit field carries the new completion value. PGData changes at
                            // once, and the row is redrawn on the UI thread.
                            card.complete = mqttMsg.limit
                            val column = boardView!!.findColumnIndex(card.listId)
                            val row = boardView!!.findCardPosition(card.listId, card.cardId)
                            val adapter = boardView?.getColumnAdapter(column) as KanbanItemAdapter
                            if (activity != null) {
                                activity!!.runOnUiThread {
                                    adapter.notifyItemChanged(row)
                                }
                            }
                        }
                        PlanMessage.PIN_CARD -> {
                            // Only the card's row is redrawn. No data changes here, so the row
                            // shows whatever pin state the card item already holds.
                            val card = PGData.currentCards.first { it.cardId == mqttMsg.value }
                            val column = boardView!!.findColumnIndex(card.listId)
                            val row = boardView!!.findCardPosition(card.listId, card.cardId)
                            val adapter = boardView?.getColumnAdapter(column) as KanbanItemAdapter
                            if (activity != null) {
                                activity!!.runOnUiThread {
                                    adapter.notifyItemChanged(row)
                                }
                            }
                        }
                        // ── Card Updated (full update) ──
                        PlanMessage.UPDATE_CARD -> {
                            // The fresh card data gives the column and row. The PGData entry is
                            // updated in place when present, then only that row is redrawn. A
                            // failing adapter lookup is caught and printed.
                            BoardProcess.getInstance().getCard(iBoardMenu.currentTab, mqttMsg.value) { result ->
                                if (result != null && result.code == PGCode.SUCCESS) {
                                    val data = result.data!!
                                    val columnIndex = boardView!!.findColumnIndex(data.listId)
                                    val row = boardView!!.findCardPosition(data.listId, data.cardId)
                                    PGData.currentCards.firstOrNull { it.cardId == data.cardId }?.update(data)
                                    try {
                                        val adapter = boardView?.getColumnAdapter(columnIndex) as KanbanItemAdapter
                                        activity?.runOnUiThread {
                                            adapter.notifyItemChanged(row)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                        // ── Card Moved ──
                        PlanMessage.MOVE_CARD -> {
                            // Works out the from and to positions before moving. The target card
                            // is the one the moved card is placed in front of.
                            val movedCard = PGData.currentCards.first { it.cardId == mqttMsg.value }
                            val cardListId = movedCard.listId
                            val fromColumn = boardView!!.findColumnIndex(cardListId)
                            var fromRow = boardView!!.findCardPosition(cardListId, mqttMsg.value)
                            val toColumn = boardView!!.findColumnIndex(mqttMsg.targetListId)
                            var toRow = boardView!!.findCardPosition(mqttMsg.targetListId, mqttMsg.targetCardId)
                            // A card not found in its column is taken as sitting after the last
                            // item. A missing target card means the end of the target column.
                            if (fromRow < 0) {
                                fromRow = boardView!!.getItemCount(fromColumn)
                            }
                            if (toRow < 0) {
                                toRow = boardView!!.getItemCount(toColumn)
                            }
                            // Within one column, taking the card out first shifts later rows up by
                            // one. Example: moving row 1 in front of the card at row 4 gives toRow
                            // 3, where that card sits once row 1 is out.
                            if (fromColumn == toColumn && toRow > fromRow) {
                                toRow--
                            }
                            Logger.logDebug("BoardMQTT", "move card => $fromColumn, $fromRow, $toColumn, $toRow")
                            // A negative index remains only when a column was not found. The move
                            // is then logged and skipped.
                            if (fromColumn < 0 || fromRow < 0 || toColumn < 0 || toRow < 0) {
                                Logger.logError("BoardMQTT", "position error => $fromColumn, $fromRow, $toColumn, $toRow")
                                return
                            }
                            // The card's list id changes before moveItem, so the data and the view
                            // agree once the move is drawn.
                            activity?.runOnUiThread {
                                movedCard.listId = mqttMsg.targetListId
                                boardView?.moveItem(fromColumn, fromRow, toColumn, toRow, true)
                            }
                        }
                        // ── List Added ──
                        PlanMessage.ADD_LIST -> {
                            // The new list, whose id is in level, is fetched. A list already in
                            // PGData is ignored. Otherwise addList adds it to both PGData
                            // collections with an empty column.
                            BoardProcess.getInstance().loadBoardList(iBoardMenu.currentTab, mqttMsg.level) { result ->
                                val data = result.data
                                try {
                                    val existing = PGData.currentCardLists.firstOrNull { data != null && it.listId == data.listId }
                                    if (existing != null) return@loadBoardList
                                    addList(result.data!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // ── List Moved ──
                        PlanMessage.MOVE_LIST -> {
                            // The list in level moves in front of targetListId. Example: column 1
                            // moved before column 4 lands at index 3, because taking column 1 out
                            // shifts the later columns left.
                            val column3 = boardView!!.findColumnIndex(mqttMsg.level)
                            var targetColumn = boardView!!.findColumnIndex(mqttMsg.targetListId)
                            if (targetColumn > column3) {
                                targetColumn--
                            }
                            Logger.logDebug("BoardMQTT", "move list => Column = $column3, target = $targetColumn")
                            activity?.runOnUiThread {
                                boardView?.moveColumn(column3, targetColumn)
                            }
                        }
                        // ── List moved between boards ──
                        PlanMessage.MOVE_LIST_TO_ANOTHER -> {
                            // When count is not this board, only the receiving board (offset)
                            // acts: it loads the list and its cards and adds a column. The board
                            // the list left removes its column below.
                            if (mqttMsg.count != iBoardMenu.currentTab) {
                                if (mqttMsg.offset != iBoardMenu.currentTab) {
                                    return
                                }
                                BoardProcess.getInstance().loadBoardList(mqttMsg.offset, mqttMsg.level) { result ->
                                    if (result.code == PGCode.SUCCESS) {
                                        val data = result.data
                                        if (data != null) {
                                            PGData.currentCardLists.add(data)
                                            // The list enters PGData before its cards are loaded.
                                            // The column appears only once the cards arrive, and
                                            // those cards are added to PGData too.
                                            BoardProcess.getInstance().getCardsInList(mqttMsg.offset, mqttMsg.level) { cardsResult ->
                                                val cards = cardsResult?.data
                                                if (cards != null) {
                                                    PGData.currentCards.addAll(cards)
                                                    addColumn(data, cards)
                                                }
                                            }
                                        }
                                    }
                                }
                                return
                            }
                            activity?.runOnUiThread {
                                removeColumn(mqttMsg.level)
                            }
                        }
                        // ── List Updated (title / colour) ──
                        PlanMessage.UPDATE_LIST -> {
                            // The header is found before the load. In the callback, colour and
                            // title are each changed only when the fresh value is non-empty, so
                            // blank values keep the old ones.
                            val header = boardView?.findHeaderView(mqttMsg.level)
                            Logger.logDebug(TAG, "===> header=$header, listId=${header?.listId}, title=${header?.title}")
                            BoardProcess.getInstance().loadBoardList(iBoardMenu.currentTab, mqttMsg.level) { result ->
                                if (result.code == PGCode.SUCCESS) {
                                    val data = result.data
                                    activity?.runOnUiThread {
                                        if (data != null) {
                                            val color = data.color
                                            if (color != null && color.isNotEmpty()) {
                                                header?.setBackgroundColor(data.color!!)
                                            }
                                        }
                                        if (data != null) {
                                            val title = data.title
                                            if (title != null && title.isNotEmpty()) {
                                                header?.title = data.title
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // ── List Removed from board ──
                        PlanMessage.DELETE_LIST -> {
                            // removeColumn also drops the list from both PGData list collections.
                            activity?.runOnUiThread {
                                removeColumn(mqttMsg.level)
                            }
                        }
                        PlanMessage.ARCHIVE_LIST -> {
                            boardView!!.findColumnIndex(mqttMsg.level)
                            activity?.runOnUiThread {
                                removeColumn(mqttMsg.level)
                            }
                        }
                        PlanMessage.RESTORE_LIST -> {
                            // Restores a list the same way as a list arriving from another board:
                            // the list first, then its cards, then a column.
                            BoardProcess.getInstance().loadBoardList(iBoardMenu.currentTab, mqttMsg.level) { result ->
                                if (result.code == PGCode.SUCCESS) {
                                    val data = result.data
                                    if (data != null) {
                                        PGData.currentCardLists.add(data)
                                        BoardProcess.getInstance().getCardsInList(iBoardMenu.currentTab, mqttMsg.level) { cardsResult ->
                                            val cards = cardsResult?.data
                                            if (cards != null) {
                                                PGData.currentCards.addAll(cards)
                                                addColumn(data, cards)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // ── Labels ──
                        PlanMessage.ADD_LABEL -> {
                            // Labels added by this user are dropped here, because ADD_LABEL is not
                            // in the skip list at the top.
                            if (mqttMsg.plan_id == PlanMessage.PLAN_TOPIC && mqttMsg.sequence_no == PrefUtil.getUid(
                                    App.appContext
                                )
                            ) {
                                return
                            }
                            // The colour id is mapped to a team colour value, and an unknown id
                            // gives an empty value. Label messages change only PGData; no view is
                            // redrawn.
                            val color = PGData.pgTeamLabelColors.firstOrNull { it.id == mqttMsg.colorId }
                            val value = color?.value ?: ""
                            val label = PGBoardLabel(mqttMsg.labelId, mqttMsg.labelName, value, mqttMsg.colorId, 0, 0, null)
                            PGData.currentLabels.add(label)
                        }
                        PlanMessage.UPDATE_LABEL -> {
                            // An unknown label id makes the update do nothing.
                            val label = PGData.currentLabels.firstOrNull { it.labelId == mqttMsg.labelId }
                            val color = PGData.pgTeamLabelColors.firstOrNull { it.id == mqttMsg.colorId }
                            val colorValue = color?.value ?: ""
                            if (label == null) {
                                return
                            }
                            label.colorId = mqttMsg.colorId
                            label.labelName = mqttMsg.labelName
                            label.labelColor = colorValue
                        }
                        PlanMessage.DELETE_LABEL -> {
                            val label = PGData.currentLabels.firstOrNull { it.labelId == mqttMsg.labelId }
                            if (label != null) {
                                PGData.currentLabels.remove(label)
                            }
                        }
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Hands the list id to the host's selectTab. This is the menu's edit-title action.
     */
    private fun selectMenuListId(listId: Int) {
        iBoardMenu.selectTab(listId)
    }

    // ──────────────── Menu Actions ─────────────────

    private fun confirmArchiveColumn(column: Int) {
        // The archive runs only after the user confirms. Loading is shown for the request and
        // hidden whatever the result.
        NotificationHelper.showConfirmDialog(
            getString(R.string.text_confirm),
            getString(R.string.text_want_to_archive_this_column),
            activity as Activity,
            {
                iBoardMenu.showLoading()
                // The argument is a list id despite its name. On success it is turned into a
                // column position, and the column is removed only if found. Unlike the delete
                // path, the PGData lists are not touched here.
                BoardProcess.getInstance().archiveList(iBoardMenu.currentTab, column) { result ->
                    if (result.code == PGCode.SUCCESS) {
                        val position = boardView?.findColumnIndex(column) ?: -1
                        if (position > -1) {
                            boardView?.removeColumn(position)
                        }
                    }
                    iBoardMenu.hideLoading()
                }
            },
            { }
        )
    }

    private fun confirmDeleteColumn(column: Int) {
        NotificationHelper.showConfirmDialog(
            getString(R.string.text_confirm),
            getString(R.string.text_want_to_delete_this_column),
            activity as Activity,
            {
                iBoardMenu.showLoading()
                // On success, removeColumn drops the column and the list from both PGData
                // collections.
                BoardProcess.getInstance().deleteCardList(iBoardMenu.currentTab, column) { result ->
                    if (result.code == PGCode.SUCCESS) {
                        removeColumn(column)
                    }
                    iBoardMenu.hideLoading()
                }
            },
            { }
        )
    }

    private fun startMoveColumn(column: Int) {
        // Opens the channel picker for a single choice of either type. It passes the list id, plus
        // the current board id as selectIds, and the host starts it with request code 20001.
        val intent = Intent(context, SelectChannelActivity::class.java)
        intent.action = IntentKeys.actionSelectOne
        intent.putExtra(IntentKeys.channelType, SelectChannelActivity.TYPE_BOTH)
        intent.putExtra(IntentKeys.boardListId, column)
        intent.putExtra(IntentKeys.selectIds, intArrayOf(iBoardMenu.currentTab))

        iBoardMenu.startActivityForResultSlide(intent, 20001)
    }

    // ──────────────── Kanban helpers ─────────────

    /** Add a regular Kanban column with cards */
    private fun addColumn(list: PGCardListItem, entirePGCard: ArrayList<PGCardItem>) {
        // Only cards whose listId matches this list go into the column, in the order they have in
        // PGData.
        val tempCardList = ArrayList<PGCardItem>()
        for (item in entirePGCard) {
            if (item.listId == list.listId) tempCardList.add(item)
        }

        val adapter = KanbanItemAdapter(list.listId, tempCardList, R.layout.kanban_column_item, R.id.item_layout, true)
        val header = ColumnHeaderView(context!!, list.listId)
        header.title = list.title.toString()
        // The header counts the column's completed cards and all its cards, again on each change of the column
        val counter = object : RecyclerView.AdapterDataObserver() {
            // Recounts from the adapter's items on every change. Example: 5 items, 2 of them with
            // complete 1, show a total of 5 and a completed count of 2. All three range events
            // lead here.
            override fun onChanged() {
                header.totalCount = adapter.itemCount
                header.completedCount = adapter.items.count { it.complete == 1 }
            }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        }
        adapter.registerAdapterDataObserver(counter)
        // Called by hand once, because registering an observer does not fire it.
        counter.onChanged()
        // The list colour is applied only when it is a non-empty string.
        if (list.color != null && list.color!!.isNotEmpty()) {
            header.setBackgroundColor(list.color!!)
        }

        // With isTabSelected, the header shows the option button that opens the column menu.
        // Otherwise a blank view takes its place.
        if (iBoardMenu.isTabSelected) {
            header.viewBlank.visibility = View.GONE
            header.btnOption.visibility = View.VISIBLE
            header.btnOption.setOnClickListener { v -> showColumnMenu(v, list.listId) }
        } else {
            header.viewBlank.visibility = View.VISIBLE
            header.btnOption.visibility = View.GONE
        }

        val tail = ColumnTailView(context!!, kanbanCallback!!, list.listId, list.title)
        // The sizes come from dimension resources in pixels. The numbers after ?: are used only
        // when there is no context.
        val listPaddingTop = context?.resources?.getDimensionPixelSize(R.dimen.kanban_list_padding_top) ?: 14
        val listPaddingBottom = context?.resources?.getDimensionPixelSize(R.dimen.kanban_list_padding_bottom) ?: 14
        val listHeaderHeight = context?.resources?.getDimensionPixelSize(R.dimen.kanban_list_header_height) ?: 50
        val listTailHeight = context?.resources?.getDimensionPixelSize(R.dimen.kanban_list_tail_height) ?: 50

        // The tail and its height only count when the board can be edited
        val tailVisible = iBoardMenu.isTabSelected

        // Top padding is header height plus list top padding. Bottom padding is tail height, when
        // the tail is shown, plus list bottom padding. Example: 50 + 14 = 64 on top, and either 64
        // or 14 at the bottom.
        boardView!!.setColumnPadding(listHeaderHeight + listPaddingTop, (if (tailVisible) listTailHeight else 0) + listPaddingBottom)
        boardView!!.addColumnView(adapter, header, header, false, if (tailVisible) tail else null, iBoardMenu.isTabSelected)
    }

    /** Adds the column that holds the add-list view */
    private fun addBlankColumn() {
        // Uses list id -1 and an empty card list. Its header is the add-list view, and it has no
        // tail.
        val tempCardList = ArrayList<PGCardItem>()
        val adapter = KanbanItemAdapter(-1, tempCardList, R.layout.kanban_column_item, R.id.item_layout, false)
        val addColumnView = AddColumnView(context!!, kanbanCallback!!)
        boardView!!.addColumn(adapter, addColumnView, null, false)
    }

    // ──────────────── Data sync / refresh ─────────────

    fun scrollToColumnOnLayout(listId: Int) {
        // Runs once, on the next global layout. It resets the board layout, removes itself so
        // later layouts don't repeat it, and then scrolls to the list unless the id is -1.
        boardView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetBoardLayout()
                boardView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (listId != -1) {
                    scrollToColumn(listId)
                }
            }
        })
    }

    /**
     * Jumps to the column of the given list without animation.
     */
    fun scrollToColumn(listId: Int) {
        val column = boardView!!.findColumnIndex(listId)
        boardView!!.scrollToColumnAt(column, false)
    }

    /**
     * Nothing changes when the list has no column. Otherwise the column is removed, along with the
     * list in both PGData collections.
     */
    fun removeColumn(listId: Int) {
        val column = boardView!!.findColumnIndex(listId)
        if(column > -1) {
            boardView?.removeColumn(column)
            PGData.currentCardLists.removeAll { it.listId == listId }
            PGData.pgTeamCardlists.removeAll { it.listId == listId }
        }
    }

    /**
     * The card enters PGData first. A missing completion value is passed to addItem as 0.
     */
    fun addCard(newCard: PGCardItem) {
        PGData.currentCards.add(newCard)
        val listId = newCard.listId
        val complete = if(newCard.complete != null) newCard.complete else 0
        boardView!!.addItem(listId, complete!!, newCard, true)
    }

    /**
     * A new list starts with no cards, so its column is built from an empty list.
     */
    fun addList(newCardList: PGCardListItem) {
        PGData.currentCardLists.add(newCardList)
        PGData.pgTeamCardlists.add(newCardList)
        addColumn(newCardList, ArrayList())
    }

    fun resetBoardLayout() {
        boardView!!.resetLayout()
    }

    /**
     * Null until onCreateView has run.
     */
    fun getBoardView(): BoardView? {
        return boardView
    }

    /**
     * Reached through BoardProcess. The row is found first, then view and data are removed
     * together on the UI thread.
     */
    override fun onCardDeleted(channel_id: Int, card_id: Int) {
        // A card no longer on the board is left alone.
        val deletedCard = PGData.currentCards.firstOrNull { it.cardId == card_id } ?: return
        val column = boardView!!.findColumnIndex(deletedCard.listId)
        val row = boardView!!.findCardPosition(deletedCard.listId, card_id)
        if (activity != null) {
            activity!!.runOnUiThread {
                boardView?.removeItem(column, row)
                PGData.currentCards.remove(deletedCard)
            }
        }
    }

    /**
     * Does nothing; the board does not change on this callback.
     */
    override fun onCardCreated(card: PGCardItem) {
    }

    /**
     * The card's list gives the column. On the UI thread, the board updates the item, then the
     * adapter's moveCard places the card by its new completion value, starting from its current
     * index.
     */
    override fun onCardCompleted(channel_id: Int, card_id: Int, complete: Int) {
        val completeCard = PGData.currentCards.first { it.cardId == card_id }
        val cardListId = completeCard.listId
        val column = boardView!!.findColumnIndex(cardListId)
        if (activity != null) {
            activity!!.runOnUiThread {
                boardView!!.updateItem(cardListId, complete, completeCard, true)
                val adapter = boardView?.getColumnAdapter(column) as KanbanItemAdapter
                adapter.moveCard(completeCard, complete, adapter.indexOfItem(completeCard))
            }
        }
    }

    /**
     * Copies the visible state of a card view onto its drag view.
     */
    fun copyDragViewState(clickedView: View, dragView: View, ref: String) {
        // Copies each part of the card view to the drag view: texts, visibilities and the image.
        // Both views must contain every id used here, because findViewById results are used
        // without checks.
        val textTitle = dragView.findViewById<TextView>(R.id.cardTitle)
        val clickedTitle = clickedView.findViewById<TextView>(R.id.cardTitle)
        textTitle.text = clickedTitle.text

        val cardImage = dragView.findViewById<ImageView>(R.id.cardImage)
        cardImage.visibility = clickedView.findViewById<ImageView>(R.id.cardImage).visibility
        if (cardImage.visibility == View.VISIBLE) {
            // The image URL is read from the tag of the cardImageTag view and loaded with Glide
            // into the drag image.
            Glide.with(App.appContext)
                .load(clickedView.findViewById<View>(R.id.cardImageTag).tag.toString())
                .into(dragView.findViewById<ImageView>(R.id.cardImage))
        }

        dragView.findViewById<View>(R.id.pin).visibility = clickedView.findViewById<View>(R.id.pin).visibility
        if (dragView.findViewById<View>(R.id.pin).visibility == View.VISIBLE) {
            val pinColor = clickedView.findViewById<View>(R.id.pin).tag
            if (pinColor != null) {
                // The pin tag holds a colour as a decimal integer string, which is parsed and set
                // as the background.
                dragView.findViewById<View>(R.id.pin).setBackgroundColor(Integer.parseInt(pinColor.toString()))
            }
        }

        dragView.findViewById<ConstraintLayout>(R.id.layoutLabelAndAction).visibility =
            clickedView.findViewById<ConstraintLayout>(R.id.layoutLabelAndAction).visibility

        dragView.findViewById<PGFlowLayout>(R.id.layoutLabels).visibility =
            clickedView.findViewById<PGFlowLayout>(R.id.layoutLabels).visibility
        if (dragView.findViewById<PGFlowLayout>(R.id.layoutLabels).visibility == View.VISIBLE) {
            dragView.findViewById<PGFlowLayout>(R.id.layoutLabels).removeAllViews()
            // Labels are rebuilt: old drag labels are cleared, then each LabelView child of the
            // pressed card is copied by title and colour.
            for (i in 0 until clickedView.findViewById<PGFlowLayout>(R.id.layoutLabels).childCount) {
                val labelView = clickedView.findViewById<ViewGroup>(R.id.layoutLabels).getChildAt(i) as LabelView
                val newLabelView = LabelView(App.appContext, labelView.title, labelView.color)
                newLabelView.bind()
                dragView.findViewById<PGFlowLayout>(R.id.layoutLabels).addView(newLabelView)
            }
        }

        dragView.findViewById<TextView>(R.id.textContent).visibility =
            clickedView.findViewById<TextView>(R.id.textContent).visibility
        dragView.findViewById<TextView>(R.id.textContent).text = clickedView.findViewById<TextView>(R.id.textContent).text

        dragView.findViewById<ConstraintLayout>(R.id.layoutIcons).visibility =
            clickedView.findViewById<ConstraintLayout>(R.id.layoutIcons).visibility
        dragView.findViewById<View>(R.id.layoutDuedate).visibility =
            clickedView.findViewById<View>(R.id.layoutDuedate).visibility
        dragView.findViewById<TextView>(R.id.textDuedate).text = clickedView.findViewById<TextView>(R.id.textDuedate).text
        dragView.findViewById<View>(R.id.iconDependency).visibility =
            clickedView.findViewById<View>(R.id.iconDependency).visibility
        dragView.findViewById<View>(R.id.iconComment).visibility =
            clickedView.findViewById<View>(R.id.iconComment).visibility
        dragView.findViewById<View>(R.id.iconDescription).visibility =
            clickedView.findViewById<View>(R.id.iconDescription).visibility
        dragView.findViewById<View>(R.id.iconAttached).visibility =
            clickedView.findViewById<View>(R.id.iconAttached).visibility

        val assignIds = intArrayOf(
            R.id.imageAssigned0,
            R.id.imageAssigned1,
            R.id.imageAssigned2,
            R.id.imageAssigned3,
            R.id.imageAssigned4,
            R.id.imageAssigned5
        )
        // Each of the six assignee views copies only its visibility. The seventh is a text view,
        // so it also copies its text.
        for (id in assignIds) {
            dragView.findViewById<View>(id).visibility = clickedView.findViewById<View>(id).visibility
        }
        dragView.findViewById<TextView>(R.id.imageAssigned6).visibility =
            clickedView.findViewById<TextView>(R.id.imageAssigned6).visibility
        dragView.findViewById<TextView>(R.id.imageAssigned6).text =
            clickedView.findViewById<TextView>(R.id.imageAssigned6).text

        dragView.findViewById<Switch>(R.id.switchComplete).isChecked = clickedView.findViewById<Switch>(R.id.switchComplete).isChecked
        // The card background follows the copied switch: white when checked,
        // board_card_gray_completed when not.
        dragView.findViewById<CardView>(R.id.card).setCardBackgroundColor(
            ContextCompat.getColor(context!!,
                if (dragView.findViewById<Switch>(R.id.switchComplete).isChecked) R.color.white
                else R.color.board_card_gray_completed
            )
        )

        // Only card drags copy the elevation and allow up to 40. Column copies keep the layout's
        // elevation.
        if (ref == "card") {
            val parent = dragView.findViewById<CardView>(R.id.card)
            val child = clickedView.findViewById<CardView>(R.id.card)
            parent.maxCardElevation = 40f
            parent.cardElevation = child.cardElevation
        }
    }

    // ─────────────── Drag Item Inner Classes ────────────────────────────────
    inner class CardDragItem(context: Context, layoutId: Int, activity: Activity) :
        BaseDragItem(context, layoutId, true) {
        /**
         * Filled in from the pressed card before the drag view is shown.
         */
        override fun onClicked(clickedView: View, dragView: View) {
            copyDragViewState(clickedView, dragView, "card")
        }

        override fun onPickedUp(dragView: View) {
            val view   = dragView.findViewById<View>(R.id.card) as CardView
            // ObjectAnimator drives setCardElevation, lowering the drag card to 6 over 250 ms with
            // deceleration.
            val anim = ObjectAnimator
                .ofFloat(view, "CardElevation", view.cardElevation, 6f)
                .also {
                    it.interpolator = DecelerateInterpolator()
                    it.duration = 250
                }
            anim.start()
        }

        override fun onMoving(clickedView: View, dragView: View) {
            val dragCard  = dragView.findViewById<View>(R.id.card) as CardView
            val clickCard = clickedView.findViewById<View>(R.id.card) as CardView

            // The drag view gets the pressed view's measured size plus the extra padding its card
            // has. Example: width 300, with drag card padding 12 on each side and pressed card
            // padding 4 on each side, gives 300 + 8 + 8 = 316.
            val width =
                (dragCard.paddingLeft - clickCard.paddingLeft) +
                        (dragCard.paddingRight - clickCard.paddingRight) +
                        clickedView.measuredWidth

            val height =
                (dragCard.paddingTop - clickCard.paddingTop) +
                        (dragCard.paddingBottom - clickCard.paddingBottom) +
                        clickedView.measuredHeight

            dragView.layoutParams = FrameLayout.LayoutParams(width, height)

            // Measured at exactly that size so its measured size matches the new layout params at
            // once.
            dragView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
        }

        /**
         * Raises the card elevation back to 40 over 250 ms on release.
         */
        override fun onDropped(dragView: View) {
            val view   = dragView.findViewById<View>(R.id.card) as CardView
            val anim = ObjectAnimator.ofFloat(view, "CardElevation", view.cardElevation, 40f)
            anim.interpolator = DecelerateInterpolator()
            anim.duration = 250
            anim.start()
        }
    }

    /**
     * A column drag shows a copy of the column's header title and its visible cards inside a
     * scroll view.
     */
    inner class ColumnDragItem(context: Context, layoutId: Int) :
        BaseDragItem(context, layoutId, false) {

        init {
            isScrollable = false
        }

        override fun onClicked(clickedView: View, dragView: View) {

            // Assumes the pressed column is a LinearLayout, with the header at child 0 and the
            // card RecyclerView at child 1. A different layout makes these casts throw.
            val view = clickedView as LinearLayout
            val header = view.getChildAt(0)                           // header layout
            val listView = view.getChildAt(1) as RecyclerView // card list

            // Find the header & scroll container inside drag view
            val dragHeader = dragView.findViewById<View>(R.id.drag_header) as CardView
            val scrollView = dragView.findViewById<View>(R.id.drag_scroll_view) as ScrollView
            val dragList   = dragView.findViewById<View>(R.id.drag_list) as LinearLayout


            /* ---------------- Header ---------------- */

            dragList.removeAllViews()

            // Title
            val headerTitle = dragHeader.findViewById<View>(R.id.textBoardListTitle) as TextView
            val clickedTitle = header.findViewById<View>(R.id.textBoardListTitle) as TextView
            headerTitle.text = clickedTitle.text

            /* ---------------- Cards ---------------- */

            for (i in 0 until listView.childCount) {

                // Only attached RecyclerView children are copied, so the drag shows just the cards
                // on screen, each in a fresh card layout.
                val cardView: View =
                    View.inflate(dragView.context, R.layout.kanban_column_item, null)

                copyDragViewState(
                    listView.getChildAt(i),
                    cardView,
                    "list"
                )

                dragList.addView(cardView)

                // Preserve scroll position
                if (i == 0) {
                    val firstCard = listView.getChildAt(i)
                    // Offsets the copy by the first visible card's top. If that card starts 40 px
                    // above the list, scrollY becomes 40, and the copies line up with the list.
                    scrollView.scrollY = -firstCard.top
                }
            }

            // Pivot for scale animation
            dragView.pivotY = 0f
            // Scaling pivots on the top centre of the column, so shrinking pulls it up and in from
            // both sides.
            dragView.pivotX = clickedView.measuredWidth / 2f
        }

        override fun onPickedUp(dragView: View) {
            super.onPickedUp(dragView)
            // Grows back to full size when picked up. onDropped shrinks it to 0.9.
            dragView.animate().scaleX(1f).scaleY(1f).start()
        }

        override fun onDropped(dragView: View) {
            super.onDropped(dragView)
            dragView.animate().scaleX(0.9f).scaleY(0.9f).start()
        }
    }

    // ──────────────── Overflow Menu ──────────────────────────────────

    fun showColumnMenu(anchor: View, listId: Int) {
        // Each menu item calls one action with the list id. The listener returns false in every
        // case.
        val popupMenu = PopupMenu(context, anchor)
        popupMenu.menuInflater.inflate(R.menu.menu_card_list, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_card_list_archive -> confirmArchiveColumn(listId)
                R.id.menu_card_list_delete -> confirmDeleteColumn(listId)
                R.id.menu_card_list_move -> startMoveColumn(listId)
                R.id.menu_edit_title -> selectMenuListId(listId)
            }
            false
        }
        popupMenu.show()
    }

    /**
     * The list id is turned into a column. With no such column nothing happens; otherwise the
     * column's adapter redraws all its rows.
     */
    fun notifyColumnChanged(listId: Int) {
        val column = boardView?.findColumnIndex(listId) ?: -1
        if(column > -1) {
            val adapter = boardView?.getColumnAdapter(column)
            adapter?.notifyDataSetChanged()
        }
    }

}
