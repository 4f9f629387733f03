/*
 * Binds a pronunciation string to the primary text view of its layout. mapBindings fills three
 * slots: the root FrameLayout in 0, the primary view in 1 through its binding tag, and the
 * secondary view in 2 through the text_title id. setPronunciation, also reached by setVariable
 * with id 1, stores the value, sets dirty bit 0 and requests a rebind. executeBindings then takes
 * and clears the flags under the lock and, if bit 0 or the full-rebind bit 1 is set, writes the
 * stored string to the primary view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class JapanesePronunciationItemBindingImpl extends JapanesePronunciationItemBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.text_title, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    public JapanesePronunciationItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private JapanesePronunciationItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.primaryTextView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPronunciation(@Nullable String Pronunciation) {
        // Storing the field before setting the flag makes the requested pass read the new value.
        // Id 1 in notifyPropertyChanged matches the id setVariable accepts.
        this.mPronunciation = Pronunciation;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing together means a setPronunciation during the pass sets a fresh bit
        // and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String pronunciationValue = this.mPronunciation;
        // 0x3 covers both a pronunciation change and a full rebind. The stored value goes to
        // TextViewBindingAdapter.setText unchanged, even when null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.primaryTextView, pronunciationValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The cast accepts null or a String, and any other type throws ClassCastException. Any
        // other id returns false.
        if (1 == variableId) {
            setPronunciation((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
