/*
 * Binds a layout with three item views, three RadioButtons and a TextView label, extending
 * SpeechSpeedFragmentBinding. mapBindings fills eight slots, with the root ConstraintLayout in 0
 * and the seven ids of VIEW_IDS in 1 to 7. The private constructor passes the radio buttons first,
 * then the item views, then the label. With no variables, dirtyFlags only marks the initial pass:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public class RadioOptionsBinding extends SpeechSpeedFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Slot numbers must stay below the eight given to mapBindings, and slot 0 belongs to the
        // root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.item_1, 1);
        VIEW_IDS.put(R.id.check_1, 2);
        VIEW_IDS.put(R.id.item_2, 3);
        VIEW_IDS.put(R.id.check_2, 4);
        VIEW_IDS.put(R.id.item_3, 5);
        VIEW_IDS.put(R.id.check_3, 6);
        VIEW_IDS.put(R.id.text_label_1, 7);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set until invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1L;

    public RadioOptionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }
    private RadioOptionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The radio buttons sit at even slots 2, 4, 6 and the item views at odd slots 1, 3, 5. So,
        // for example, the first two arguments are slots 2 and 4, not 1 and 2.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[6]
            , (View) bindings[1]
            , (View) bindings[3]
            , (View) bindings[5]
            , (TextView) bindings[7]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
