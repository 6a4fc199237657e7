/*
 * Wraps a text field in a compound input widget with a message line below it, an optional clear
 * button and an optional show-password toggle. The constructor inflates the layout and binds its
 * child views, attaches the internal text watcher, then applies the XML attributes; this order
 * lets attribute handlers and the initial text reach a field and watcher that are already bound.
 * While the user types, each button shows only when the field holds text, and a visible message is
 * re-checked against the optional regular expression. Callers switch between error and normal
 * styling with applyState and read the entry with getText.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.StyleableAttrs;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGEditText extends LinearLayoutCompat {
    /**
     * Values the imeOptions attribute is compared with in readAttributes; any other value selects
     * the action-none setting.
     */
    @NotNull
    private static final String ACTION_DONE = "actionDone";
    @NotNull
    private static final String ACTION_GO = "actionGo";
    @NotNull
    private static final String ACTION_NEXT = "actionNext";
    @NotNull
    private static final String ACTION_PREVIOUS = "actionPrevious";
    @NotNull
    private static final String ACTION_SEARCH = "actionSearch";
    @NotNull
    private static final String ACTION_SEND = "actionSend";
    @NotNull
    private static final String ACTION_UNSPECIFIED = "actionUnspecified";
    /**
     * Values the edit-mode attribute is compared with; anything other than email or password takes
     * the plain branch.
     */
    @NotNull
    private static final String MODE_EMAIL = "email";
    @NotNull
    private static final String MODE_NORMAL = "normal";
    @NotNull
    private static final String MODE_PASSWORD = "password";
    @NotNull
    public AppCompatImageButton clearButton;
    /**
     * Empty means no condition: isConditionMatched then returns true and the watcher skips
     * re-validation.
     */
    @NotNull
    private String conditionRegExp = "";
    /**
     * Only stored and returned by its accessors; the mode attribute sets the field's input type
     * directly without updating this field.
     */
    @NotNull
    private String editMode = MODE_NORMAL;
    /**
     * Text that showErrorMessage puts into the message line; empty when the attribute is absent.
     */
    @NotNull
    private String errorMessage = "";
    @NotNull
    public AppCompatEditText mainText;
    @NotNull
    public ToggleButton showPasswordButton;
    @NotNull
    public AppCompatTextView subText;
    /**
     * Both default to false, so neither button becomes visible unless the matching attribute or
     * setter turns it on.
     */
    private boolean useClearButton;
    private boolean useShowButton;

    public PGEditText(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGEditText(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflateView must run first, because bindValidation and readAttributes use mainText,
        // which setView assigns from the inflated layout.
        inflateView(context);
        bindValidation();
        // Runs after the watcher is attached, so initial text from the attributes passes through
        // onTextChanged just like typed text.
        readAttributes(attrs, defStyleAttr);
    }

    // Updates the buttons on every change and re-validates once a message is shown.
    private final void bindValidation() {
        // Added in the constructor, so it comes before any watcher a caller adds later through
        // addTextWatcher.
        AppCompatEditText mainText = this.mainText;
        if (mainText != null) {
            mainText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable editable) {
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@Nullable CharSequence charSequence, int start, int before, int count) {
                    // Both buttons use the same test: shown, subject to their use flags, when the
                    // new text is non-empty, and hidden when it is null or empty.
                    boolean z;
                    if (charSequence == null || charSequence.length() == 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    PGEditText.this.setClearButtonVisible(z);
                    if (charSequence == null || charSequence.length() == 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    PGEditText.this.setShowPasswordButtonVisible(z);
                    // The non-empty message line is the signal that a message is shown, and only
                    // then is the text re-validated; for example, with condition "[0-9]+" a shown
                    // error is replaced by an empty line once the text becomes "42", and further
                    // typing changes nothing until some call writes the message line again.
                    if (!Intrinsics.areEqual(PGEditText.this.getConditionRegExp(), "") && !Intrinsics.areEqual(PGEditText.this.getSubText().getText().toString(), "")) {
                        if (!PGEditText.this.isConditionMatched()) {
                            PGEditText.this.showErrorMessage();
                        } else {
                            PGEditText.this.clearSubText();
                        }
                    }
                }
            });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainText");
            throw null;
        }
    }

    /**
     * Inflated unattached, bound by setView, then added as the single child of this layout.
     */
    private final void inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_pg_edittext, this, false);
        setView(view);
        addView(view);
    }

    private final void readAttributes(AttributeSet attributeSet, int defStyle) {
        // getIndex yields positions in the styleable array, so the case numbers follow its entry
        // order; only attributes present in the XML are visited, and the fields keep their
        // defaults otherwise.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.PGEditText, defStyle, 0);
        int n = typedArray.getIndexCount();

        for (int i = 0; i < n; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                // Index 0 is the condition regular expression; a null string is stored as empty,
                // which means no condition.
                case 0: {
                    String str = typedArray.getString(index);
                    if (str == null) {
                        str = "";
                    }
                    this.conditionRegExp = str;
                    break;
                }
                case 1: {
                    // Index 1 is the edit mode; email uses input type 33, the text class plus the
                    // email-address variation.
                    if (Intrinsics.areEqual(typedArray.getString(index), MODE_EMAIL)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setInputType(33);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), MODE_PASSWORD)) {
                        // Password mode masks the text, the same as when the toggle is unchecked.
                        setPasswordMode(true);
                        break;
                    } else {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            // Any other mode value sets this input type and leaves the
                            // transformation method unchanged.
                            editText.setInputType(96);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    }
                }
                case 2: {
                    // Index 2 is the error message text, with null stored as empty.
                    String str = typedArray.getString(index);
                    if (str == null) {
                        str = "";
                    }
                    this.errorMessage = str;
                    break;
                }
                case 3: {
                    AppCompatEditText editText = this.mainText;
                    if (editText != null) {
                        // Index 3 is the hint, read as a string resource id, with the default
                        // string resource used when the value is not a resource.
                        editText.setHint(typedArray.getResourceId(index, R.string.default_string_resource));
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mainText");
                        throw null;
                    }
                }
                case 4: {
                    // Index 4 is the IME action; the numbers passed are EditorInfo's actions: 0
                    // unspecified, 2 go, 3 search, 4 send, 5 next, 6 done, 7 previous, and 1,
                    // action none, for any other string.
                    if (Intrinsics.areEqual(typedArray.getString(index), ACTION_UNSPECIFIED)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(0);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_GO)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(2);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_SEARCH)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(3);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_SEND)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(4);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_NEXT)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(5);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_DONE)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(6);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(typedArray.getString(index), ACTION_PREVIOUS)) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(7);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setImeOptions(1);
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    }
                }
                case 5: {
                    // Index 5 is the initial text: a literal string is used when the attribute
                    // yields one, otherwise the value is read as a string resource id with the
                    // default string resource as fallback.
                    if (typedArray.getString(index) != null) {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setText(typedArray.getString(index));
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    } else {
                        AppCompatEditText editText = this.mainText;
                        if (editText != null) {
                            editText.setText(typedArray.getResourceId(index, R.string.default_string_resource));
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mainText");
                            throw null;
                        }
                    }
                }
                // Indexes 6 and 7 turn on the clear button and the show-password toggle.
                case 6:
                    this.useClearButton = typedArray.getBoolean(index, false);
                    break;
                case 7:
                    this.useShowButton = typedArray.getBoolean(index, false);
                    break;
            }
        }

        // Recycled after the loop, so the array must not be read after this point.
        typedArray.recycle();
    }

    private final void setClearButtonVisible(boolean visible) {
        // 8 is View.GONE and 0 is View.VISIBLE; the button shows only when it is enabled and the
        // text is non-empty.
        int i = 8;
        if (this.useClearButton && visible) {
            AppCompatImageButton button = this.clearButton;
            if (button != null) {
                i = 0;
                button.setVisibility(i);
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("clearButton");
            throw null;
        }
        AppCompatImageButton button2 = this.clearButton;
        if (button2 != null) {

            button2.setVisibility(i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("clearButton");
            throw null;
        }
    }

    private final void setPasswordMode(boolean passwordMode) {
        // Masked mode uses input type 129, the text class plus the password variation, with
        // PasswordTransformationMethod; visible mode uses 145, the text class plus the
        // visible-password variation, with HideReturnsTransformationMethod so the characters show.
        // The typeface is set after the input type, so both modes end with the default typeface.
        if (passwordMode) {
            AppCompatEditText editText = this.mainText;
            if (editText != null) {
                editText.setInputType(129);
                AppCompatEditText editText2 = this.mainText;
                if (editText2 != null) {
                    editText2.setTypeface(Typeface.DEFAULT);
                    AppCompatEditText editText3 = this.mainText;
                    if (editText3 != null) {
                        editText3.setTransformationMethod(new PasswordTransformationMethod());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mainText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mainText");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
                throw null;
            }
        } else {
            AppCompatEditText editText4 = this.mainText;
            if (editText4 != null) {
                editText4.setInputType(145);
                AppCompatEditText editText5 = this.mainText;
                if (editText5 != null) {
                    editText5.setTypeface(Typeface.DEFAULT);
                    AppCompatEditText editText6 = this.mainText;
                    if (editText6 != null) {
                        editText6.setTransformationMethod(new HideReturnsTransformationMethod());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mainText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mainText");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
                throw null;
            }
        }
    }

    private final void setShowPasswordButtonVisible(boolean visible) {
        // Same visibility rule as the clear button, gated by useShowButton instead.
        int i = 8;
        if (this.useShowButton && visible) {
            ToggleButton toggleButton = this.showPasswordButton;
            if (toggleButton != null) {
                i = 0;
                toggleButton.setVisibility(i);
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("showPasswordButton");
            throw null;
        }
        ToggleButton toggleButton2 = this.showPasswordButton;
        if (toggleButton2 != null) {

            toggleButton2.setVisibility(i);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("showPasswordButton");
            throw null;
        }
    }

    private final void setView(View view) {
        // mainText
        View mainTextView = view.findViewById(R.id.pgEditMainText);
        this.mainText = (AppCompatEditText) mainTextView;
        // subText
        View subTextView = view.findViewById(R.id.pgEditSubText);
        this.subText = (AppCompatTextView) subTextView;

        // clearButton
        View clearButtonView = view.findViewById(R.id.pgEditClearButton);
        this.clearButton = (AppCompatImageButton) clearButtonView;
        AppCompatImageButton button = this.clearButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                // Clearing the text fires the watcher with an empty sequence, which hides both
                // buttons.
                @Override
                public final void onClick(View view) {
                    PGEditText.this.getMainText().setText("");
                }
            });

            View showPasswordView = view.findViewById(R.id.pgEditShowPasswordButton);
            this.showPasswordButton = (ToggleButton) showPasswordView;
            ToggleButton toggleButton = this.showPasswordButton;
            if (toggleButton != null) {
                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checked means shown, because the inverse of isChecked is passed to
                        // setPasswordMode.
                        PGEditText.this.setPasswordMode(!isChecked);
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("showPasswordButton");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("clearButton");
            throw null;
        }
    }

    /**
     * Extra watchers run alongside the internal one, which stays attached.
     */
    public final void addTextWatcher(@NotNull TextWatcher textWatcher) {
        AppCompatEditText mainText = this.mainText;
        if (mainText != null) {
            mainText.addTextChangedListener(textWatcher);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainText");
            throw null;
        }
    }

    @NotNull
    public final AppCompatImageButton getClearButton() {
        AppCompatImageButton button = this.clearButton;
        if (button != null) {
            return button;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clearButton");
        throw null;
    }

    @NotNull
    public final String getConditionRegExp() {
        return this.conditionRegExp;
    }

    @NotNull
    public final String getEditMode() {
        return this.editMode;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final AppCompatEditText getMainText() {
        // Throws an uninitialized-property exception instead of returning null if the field was
        // never bound; the other view getters behave the same way.
        AppCompatEditText editText = this.mainText;
        if (editText != null) {
            return editText;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainText");
        throw null;
    }

    @NotNull
    public final ToggleButton getShowPasswordButton() {
        ToggleButton toggleButton = this.showPasswordButton;
        if (toggleButton != null) {
            return toggleButton;
        }
        Intrinsics.throwUninitializedPropertyAccessException("showPasswordButton");
        throw null;
    }

    @NotNull
    public final AppCompatTextView getSubText() {
        AppCompatTextView textView = this.subText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("subText");
        throw null;
    }

    @NotNull
    public final String getText() {
        // Reads the field's Editable on every call, so the result reflects the latest edit.
        AppCompatEditText editText = this.mainText;
        if (editText != null) {
            return String.valueOf(editText.getText());
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainText");
        throw null;
    }

    public final boolean getUseClearButton() {
        return this.useClearButton;
    }

    public final boolean getUseShowButton() {
        return this.useShowButton;
    }

    public final void clearSubText() {
        // Emptying the message line also stops the watcher's re-validation until a message is
        // shown again.
        AppCompatTextView textView = this.subText;
        if (textView != null) {
            textView.setText("");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("subText");
            throw null;
        }
    }

    // An empty regular expression accepts any text.
    public final boolean isConditionMatched() {
        if (!Intrinsics.areEqual(this.conditionRegExp, "")) {

            // The pattern is compiled on each call and must match the whole text: with "[0-9]{4}",
            // "1234" passes and "12345" fails. A malformed expression throws
            // PatternSyntaxException here.
            boolean matches = Pattern.compile(this.conditionRegExp).matcher(this.getText()).matches();
            return matches;
        }

        return true;
    }

    public final void setClearButton(@NotNull AppCompatImageButton clearButton) {
        this.clearButton = clearButton;
    }

    public final void setConditionRegExp(@NotNull String conditionRegExp) {
        this.conditionRegExp = conditionRegExp;
    }

    public final void setEditMode(@NotNull String editMode) {
        this.editMode = editMode;
    }

    public final void setEnterListener(@NotNull TextView.OnEditorActionListener listener) {
        // Replaces any editor action listener on the field; it runs when the keyboard action key
        // chosen by attribute index 4 is pressed.
        AppCompatEditText editText = this.mainText;
        if (editText != null) {
            editText.setOnEditorActionListener(listener);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainText");
            throw null;
        }
    }

    public final void setErrorMessage(@NotNull String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setMainText(@NotNull AppCompatEditText editText) {
        // The internal watcher and editor action listener stay on the previous field; a view set
        // here has none until they are added again.
        this.mainText = editText;
    }

    public final void setShowPasswordButton(@NotNull ToggleButton toggleButton) {
        this.showPasswordButton = toggleButton;
    }

    public final void setSubText(@NotNull AppCompatTextView subText) {
        this.subText = subText;
    }

    public final void setUseClearButton(boolean z) {
        this.useClearButton = z;
    }

    public final void setUseShowButton(boolean z) {
        this.useShowButton = z;
    }

    public final void showErrorMessage() {
        // Writes errorMessage into the message line without changing its color, which only
        // applyState sets.
        AppCompatTextView textView = this.subText;
        if (textView != null) {
            textView.setText(this.errorMessage);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("subText");
            throw null;
        }
    }

    // Bit 2 of the mask defaults the message to "", bit 4 defaults error to true.
    public static void applyStateDefaults(PGEditText editText, Context context, String str, boolean z, int i, Object obj) {
        // With mask 6 both defaults apply, giving applyState(context, "", true); with mask 0 the
        // passed values are kept.
        if ((i & 2) != 0) {
            str = "";
        }
        if ((i & 4) != 0) {
            z = true;
        }

        editText.applyState(context, str, z);
    }

    public final void applyState(@NotNull Context context, @Nullable String message, boolean error) {
        // Error styling uses the edit_bg_error background and font_red for the message, and normal
        // styling uses selector_edit_bg and font_green; the color is resolved through
        // ContextCompat with the given context.
        int fontColor = 0;

        if (error) {
            AppCompatEditText editText1 = this.mainText;
            if (editText1 != null) {
                editText1.setBackgroundResource(R.drawable.edit_bg_error);
                fontColor = R.color.font_red;
                AppCompatTextView textView = this.subText;
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(context, fontColor));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("subText");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
                throw null;
            }
        } else {
            AppCompatEditText editText2 = this.mainText;
            if (editText2 != null) {
                editText2.setBackgroundResource(R.drawable.selector_edit_bg);
                fontColor = R.color.font_green;
                AppCompatTextView textView2 = this.subText ;
                if (textView2 != null) {
                    textView2.setTextColor(ContextCompat.getColor(context, fontColor));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("subText");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mainText");
                throw null;
            }
        }
        AppCompatTextView textView3 = this.subText;
        if (textView3 != null) {
            // The message is written last in both cases, and a null message leaves the line empty;
            // a non-empty message also turns on the watcher's re-validation.
            textView3.setText(message);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("subText");
            throw null;
        }
    }
}
