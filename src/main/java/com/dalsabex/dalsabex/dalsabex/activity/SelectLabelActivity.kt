/*
 * Lets the user choose labels and create new ones. initContent flags entries of the shared
 * PGData.currentLabels whose ids arrive in the intent extra, then sets up the picker, the adapter
 * and the listeners in that order. The name input and the color picker fill selectedLabel, and the
 * add button sends it to BoardProcess.updateLabel, appending the returned label as selected. Done
 * returns the adapter's selected ids with RESULT_OK, while close, back and done all clear every
 * select flag and finish.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.ViewIds
import com.dalsabex.dalsabex.dalsabex.adapter.LabelAdapter
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys
import com.dalsabex.dalsabex.dalsabex.data.PGData
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper
import com.dalsabex.dalsabex.dalsabex.widget.PGColorPicker
import com.dalsabex.dalsabex.dalsabex.widget.PGProgressSpinner

class SelectLabelActivity : BaseActivity(), LabelAdapter.ColorPickerProvider {

    lateinit var adapter: LabelAdapter
    lateinit var picker: PGColorPicker
    /**
     * Label being composed in the input; null until text or a color is entered, and set back to
     * null after each create request.
     */
    var selectedLabel: PGReqLabel? = null

    /**
     * Read from the adapter on every access, so it is valid only after setupRecycler.
     */
    private val selectedLabelIds: ArrayList<Int>
        get() = adapter.selectedLabelIds

    /**
     * Empties the color picker frame first, so picker is no longer its child when it is handed
     * out.
     */
    override fun getColorPicker(): PGColorPicker {
            findViewById<FrameLayout>(ViewIds.layoutColorpicker).removeAllViews()
            return picker
        }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_label
    }

    override fun initContent(savedInstanceState: Bundle?) {

        // Requires the label-id extra: a missing intent, extras or value makes this cast throw.
        val labelIds = baseIntent?.extras?.getSerializable(IntentKeys.getLabelIds()) as ArrayList<Int>

        // mark the labels passed through the extra as selected
        for (label in PGData.currentLabels) {
            // Listed ids set select to true and other labels keep their previous flag, e.g. ids
            // [3, 7] touch only labels 3 and 7.
            for (id in labelIds) {
                if (id == label.labelId) {
                    label.select = true
                }
            }
        }

        Log.d("SelectLabelActivity", "labels=" + PGData.currentLabels)

        setupColorPicker()
        setupRecycler()
        setupListeners()
    }

    override fun usesToolbar(): Boolean {
        return false
    }

    override fun onToolbarReady() {

    }

    /**
     * PGData.currentLabels is shared, so every select flag is reset before finishing; otherwise
     * the flags would carry into the next use of the list.
     */
    fun discardSelection() {
        for (label in PGData.currentLabels) {
            label.select = false
        }
        finishWithAnimation()
    }

    /**
     * Back acts like the close button: flags are dropped and no result is set.
     */
    override fun onBackPressed() {
        discardSelection()
    }

    fun resetNewLabelInput() {
        selectedLabel = null
        findViewById<EditText>(ViewIds.addNewLabel).setTextColor(ContextCompat.getColor(baseContext, R.color.font_gray))
        findViewById<EditText>(ViewIds.addNewLabel).setText("")
        findViewById<EditText>(ViewIds.addNewLabel).setBackgroundResource(R.drawable.shape_label_background_stroke)
        // Reset background color
        val background = findViewById<EditText>(ViewIds.addNewLabel).background
        // Removes the tint that applyLabelColor put on the background.
        background.colorFilter = null
    }

    fun confirmSelection() {
        val labels = selectedLabelIds
        // With nothing selected no result is set, so the caller gets the default RESULT_CANCELED;
        // the flags are cleared either way.
        if (labels.size > 0) {
            val i = Intent()
            i.putExtra(IntentKeys.getLabelIds(), labels)
            setResult(RESULT_OK, i)
        }
        discardSelection()
    }

    fun setupRecycler() {

        // The adapter receives this activity, which implements LabelAdapter.ColorPickerProvider.
        adapter = LabelAdapter(this)
        adapter.setLabels(PGData.currentLabels)
        findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
        findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(this)
    }

    /**
     * Sets white text on a filled label shape, tinted with the hex color, e.g. "#FF0000" gives
     * red; Color.parseColor throws on a malformed string.
     */
    fun applyLabelColor(label: EditText, color: String) {
        label.setTextColor(ContextCompat.getColor(baseContext, R.color.font_white))
        label.setBackgroundResource(R.drawable.shape_label_background)
        // set the background color
        label.background.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP)

    }

    fun setupListeners() {

        findViewById<ImageButton>(ViewIds.btnClose).setOnClickListener { discardSelection() }

        findViewById<Button>(ViewIds.btnDone).setOnClickListener { confirmSelection() }

        // Gaining focus attaches picker to the picker frame and aims its callback at this input;
        // losing focus empties the frame.
        findViewById<EditText>(ViewIds.addNewLabel).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Open a color picker
                findViewById<FrameLayout>(ViewIds.layoutColorpicker).addView(picker)
                picker.setCallback(object : PGColorPicker.ColorSelectedListener {
                    override fun onColorSelected(colorId: Int, colorCode: String) {
                        // Create a new label object
                        if (selectedLabel == null) {
                            selectedLabel = PGReqLabel(0, "", colorId)
                        }
                        selectedLabel?.colorId = colorId

                        val input = findViewById<EditText>(ViewIds.addNewLabel)
                        applyLabelColor(input, colorCode)
                    }
                })

            } else {
                // Close the color picker
                findViewById<FrameLayout>(ViewIds.layoutColorpicker).removeAllViews()
            }
        }

        findViewById<EditText>(ViewIds.addNewLabel).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text creates nothing, but an existing label still has its name blanked,
                // which the add check rejects.
                if (s.toString().isNotEmpty()) {
                    if (selectedLabel == null) {
                        selectedLabel = PGReqLabel(0, "", 0)
                    }
                }
                selectedLabel?.labelName = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Checks run in order: no label, colorId 0 meaning no color chosen, then empty name; the
        // first failure shows a toast and stops.
        findViewById<ImageButton>(ViewIds.btnAddNewLabel).setOnClickListener {
            // Add new label
            if (selectedLabel == null) {
                NotificationHelper.showToast(getString(R.string.text_enter_label_name_and_choose_a_color), baseContext)
                return@setOnClickListener
            }

            if (selectedLabel?.colorId == 0) {
                NotificationHelper.showToast(getString(R.string.text_choose_a_label_color), baseContext)
                return@setOnClickListener
            }

            if (selectedLabel?.labelName?.length == 0) {
                NotificationHelper.showToast(getString(R.string.text_enter_label_name), baseContext)
                return@setOnClickListener
            }

            // Start a progress modal
            findViewById<PGProgressSpinner>(ViewIds.foregroundProgress).visibility = View.VISIBLE

            // Send the label creation request

            BoardProcess.getInstance().updateLabel(BoardActivity.currentBoardId, selectedLabel!!) { result ->
                if (result != null && result.code == PGCode.SUCCESS && result.data != null) {
                    // Add the result to array list
                    result.data.select = true
                    PGData.currentLabels.add(result.data)
                    adapter.notifyDataSetChanged()
                }
                // Runs on success and failure alike, so the typed name and color are discarded
                // even when the request fails.
                resetNewLabelInput()
                // Hide the progress modal
                findViewById<PGProgressSpinner>(ViewIds.foregroundProgress).visibility = View.GONE
            }
        }
    }

    /**
     * Takes the picker from the layout and empties the placeholder frame; this must precede
     * setupListeners, which adds picker to a frame.
     */
    fun setupColorPicker() {
        picker = findViewById<View>(ViewIds.pgColorPicker) as PGColorPicker
        findViewById<FrameLayout>(ViewIds.dummyColorpicker).removeAllViews()
    }
}
