/*
 * Binds the notice text to a layout whose root is itself the TextView. VIEW_IDS is null, and
 * mapBindings fills one slot, the root, which becomes noticeView. setNoticeText, also reached by
 * setVariable with id 18, stores the value, sets dirty bit 0 and requests a rebind.
 * executeBindings then takes and clears the flags under the lock and writes the text when bit 0 or
 * the full-rebind bit 1 is set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class NoticeItemBindingImpl extends NoticeItemBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = null;
    }
    @NonNull
    private final TextView noticeView;

    private long dirtyFlags = -1L;

    public NoticeItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, VIEW_IDS));
    }
    private NoticeItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.noticeView = (TextView) bindings[0];
        // Clears the marker tag that mapBindings used to find the root, before setRootTag ties
        // this binding to it.
        this.noticeView.setTag(null);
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
    public void setNoticeText(@Nullable String NoticeText) {
        // The field is stored before the flag, so the requested pass reads the new text. Id 18
        // matches the one setVariable accepts.
        this.mNoticeText = NoticeText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing in one locked step keeps a setNoticeText made during the pass from
        // being lost: it sets a fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String noticeTextValue = this.mNoticeText;
        // Runs on a text change or a full rebind. The value goes to TextViewBindingAdapter.setText
        // unchanged, even when null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.noticeView, noticeTextValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setNoticeText((String) variable);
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
