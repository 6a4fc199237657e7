/*
 * Shows a grid of color buttons for team label colors and reports the picked color through a
 * listener. Construction inflates the button layout, reads the modeAll flag from the styled
 * attributes and tints the buttons. The same tinting pass runs again from onDraw, so the buttons
 * follow the shared color list and the current labels whenever this view is drawn. Unless modeAll
 * is set, colors already taken by a current label are greyed out and do nothing when tapped. A
 * click passes the color's id and value string to whichever listener is set at that moment.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.StyleableAttrs;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGBoardLabel;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGLabelColor;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGColorPicker extends LinearLayout {
    /**
     * Has no initial value; getColor throws an uninitialized-property exception until setColor has
     * run.
     */
    @NotNull
    public String color;
    @Nullable
    private ColorSelectedListener callback;
    @NotNull
    private View layout;
    /**
     * Read from the first entry of the styleable array, default false; true lets every color be
     * picked even if a label already uses it.
     */
    private boolean modeAll;

    public PGColorPicker(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGColorPicker(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching and added by addView below, so the root is held in layout
        // before any button is looked up in it.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.widget_pg_colorpicker, this, false);
        this.layout = view;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PGColorPicker, defStyleAttr, 0);
        this.modeAll = typedArray.getBoolean(0, false);
        typedArray.recycle();
        Log.d("PGColorPicker", "constructor ============================> modeAll=" + this.modeAll);

        addView(layout);

        layout.setWillNotDraw(false);

        refreshColors(context);
    }

    // Tints the first 20 color buttons; unless modeAll is set, colors already used by a label are greyed out and not selectable.
    public final void refreshColors(@NotNull Context context) {
        Log.d("PGColorPicker", "onDraw ============================> modeAll=" + this.modeAll);
        Iterator it = PGData.Companion.getPgTeamLabelColors().iterator();
        int i = 0;
        while (i < 20 && it.hasNext()) {
            Object next = it.next();
            PGLabelColor labelColor = (PGLabelColor)next;
            // Buttons are matched to colors by position: the i-th color in the shared list paints
            // the view with id "color" + i, so the layout must hold an ImageButton for each id
            // from color0 up to one less than the smaller of 20 and the list size.
            int identifier = context.getResources().getIdentifier(new StringBuilder()
                    .append("color")
                    .append(i)
                    .toString(), "id", context.getPackageName());
            ImageButton imageButton = this.layout.findViewById(identifier);
            Log.d("PGColorPicker", new StringBuilder()
                    .append("picker =========> ").append(imageButton).toString());

            boolean isDisabled = false;
            if(!modeAll) {
                Iterator labelIterator = PGData.Companion.getCurrentLabels().iterator();
                PGBoardLabel usedLabel = null;
                while (labelIterator.hasNext()) {
                    PGBoardLabel boardLabel = (PGBoardLabel) labelIterator.next();
                    // Compares the label's color id with this color's id as ints, and the first
                    // match is enough; for example, a label with colorId 5 greys out whichever
                    // button carries the color with id 5, whatever its position.
                    if ((boardLabel.getColorId() == (labelColor.getId()))) {
                        usedLabel = boardLabel;
                        break;
                    }
                }

                if (usedLabel != null) {
                    isDisabled = true;
                }
            }

            if(isDisabled) {
                imageButton.setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.SRC_IN);
                // A later refresh that finds the color free again tints the button and installs a
                // new listener.
                imageButton.setOnClickListener(null);
            }else {
                imageButton.setColorFilter(Color.parseColor(labelColor.getValue()), PorterDuff.Mode.SRC_IN);

                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The callback is read at click time, so a listener set after construction
                        // still receives clicks; with none set the click is ignored.
                        ColorSelectedListener callback = PGColorPicker.this.getCallback();
                    if(callback != null) {
                        callback.onColorSelected(labelColor.getId(), labelColor.getValue());
                    }
                    }
                });
            }
            i++;
        }
    }


    public interface ColorSelectedListener {
        void onColorSelected(int colorId, @NotNull String colorValue);
    }

    @Nullable
    public final ColorSelectedListener getCallback() {
        return this.callback;
    }

    @NotNull
    public final String getColor() {
        String str = this.color;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("color");
        throw null;
    }

    @NotNull
    public final View getLayout() {
        return this.layout;
    }

    public final boolean getModeAll() {
        return this.modeAll;
    }

    @Override
    protected void onDraw(@Nullable Canvas canvas) {
        // Each draw invalidates the inflated child and re-runs refreshColors with this view's own
        // context, so a change in the label list is applied on the next draw of this view.
        this.layout.invalidate();
        Context context = getContext();
        refreshColors(context);
    }

    public final void setCallback(@Nullable ColorSelectedListener callback) {
        this.callback = callback;
    }

    public final void setColor(@NotNull String str) {
        this.color = str;
    }

    public final void setLayout(@NotNull View view) {
        this.layout = view;
    }

    public final void setModeAll(boolean modeAll) {
        this.modeAll = modeAll;
    }
}
