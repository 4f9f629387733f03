/*
 * Builds a fixed, ordered list of rows for a settings screen and shows them in a RecyclerView.
 * rebuildItems fills the private items list: spacers, three setting rows, an account pair chosen
 * from accountState, three information rows and a trailing spacer. Each row's viewType picks its
 * layout in onCreateViewHolder. onBindViewHolder then dispatches on the row's class, and setting
 * rows read the settings and folders properties at bind time. Callers set accountState, folders
 * and settings, then call rebuildItems when the account state changes. No notify method is called
 * here, so the caller must refresh the RecyclerView.
 */
package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account.AccountStatus
import app.ui.BindingViewHolder
import app.ui.ItemClickListener
import favorites.Folder
import jp.telnovik.smpapp.translation.R
import databinding.EmptyLineBinding
import databinding.LoginStatusBinding
import databinding.NoticeItemBinding
import databinding.SettingItemBinding
import jp.telnovik.smpapp.v2.models.settings.SentenceStyle

class SettingsAdapter(private val context: Context, private val listener: ItemClickListener) :
        RecyclerView.Adapter<BindingViewHolder>() {
    
    companion object {
        /**
         * View types returned by getItemViewType. SETTING, NOTICE and LOGIN_STATUS get their own
         * layouts, and EMPTY falls to the spacer layout.
         */
        const val ITEM_TYPE_EMPTY = 1
        const val ITEM_TYPE_SETTING = 2
        const val ITEM_TYPE_NOTICE = 3
        const val ITEM_TYPE_LOGIN_STATUS = 4
        /**
         * Setting-row kinds stored in SettingItem.settingType. A value that bindSettingItem does
         * not match leaves that row's texts as they were.
         */
        const val SETTINGS_ITEM_FOLDER = 1
        const val SETTINGS_ITEM_STYLE = 2
        const val SETTINGS_ITEM_SPEED = 3
        const val SETTINGS_ITEM_ABOUT = 5
        const val SETTINGS_ITEM_HELP = 6
        const val SETTINGS_ITEM_INQUIRY = 7
    }
    
    /**
     * LogoutItem and LoginItem share ITEM_TYPE_SETTING with SettingItem, so they reuse the
     * setting-row layout and its click handler. onBindViewHolder tells them apart by class.
     */
    class LogoutItem : Item(ITEM_TYPE_SETTING)
    class LoginStatusItem : Item(ITEM_TYPE_LOGIN_STATUS)
    class LoginItem : Item(ITEM_TYPE_SETTING)
    class NoticeItem : Item(ITEM_TYPE_NOTICE)
    class SettingItem(val settingType: Int) : Item(ITEM_TYPE_SETTING)
    /**
     * Plain Item instances serve as spacer rows and match no branch in onBindViewHolder, so
     * nothing is bound on them.
     */
    open class Item(val viewType: Int)
    
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val items: MutableList<Item> = mutableListOf()
    /**
     * accountState is read both by rebuildItems, to choose the account rows, and at bind time for
     * the status text.
     */
    var accountState: AccountStatus? = null
    var folders: List<Folder>? = null
    var settings: SettingsState? = null
    
    init {
        rebuildItems()
    }
    
    private fun bindSettingItem(binding: SettingItemBinding, item: SettingItem) {
        when (item.settingType) {
            SETTINGS_ITEM_ABOUT -> {
                binding.labelText.text = context.getString(R.string.settings_about)
                binding.valueText.text = ""
            }
            SETTINGS_ITEM_HELP -> {
                binding.labelText.text = context.getString(R.string.settings_help)
                binding.valueText.text = ""
            }
            SETTINGS_ITEM_INQUIRY -> {
                binding.labelText.text = context.getString(R.string.settings_inquiry)
                binding.valueText.text = ""
            }
            SETTINGS_ITEM_FOLDER -> {
                binding.labelText.text = context.getString(R.string.settings_folder)
                // A null settings or folderIndex counts as all folders and shows the
                // folder_multiple label.
                if (settings?.folderIndex?.isAllFolders ?: true) {
                    binding.valueText.setText(R.string.folder_multiple)
                } else {
                    // Without a folder id or folder list, binding stops here with the value text
                    // cleared, so a recycled row shows no other setting's text.
                    binding.valueText.text = ""
                    val folderId = settings?.folderIndex?.folderId ?: return
                    val folderList = folders ?: return
                    // When no folder has the stored id, folder is null and the value text is set
                    // to null.
                    val folder = folderList.find { it.getId() == folderId }
                    binding.valueText.text = folder?.name
                }
            }
            SETTINGS_ITEM_STYLE -> {
                binding.labelText.text = context.getString(R.string.settings_style)
                // Any style other than Spoken shows the written label, and so does a null
                // settings.
                val style = if (settings?.style == SentenceStyle.Spoken) {
                    R.string.sentence_style_spoken
                } else {
                    R.string.sentence_style_written
                }
                binding.valueText.setText(style)
            }
            SETTINGS_ITEM_SPEED -> {
                binding.labelText.text = context.getString(R.string.settings_speed)
                // A missing level or one outside 1 to 3 falls back to speed_1; for example, level
                // 0 shows speed_1.
                val speed = when (settings?.speed?.level) {
                    1 -> R.string.speed_1
                    2 -> R.string.speed_2
                    3 -> R.string.speed_3
                    else -> R.string.speed_1
                }
                binding.valueText.setText(speed)
            }
        }
    }
    
    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].viewType
    
    /**
     * Lets click handlers map an adapter position back to its Item. A position outside 0 until
     * getItemCount() throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = items[position]
    
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The binding casts depend on the viewType mapping. LoginItem, LogoutItem and SettingItem
        // all use ITEM_TYPE_SETTING, so they always arrive with a SettingItemBinding.
        when (val item = items[position]) {
            is LoginItem -> {
                val binding = holder.binding as SettingItemBinding
                binding.labelText.text = context.getString(R.string.settings_login)
                binding.valueText.text = ""
                binding.executePendingBindings()
            }
            is LogoutItem -> {
                val binding = holder.binding as SettingItemBinding
                binding.labelText.text = context.getString(R.string.settings_logout)
                binding.valueText.text = ""
                binding.executePendingBindings()
            }
            is LoginStatusItem -> {
                val binding = holder.binding as LoginStatusBinding
                binding.statusLabel.text = context.getString(R.string.settings_login_status)
                binding.statusValue.setText(AccountStatus.getType(accountState))
            }
            is NoticeItem -> {
                val binding = holder.binding as NoticeItemBinding
                binding.noticeText = context.getString(R.string.login_notice)
                binding.executePendingBindings()
            }
            is SettingItem -> {
                val binding = holder.binding as SettingItemBinding
                bindSettingItem(binding, item)
                binding.executePendingBindings()
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            SettingsAdapter.ITEM_TYPE_SETTING -> {
                // The three setting-type classes share this one layout.
                val settingBinding = SettingItemBinding.inflate(inflater, parent, false)
                // Only the background view is clickable. The listener gets the row root and the
                // clicked view.
                settingBinding.backgroundView.setOnClickListener {
                    listener.onItemClick(settingBinding.root, it)
                }
                BindingViewHolder(settingBinding)
            }
            ITEM_TYPE_NOTICE -> {
                val noticeItem = NoticeItemBinding.inflate(inflater, parent, false)
                BindingViewHolder(noticeItem)
            }
            ITEM_TYPE_LOGIN_STATUS -> {
                val statusItem = LoginStatusBinding.inflate(inflater, parent, false)
                BindingViewHolder(statusItem)
            }
            else -> {
                val emptyItem = EmptyLineBinding.inflate(inflater, parent, false)
                BindingViewHolder(emptyItem)
            }
        }
    }
    
    /**
     * Clears and refills the list in a fixed order. Both account states give 11 rows; for example,
     * when logged out the order is spacer, folder, style, speed, spacer, login, notice, about,
     * help, inquiry, spacer.
     */
    fun rebuildItems() {
        items.clear()
        items.add(Item(ITEM_TYPE_EMPTY))
        items.add(SettingItem(SETTINGS_ITEM_FOLDER))
        items.add(SettingItem(SETTINGS_ITEM_STYLE))
        items.add(SettingItem(SETTINGS_ITEM_SPEED))
        
        items.add(Item(ITEM_TYPE_EMPTY))
        // The account pair always takes positions 5 and 6, so the rows around it keep the same
        // positions in both states.
        if (AccountStatus.isLoggedOut(accountState)) {
            items.add(LoginItem())
            items.add(NoticeItem())
        } else {
            items.add(LogoutItem())
            items.add(LoginStatusItem())
        }
        
        items.add(SettingItem(SETTINGS_ITEM_ABOUT))
        items.add(SettingItem(SETTINGS_ITEM_HELP))
        items.add(SettingItem(SETTINGS_ITEM_INQUIRY))

        items.add(Item(ITEM_TYPE_EMPTY))
    }
}
