/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package jp.telnovik.smpapp.v2.models;

public final class ConflictException extends Exception {}
