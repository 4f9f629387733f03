package jp.telnovik.smpapp.v2.models.favorite;

/** お気に入りのDS: フォルダが存在しない場合にこの例外を投げる */
public final class FolderNotFoundException extends Exception {}
