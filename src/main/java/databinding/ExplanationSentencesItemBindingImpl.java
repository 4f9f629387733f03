/*
 * Concrete binding that maps the explanation item's views and writes the explanation string into
 * body. setExplanation, or setVariable with id 1, stores the string, ors in dirty bit 0x1,
 * notifies property 1 and requests a rebind. executeBindings takes and clears the flags under the
 * lock and sets the text when bit 0x1 or the invalidateAll bit 0x2 is set.
 */
package databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class ExplanationSentencesItemBindingImpl extends ExplanationSentencesItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 2 (R.id.text_title) becomes title, which executeBindings() never writes; body is index 1 and
        // shows the explanation.
        sViewsWithIds.put(R.id.text_title, 2);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public ExplanationSentencesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are three slots, with the root FrameLayout at index 0; the array goes to the
        // private constructor, which casts each slot to its view type.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ExplanationSentencesItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.body.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setExplanation(java.lang.String Explanation) {
        this.mExplanation = Explanation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the same lock the setter uses. A set made
            // during this pass therefore leaves a fresh bit and its own rebind request instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String explanation = mExplanation;

        // Example: after setExplanation alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // text is written. A null explanation is passed on to setText as it is.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.body, explanation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): explanation
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setExplanation((java.lang.String) variable);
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
