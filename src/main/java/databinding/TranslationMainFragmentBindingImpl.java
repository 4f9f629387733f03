/*
 * Keeps the translation input screen in step with five values: query, focused, and the history,
 * keyboard and banner flags. Each setter stores its value, raises one bit in mDirtyFlags (0x2
 * history, 0x4 keyboard, 0x8 query, 0x10 banner) and schedules a rebind. invalidateAll raises
 * 0x20, which every mask in executeBindings includes. executeBindings takes and clears the bits,
 * computes the visibility and enabled values whose masks are hit, and writes only those views. In
 * the other direction, textWatcher feeds each edit of inputText back through setQuery, which marks
 * the query dirty again.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.telnovik.smpapp.translation.R;

public class TranslationMainFragmentBindingImpl extends TranslationMainFragmentBinding  {

    /**
     * Six views that have ids but no bound expression go into slots 8 to 13. Slots 0 to 7 hold the
     * root and the seven tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.bannerContainer, 9);
        sViewsWithIds.put(R.id.mask_for_keyboard, 10);
        sViewsWithIds.put(R.id.input_layout, 11);
        sViewsWithIds.put(R.id.center, 12);
        sViewsWithIds.put(R.id.text_input_layout, 13);
    }

    private final ConstraintLayout rootLayout;

    /**
     * The value -1 marks everything as pending until the constructor's invalidateAll replaces it
     * with 0x20.
     */
    private long mDirtyFlags = -1;

    public TranslationMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the total number of slots, indices 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent,  root, 14, null,  sViewsWithIds));
    }

    private TranslationMainFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,  0
            , (ImageButton) bindings[5]
            , (jp.telnovik.smpapp.v2.views.BannerContainerView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[7]
            , (jp.telnovik.smpapp.v2.views.TranslationEditText) bindings[4]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.Button) bindings[3]
            , (View) bindings[1]
            , (View) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            );
        // Clears the tags by which mapBindings located the eight tagged views.
        this.audioButton.setTag(null);
        this.jeButton.setTag(null);
        this.ejButton.setTag(null);
        this.inputText.setTag(null);
        this.copyButton.setTag(null);
        this.clearButton.setTag(null);
        this.dimView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough: every later mask includes it, so all views are refreshed
                // and the text watcher is attached.
                mDirtyFlags = 0x20L;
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
    public void setBannerVisible(boolean BannerVisible) {
        this.bannerVisible = BannerVisible;
        synchronized(this) {
            // 0x10 feeds only mask 0x32, which covers the audio button.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setHistoryVisible(boolean HistoryVisible) {
        this.historyVisible = HistoryVisible;
        synchronized(this) {
            // 0x2 is part of mask 0x22 (JE and EJ) and mask 0x32 (audio button), so a history
            // change refreshes both groups.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setKeyboardVisible(boolean KeyboardVisible) {
        this.keyboardVisible = KeyboardVisible;
        synchronized(this) {
            // 0x4 feeds only mask 0x24, which covers dimView.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setQuery(java.lang.String Query) {
        this.query = Query;
        synchronized(this) {
            // 0x8 feeds mask 0x28 for the input text and mask 0x29 for the copy and clear buttons.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock before any view is touched. A setter called
            // during this pass, such as setQuery from textWatcher, raises a fresh bit for the next
            // pass instead of being lost.
            mDirtyFlags = 0;
        }
        // All five values are copied into locals once, so every expression in this pass reads the
        // same copy.
        boolean focused = this.focused;
        boolean historyVisible = this.historyVisible;
        boolean keyboardVisible = this.keyboardVisible;
        java.lang.String query = this.query;
        boolean bannerVisible = this.bannerVisible;
        int audioButtonViewVISIBLEViewGONE = 0;
        boolean queryNotEmpty = false;
        boolean bannerVisibleAndNotHistoryVisible = false;
        int historyVisibleViewVISIBLEViewGONE = 0;
        boolean notFocusedTrueFalse = false;
        int keyboardVisibleViewVISIBLEViewGONE = 0;
        boolean notFocused = false;

        // The enabled state of copyButton and clearButton depends on focused, query and a full
        // rebind (0x29).
        if ((dirtyFlags & 0x29L) != 0) {



                // read !focused
                notFocused = !focused;

                // read !focused ? true : false
                notFocusedTrueFalse = ((notFocused) ? (true) : (false));
            // 0x200 records that focused is false, the only case in which the query check below
            // runs. 0x100 records the focused case. Both bits live in the local copy only.
            if((dirtyFlags & 0x29L) != 0) {
                if(notFocusedTrueFalse) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {



                // read historyVisible ? View.VISIBLE : View.GONE
                historyVisibleViewVISIBLEViewGONE = ((historyVisible) ? (View.VISIBLE) : (View.GONE));
            if((dirtyFlags & 0x22L) != 0) {
                if(historyVisible) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // Example: keyboardVisible true makes dimView VISIBLE; false makes it GONE.
        if ((dirtyFlags & 0x24L) != 0) {



                // read keyboardVisible ? View.VISIBLE : View.GONE
                keyboardVisibleViewVISIBLEViewGONE = ((keyboardVisible) ? (View.VISIBLE) : (View.GONE));
            if((dirtyFlags & 0x24L) != 0) {
                if(keyboardVisible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Sets 0x80 only when bannerVisible is true. That bit gates the read of historyVisible in
        // the next block.
        if ((dirtyFlags & 0x32L) != 0) {
            if((dirtyFlags & 0x32L) != 0) {
                if(bannerVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // 0x80 can only come from the block above, so !historyVisible is computed only when the
        // banner is visible and mask 0x32 is hit.
        if ((dirtyFlags & 0x80L) != 0) {
            if((dirtyFlags & 0x22L) != 0) {
                if(historyVisible) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read !historyVisible
                bannerVisibleAndNotHistoryVisible = !historyVisible;
        }
        // read query.length()
        boolean queryLengthGT0 = (query != null ? query.length() : 0) > 0;
        // queryNotEmpty is computed only when 0x200 is set, that is, when focused is false.
        // Otherwise it stays false, and the combined result below ignores it in that case anyway.
        if ((dirtyFlags & 0x200L) != 0) {



                // read query != null
                queryNotEmpty = query != null;



                // read query != null ? query.length() > 0 : false
                queryNotEmpty = ((queryNotEmpty) ? (queryLengthGT0) : (false));
        }
        // audioButton shows only when bannerVisible is true and historyVisible is false. true/false
        // gives VISIBLE. true/true, or bannerVisible false, gives GONE.
        if ((dirtyFlags & 0x32L) != 0) {
            // Forces the combined flag to false when the banner is hidden. This completes the &&
            // that the 0x80 block began.
            if(!bannerVisible) {
                bannerVisibleAndNotHistoryVisible = false;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if(bannerVisibleAndNotHistoryVisible) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read bannerVisible && !historyVisible ? View.VISIBLE : View.GONE
            audioButtonViewVISIBLEViewGONE = ((bannerVisibleAndNotHistoryVisible) ? (View.VISIBLE) : (View.GONE));
        }
        boolean notFocusedAndQueryNotEmpty = false;
        // Example: focused false with a two-character query gives true, enabling both buttons.
        // focused true, or an empty or null query, gives false and disables them.
        if ((dirtyFlags & 0x29L) != 0) {



                // read !focused && query.length() > 0
                notFocusedAndQueryNotEmpty = ((notFocusedTrueFalse) ? (queryNotEmpty) : (false));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.audioButton.setVisibility(audioButtonViewVISIBLEViewGONE);
        }
        // JE and EJ are shown only while historyVisible is true.
        if ((dirtyFlags & 0x22L) != 0) {
            this.jeButton.setVisibility(historyVisibleViewVISIBLEViewGONE);
            this.ejButton.setVisibility(historyVisibleViewVISIBLEViewGONE);
        }
        // Runs on a query change or a full rebind. The adapter's setText leaves inputText alone
        // when the content already matches, so echoing back the text just typed does not start
        // another round through textWatcher.
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.inputText, query);
        }
        // Attached only on a full rebind rather than on every query change. The adapter swaps out
        // any watcher it attached before instead of stacking a second one.
        if ((dirtyFlags & 0x20L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, textWatcher);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.copyButton.setEnabled(notFocusedAndQueryNotEmpty);
            this.clearButton.setEnabled(notFocusedAndQueryNotEmpty);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.dimView.setVisibility(keyboardVisibleViewVISIBLEViewGONE);
        }
    }

    // Writes the edited text of inputText back into query.
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text of inputText as a String, then stores it through setQuery, so
            // listeners and the next rebind see the edit.
            java.lang.String textAttrChanged = TextViewBindingAdapter.getTextString(inputText);
            java.lang.String query = TranslationMainFragmentBindingImpl.this.query;
            TranslationMainFragmentBindingImpl binding = TranslationMainFragmentBindingImpl.this;
            if (binding != null) {
                binding.setQuery(textAttrChanged);
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged. The
        // three flag setters unbox their argument, so a null value throws a NullPointerException.
        if (8 == variableId) {
            setBannerVisible((Boolean) variable);
        }
        else if (16 == variableId) {
            setHistoryVisible((Boolean) variable);
        }
        else if (17 == variableId) {
            setKeyboardVisible((Boolean) variable);
        }
        else if (18 == variableId) {
            // A null query is accepted: it clears the input text and disables the copy and clear
            // buttons.
            setQuery((java.lang.String) variable);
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
