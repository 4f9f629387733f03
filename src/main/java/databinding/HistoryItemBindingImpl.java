/*
 * Binds one history row, showing the delete button and actions area only while the row is checked.
 * Three views are found by id (slots 3 to 5) and three by tag (slots 0 to 2), so only the tagged
 * ones have their tags cleared. setIsChecked and setVariable mark bit 0x1, and invalidateAll marks
 * 0x2. executeBindings turns either into VISIBLE or GONE for both views.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.telnovik.smpapp.translation.R;

public class HistoryItemBindingImpl extends HistoryItemBinding {

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.original_text, 4);
        sViewsWithIds.put(R.id.translated_text, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 tracks isChecked and 0x2 forces a full rebind. The initial -1 keeps the binding
     * pending until the constructor resets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public HistoryItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private HistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (ImageButton) bindings[2]
                , (TextView) bindings[4]
                , (View) bindings[1]
                , (TextView) bindings[5]
        );
        this.deleteButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionsView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replacing rather than ORing is enough, because 0x2 alone already satisfies the 0x3
            // mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setIsChecked(boolean IsChecked) {
        // The field is written before the dirty bit is set, so the rebind that follows reads the
        // new value.
        this.mIsChecked = IsChecked;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 4 changed, which is the same id that
        // setVariable routes here.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isChecked = this.mIsChecked;
        int isCheckedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (isChecked) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Example: isChecked true makes both views VISIBLE. False makes them GONE, so they
            // also stop taking layout space.
            isCheckedViewVISIBLEViewGONE = ((isChecked) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.deleteButton.setVisibility(isCheckedViewVISIBLEViewGONE);
            this.actionsView.setVisibility(isCheckedViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            // Casting and then unboxing means a null variable throws NullPointerException, and a
            // non-Boolean throws ClassCastException.
            setIsChecked((Boolean) variable);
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
