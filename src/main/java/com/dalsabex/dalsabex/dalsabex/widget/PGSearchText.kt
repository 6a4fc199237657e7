/*
 * Search box built from an inflated layout that holds a text field, a search button and a clear
 * button. The constructor steps run in a fixed order: inflateLayout binds the lateinit views,
 * bindListeners attaches to them, and applyAttributes sets the hint. Typing swaps which button is
 * visible. The clear button empties the field and brings the search button back. Callers read the
 * text with getText or subscribe with addOnTextChangedListener.
 */
package com.dalsabex.dalsabex.dalsabex.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.StyleableAttrs

class PGSearchText: LinearLayoutCompat {

    constructor(context:Context, attrs: AttributeSet?):this(context, attrs, 0)
    /**
     * bindListeners and applyAttributes both use mainText. Running them before inflateLayout would
     * throw UninitializedPropertyAccessException.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        inflateLayout(context)
        bindListeners()
        applyAttributes(attrs, defStyleAttr)
    }

    lateinit var mainText:AppCompatEditText
    lateinit var searchButton:AppCompatImageButton
    lateinit var clearButton:AppCompatImageButton
    lateinit var imm:InputMethodManager

    private fun inflateLayout(c: Context) {
        val inflator = LayoutInflater.from(c)
        // Passing this as parent with attachToRoot false gives the view this layout's params, and
        // the view is then added explicitly.
        val view = inflator.inflate(R.layout.widget_pg_searchtext, this, false)

        // The InputMethodManager is stored for callers, since nothing in this class uses it.
        imm = c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        setView(view)
        addView(view)
    }

    private fun bindListeners() {
        mainText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The choice depends on whether the field holds any text after this change.
                toggleButtons(s.isNullOrEmpty())

            }
        })


        clearButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // setText fires the watcher above with empty text, so the explicit toggle after it
                // ends in the same state.
                mainText.setText("")
                toggleButtons(true)
            }
        })

    }


    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PGSearchText, defStyleAttr, 0)
        var i = 0
        val len = typedArray.indexCount

        // indexCount and getIndex cover only the attributes actually set. Index 0 is the hint,
        // read as a string resource that falls back to default_string_resource.
        while(i < len){
            val attr = typedArray.getIndex(i)
            when(attr){
                0-> mainText.setHint(typedArray.getResourceId(attr, R.string.default_string_resource))
            }
            i++
        }

        typedArray.recycle()
    }

    // Shows the search button when true, otherwise the clear button
    private fun toggleButtons(visible: Boolean){
        // Example: typing "a" passes false, which hides search and shows clear. Deleting back to
        // empty passes true, which hides clear and shows search.
        var b:AppCompatImageButton

        if(visible){

            clearButton.visibility = View.GONE
            b = searchButton
        }else{
            searchButton.visibility = View.GONE
            b = clearButton
        }

        b.visibility = View.VISIBLE
    }

    private fun setView(view: View) {

        mainText = view.findViewById(R.id.pgSearchMainText)
        searchButton = view.findViewById(R.id.pgSearchButton)
        clearButton = view.findViewById(R.id.pgSearchClearButton)
    }


    /**
     * Forwards every text change to the callback as a String, and its before and after callbacks
     * do nothing. A null sequence reaches the callback as "null" through Kotlin's nullable
     * toString.
     */
    class SearchTextWatcher(onTxtChange: (String) -> Unit) : TextWatcher {

        private val listener = onTxtChange

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val str: String = s.toString()
            listener(str)
        }


    }

    /**
     * Each call adds another watcher alongside the internal one. None are ever removed, so
     * repeated calls stack callbacks.
     */
    fun addOnTextChangedListener(onTxtChange: (String) -> Unit){
       this.mainText.addTextChangedListener(SearchTextWatcher(onTxtChange))
    }

    /**
     * Returns a String snapshot, and later edits do not change it.
     */
    fun getText():String{
       return mainText.text.toString()
    }
}
