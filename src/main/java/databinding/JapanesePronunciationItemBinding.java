/*
 * Holds the primary and secondary text views of the japanese_pronunciation_item layout and one
 * String variable, the pronunciation. setPronunciation is abstract, so a subclass does the storing
 * and rebinding, while getPronunciation reads the protected field. Both inflate methods end in
 * ViewDataBinding.inflateInternal with this layout, and the shorter one supplies the default
 * binding component. Root is declared non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class JapanesePronunciationItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView primaryTextView;
    @NonNull
    public final TextView secondaryTextView;
    /**
     * Null until a subclass stores a value through setPronunciation.
     */
    @Nullable
    protected String mPronunciation;
    protected JapanesePronunciationItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView primaryTextView
        , @NonNull TextView secondaryTextView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
    }
    /**
     * JapanesePronunciationItemBindingImpl stores the value, marks it dirty and schedules a rebind
     * that writes it to primaryTextView.
     */
    public abstract void setPronunciation(@Nullable String Pronunciation);

    public String getPronunciation() {
        return mPronunciation;
    }
    @NonNull
    public static JapanesePronunciationItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static JapanesePronunciationItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (JapanesePronunciationItemBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.japanese_pronunciation_item, root, attachToRoot, bindingComponent);
    }
}
