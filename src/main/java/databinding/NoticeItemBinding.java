/*
 * Binding for the notice_item layout, with one String variable, the notice text, and no view
 * fields. setNoticeText is abstract, so a subclass does the storing and rebinding, while
 * getNoticeText reads the protected field. Both inflate methods end in
 * ViewDataBinding.inflateInternal with this layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public abstract class NoticeItemBinding extends ViewDataBinding {

    /**
     * Null until a subclass stores a value through setNoticeText.
     */
    @Nullable
    protected String mNoticeText;
    protected NoticeItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * NoticeItemBindingImpl writes the stored text to its TextView root.
     */
    public abstract void setNoticeText(@Nullable String NoticeText);

    public String getNoticeText() {
        return mNoticeText;
    }
    @NonNull
    public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NoticeItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (NoticeItemBinding) ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, R.layout.notice_item, root, attachToRoot, bindingComponent);
    }
}
