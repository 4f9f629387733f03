/*
 * Concrete binding that maps four views of the suggested original-text item and writes the
 * original text into one of them. setOriginalText, or setVariable with id 1, stores the string,
 * ors in dirty bit 0x1, notifies property 1 and requests a rebind. executeBindings swaps the flags
 * for zero under the lock and calls setText when bit 0x1 or bit 0x2 is set. The info text and the
 * icon are found by id but are never written here.
 */
package databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class SuggestedOriginalTextItemBindingImpl extends SuggestedOriginalTextItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 2 (R.id.text_title) becomes infoText and index 3 (R.id.icon_info) becomes
        // iconView. originalTextView is index 1 and is the view setOriginalText writes.
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.icon_info, 3);
    }

    public SuggestedOriginalTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are four slots; the root FrameLayout at index 0 is handed by the private
        // constructor to the base as container.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private SuggestedOriginalTextItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not index order, so index 1
        // goes first and the root at index 0 goes second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.originalTextView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies in the 0x3 mask, so a full pass rewrites originalTextView.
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
    public void setOriginalText(java.lang.String OriginalText) {
        this.mOriginalText = OriginalText;
        synchronized(this) {
            // Or-ing keeps a pending 0x2 from the constructor, so a value set before the first
            // pass still gets the full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String originalText = mOriginalText;

        // Example: a set after the first pass leaves 0x1, and 0x1 & 0x3 = 0x1, so the text is
        // rewritten, a null string included.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.originalTextView, originalText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): originalText
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setOriginalText((java.lang.String) variable);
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
