/*
 * Exposes the views of one history list row: a background, a delete button, the original and
 * translated texts and an actions area, plus a checked flag. inflate builds the history_item
 * layout. setIsChecked is abstract, so a subclass stores the flag and updates the views, while
 * getIsChecked reads the field directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class HistoryItemBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final TextView originalText;
    @NonNull
    public final View actionsView;
    @NonNull
    public final TextView translatedText;
    /**
     * Stored by setIsChecked in the subclass and returned as-is by getIsChecked.
     */
    protected boolean mIsChecked;

    protected HistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View backgroundView
            , ImageButton deleteButton
            , TextView originalText
            , View actionsView
            , TextView translatedText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.deleteButton = deleteButton;
        this.originalText = originalText;
        this.actionsView = actionsView;
        this.translatedText = translatedText;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The binding component is passed as Object.
     */
    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Casts the inflated binding to this abstract type, and attachToRoot decides whether the
        // row is added to root.
        return ViewDataBinding.<HistoryItemBinding>inflateInternal(inflater, R.layout.history_item, root, attachToRoot, component);
    }

    public abstract void setIsChecked(boolean IsChecked);

    public boolean getIsChecked() {
        // Returns the last stored value without running pending bindings, so it can differ from
        // the views until the next rebind.
        return mIsChecked;
    }
}
