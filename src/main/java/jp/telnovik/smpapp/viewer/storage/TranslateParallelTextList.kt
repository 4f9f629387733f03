/*
 * Loads translation records from a TSV file and groups them by folder index in a map for lookups.
 * The file list reads the file on construction, so init only builds the map. Refresh(true) rereads
 * the file first, while refresh(false) regroups what is already loaded.
 */
package jp.telnovik.smpapp.viewer.storage

import app.storage.TranslateResultElement
import android.content.Context

/**
 * 対訳をフォルダ番号ごとにまとめて管理するリスト
 */
class TranslateParallelTextList(context: Context, fileName: String) {

    /**
     * フォルダ番号ごとの対訳リストマップ
     */
    internal var folderIndexToElementListMap: MutableMap<Int, MutableList<TranslateResultElement>> =
        HashMap()

    /**
     * 対訳一覧を保存するファイルのアクセッサクラス
     */
    internal val translateParallelTextListImpl = TranslateParallelTextListImpl(
        context,
        fileName,
        TranslateResultElement::class.java
    )

    /**
     * The map is declared above this block, so it exists when refresh fills it; declared below, it
     * would still be null here.
     */
    init {
        refresh(false)
    }

    /**
     * 指定したフォルダ番号の対訳がすでに含まれているかどうか調べる
     *
     * @param folderIndex フォルダ順序番号
     * @return すでに同じFolderIndexのものがあればtrue
     */
    fun contains(folderIndex: Int): Boolean =
        folderIndexToElementListMap.containsKey(folderIndex)

    /**
     * 対訳リストを更新する<br></br>
     *
     * @param reload ファイルから読み込み直すかどうか
     */
    @JvmOverloads
    fun refresh(reload: Boolean = true) {
        if (reload) {
            // 保存してある履歴を再読み込み
            translateParallelTextListImpl.refresh()
        }
        // Rebuilt from scratch each time, so a folder index with no records left has no key and
        // contains returns false for it.
        folderIndexToElementListMap.clear()

        for (element in translateParallelTextListImpl) {
            if (!folderIndexToElementListMap.containsKey(element.folderIndex)) {
                folderIndexToElementListMap[element.folderIndex] = ArrayList()
            }
            folderIndexToElementListMap[element.folderIndex]!!.add(element)
        }
    }

    /**
     * AbstractTsvAccessorListの実装クラス
     */
    internal inner class TranslateParallelTextListImpl(
        context: Context,
        fileName: String,
        entryClass: Class<TranslateResultElement>
    ) :
        AbstractTsvAccessorList<TranslateResultElement>(context, fileName, entryClass)
}
