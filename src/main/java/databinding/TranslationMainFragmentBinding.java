/*
 * Typed handle for the translation_main_fragment layout. It holds thirteen view references, from
 * the input field and its buttons to the history list and the banner container, plus five bound
 * values that drive them. Callers set the query and the history, keyboard and banner flags through
 * the abstract setters. The subclass turns each setter call into a scheduled update of the
 * affected views. getQuery and getKeyboardVisible return the last stored values, and the inflate
 * overloads obtain the binding from the data binding runtime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.views.BannerContainerView;
import jp.telnovik.smpapp.v2.views.TranslationEditText;

public abstract class TranslationMainFragmentBinding extends ViewDataBinding {
    public final ImageButton audioButton;

    public final BannerContainerView bannerContainer;

    public final Guideline centerGuide;

    public final Button jeButton;

    public final Button ejButton;

    public final TranslationEditText inputText;

    public final Button copyButton;

    public final ConstraintLayout inputLayout;

    public final Button clearButton;

    public final View dimView;

    public final View maskView;

    public final RecyclerView recyclerView;

    public final TextInputLayout textInputLayout;

    /**
     * Text of the input field. The subclass also writes the user's edits back into this field
     * through its text watcher.
     */
    protected String query;

    protected boolean bannerVisible;

    /**
     * The subclass reads this value when enabling copyButton and clearButton. True disables both
     * buttons.
     */
    protected boolean focused;

    /**
     * Drives the JE and EJ buttons and, together with bannerVisible, the audio button.
     */
    protected boolean historyVisible;

    /**
     * Drives the visibility of dimView.
     */
    protected boolean keyboardVisible;

    /**
     * The thirteen views arrive in the order the subclass extracts them from its bindings array.
     */
    protected TranslationMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton audioButton, BannerContainerView bannerContainer, Guideline centerGuide,
            Button jeButton, Button ejButton, TranslationEditText inputText, Button copyButton,
            ConstraintLayout inputLayout, Button clearButton, View dimView, View maskView, RecyclerView recyclerView,
            TextInputLayout textInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioButton = audioButton;
        this.bannerContainer = bannerContainer;
        this.centerGuide = centerGuide;
        this.jeButton = jeButton;
        this.ejButton = ejButton;
        this.inputText = inputText;
        this.copyButton = copyButton;
        this.inputLayout = inputLayout;
        this.clearButton = clearButton;
        this.dimView = dimView;
        this.maskView = maskView;
        this.recyclerView = recyclerView;
        this.textInputLayout = textInputLayout;
    }

    /**
     * Changing query refreshes inputText and the enabled state of copyButton and clearButton.
     */
    public abstract void setQuery(String query);

    /**
     * Returns the last stored query. That includes text the user typed, which the subclass writes
     * back.
     */
    public String getQuery() {
        return query;
    }

    public abstract void setHistoryVisible(boolean historyVisible);

    public abstract void setKeyboardVisible(boolean keyboardVisible);

    /**
     * Returns the last value passed to setKeyboardVisible, or false before the first call.
     */
    public boolean getKeyboardVisible() {
        return keyboardVisible;
    }

    public abstract void setBannerVisible(boolean bannerVisible);

    public static TranslationMainFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Delegates with the default component registered through DataBindingUtil.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public static TranslationMainFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent, Object component) {
        // inflateInternal inflates translation_main_fragment and returns its binding. A true
        // attachToParent adds the root view to parent.
        return ViewDataBinding.<TranslationMainFragmentBinding>inflateInternal(inflater, R.layout.translation_main_fragment, parent, attachToParent, component);
    }
}
