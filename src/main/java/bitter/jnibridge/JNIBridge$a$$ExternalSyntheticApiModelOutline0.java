/*
 * Static helpers that each either build one Android framework object or cast to one:
 * messaging-style notifications and their messages, fingerprint crypto objects wrapping a
 * Signature, Cipher or Mac, and a media browser item callback. They keep no state, so any order of
 * calls works.
 */
package bitter.jnibridge;

import android.app.Notification;
import android.hardware.fingerprint.FingerprintManager;
import android.media.browse.MediaBrowser;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final /* synthetic */ class JNIBridge$a$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Notification.MessagingStyle.Message m(CharSequence text, long timestamp, CharSequence sender) {
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }

    public static /* synthetic */ Notification.MessagingStyle m(CharSequence charSequence) {
        return new Notification.MessagingStyle(charSequence);
    }

    public static /* synthetic */ FingerprintManager.CryptoObject m(Signature signature) {
        return new FingerprintManager.CryptoObject(signature);
    }

    public static /* synthetic */ FingerprintManager.CryptoObject m(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }

    public static /* synthetic */ FingerprintManager.CryptoObject m(Mac mac) {
        return new FingerprintManager.CryptoObject(mac);
    }

    /**
     * Unchecked cast: a null argument comes back as null, and any non-ItemCallback object throws
     * ClassCastException.
     */
    public static /* synthetic */ MediaBrowser.ItemCallback m(Object obj) {
        return (MediaBrowser.ItemCallback) obj;
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static /* synthetic */ void m() {}

    public static /* synthetic */ void m$1() {}
}
