/*
 * Concrete binding that applies three values to the translated-text item: the string goes to
 * textView, the visible flag to the speak button's visibility, and the highlighted flag to the
 * favorite button's image tint. Each setter stores its value, ors in its own dirty bit (text 0x1,
 * visible 0x2, highlighted 0x4), notifies its property id and requests a rebind. executeBindings
 * takes and clears the flags under the lock, then updates only the views whose mask (0x9, 0xa or
 * 0xc) matches.
 */
package databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import jp.telnovik.smpapp.translation.R;

public class TranslatedTextsItemBindingImpl extends TranslatedTextsItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 4);
        sViewsWithIds.put(R.id.copy_button, 5);
        sViewsWithIds.put(R.id.divider, 6);
        // Four views are found by id at indexes 4 to 7. Indexes 1, 2 and 3 hold the favorite
        // button, the speak button and the text view, and index 0 holds the root FrameLayout.
        sViewsWithIds.put(R.id.bannerContainer, 7);
    }
    // views
    private final android.widget.FrameLayout rootLayout;

    public TranslatedTextsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private TranslatedTextsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order; for example bindings[2] becomes
        // speakButton and bindings[1] becomes favoriteButton, so each ImageButton cast must stay
        // matched to its index.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (jp.telnovik.smpapp.v2.views.BannerContainerView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.speakButton.setTag(null);
        this.textView.setTag(null);
        this.favoriteButton.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies property id 8, the same id that setVariable routes to setVisible.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Property id 5 matches the branch in setVariable that calls setHighlighted.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask used in executeBindings() (0x9, 0xa, 0xc), so this alone refreshes the
                // text, the speak button and the tint.
                mDirtyFlags = 0x8L;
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
    public void setTranslatedText(java.lang.String TranslatedText) {
        this.mTranslatedText = TranslatedText;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String translatedText = mTranslatedText;
        // All three values are read once after the flags are taken, so every view in this pass
        // uses the same snapshot.
        boolean visible = mVisible;
        boolean highlighted = mHighlighted;
        int speakButtonAndroidVisibleGone = 0;
        int favoriteButtonTintColor = 0;

        // Example: setVisible(false) leaves the flags at 0x2, and 0x2 & 0xa is nonzero, so the
        // speak button becomes View.GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            if((dirtyFlags & 0xaL) != 0) {
                if(visible) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read visible ? View.VISIBLE : View.GONE
                speakButtonAndroidVisibleGone = ((visible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setHighlighted(true) gives flags 0x4, and 0x4 & 0xc = 0x4, so the tint is read
        // from textColorPrimaryDark; false picks the platform black instead.
        if ((dirtyFlags & 0xcL) != 0) {

            if((dirtyFlags & 0xcL) != 0) {
                if(highlighted) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read highlighted ? @color/textColorPrimaryDark : @android:color/black
                favoriteButtonTintColor = androidx.databinding.ViewDataBinding.getColorFromResource(favoriteButton, highlighted ? R.color.textColorPrimaryDark : android.R.color.black);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.speakButton.setVisibility(speakButtonAndroidVisibleGone);
        }
        // Mask 0x9 covers only the text bit and the full-rebind bit, so changing visible or
        // highlighted leaves the text untouched.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.textView, translatedText);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // image tint lists need API 21
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {
                // On SDKs below 21 the tint color is still computed but not applied.
                this.favoriteButton.setImageTintList(Converters.convertColorToColorStateList(favoriteButtonTintColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): translatedText
        flag 1 (0x2L): visible
        flag 2 (0x4L): highlighted
        flag 3 (0x8L): null
        flag 4 (0x10L): visible ? View.VISIBLE : View.GONE
        flag 5 (0x20L): visible ? View.VISIBLE : View.GONE
        flag 6 (0x40L): highlighted ? @color/textColorPrimaryDark : @android:color/black
        flag 7 (0x80L): highlighted ? @color/textColorPrimaryDark : @android:color/black
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            // The cast to Boolean unboxes into the boolean parameter, so a null variable throws
            // NullPointerException.
            setVisible((Boolean) variable);
        }
        else if (5 == variableId) {
            setHighlighted((Boolean) variable);
        }
        else if (1 == variableId) {
            setTranslatedText((java.lang.String) variable);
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
