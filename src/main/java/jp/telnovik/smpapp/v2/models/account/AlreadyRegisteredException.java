package jp.telnovik.smpapp.v2.models.account;

/** アカウント登録時に発生 */
public final class AlreadyRegisteredException extends Exception {}
