/*
 * Binds a settings switch row, where a checked flag hides five views and a folder item supplies
 * the name shown in one text view. The constructor fills an eight-slot array, two slots by id and
 * six by tag, hands four to the base class, keeps four itself and clears the six tagged views'
 * tags. setChecked and setItem mark separate dirty bits, and setVariable routes to them by id.
 * executeBindings recomputes only the group whose bit is set.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import favorites.Folder;
import jp.telnovik.smpapp.translation.R;

public class SettingSwitchBinding extends SettingFavoriteFragmentBinding {

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only slots 6 and 7 come from ids. Slots 0 to 5 are found by tag, which is why six views
        // have their tags cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_label_1, 6);
        sViewsWithIds.put(R.id.choose_switch, 7);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final View mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView5;
    /**
     * Bit 0x1 tracks checked, 0x2 tracks item and 0x4 forces everything. The initial -1 keeps the
     * binding pending until invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public SettingSwitchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private SettingSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SwitchCompat) bindings[7]
                , (View) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
        );
        this.folderRow.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (View) bindings[5];
        this.mboundView5.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks used by executeBindings (0x5 and 0x6), so both the
            // visibilities and the name are reapplied.
            mDirtyFlags = 0x4L;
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
    public void setItem(@Nullable Folder Item) {
        // The item is stored before the dirty bit is set, so the scheduled rebind reads it. Null
        // is allowed and leads to an empty name.
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // The ids 6 and 3 sent to notifyPropertyChanged are the same ids setVariable matches.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean Checked) {
        this.checked = Checked;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean checked = this.checked;
        Folder item = this.item;
        int checkedViewGONEViewVISIBLE = 0;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x5L) != 0) {

            if (checked) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // Checked hides the rows: true gives GONE for all five views, and false shows them.
            // GONE also frees their layout space.
            if (checked) {
                checkedViewGONEViewVISIBLE = View.GONE;
            } else {
                checkedViewGONEViewVISIBLE = View.VISIBLE;
            }
            this.folderRow.setVisibility(checkedViewGONEViewVISIBLE);
            this.mboundView1.setVisibility(checkedViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(checkedViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(checkedViewGONEViewVISIBLE);
            this.subtitleText.setVisibility(checkedViewGONEViewVISIBLE);
        }
        // Runs independently of the visibility block, so a new item updates the text even while
        // checked keeps it hidden.
        if ((dirtyFlags & 0x6L) != 0) {

            // The adapter skips the call when the text is unchanged. A null itemName empties the
            // view unless it is already empty.
            TextViewBindingAdapter.setText(this.mboundView2, itemName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            // A null variable passes through as a null item, and a non-Folder type throws
            // ClassCastException.
            setItem((Folder) variable);
        }
        else if (3 == variableId) {
            // Unboxing means a null here throws NullPointerException.
            setChecked((Boolean) variable);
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
