package tsou.com.equipmentonline.aes;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with the app's fixed 128-bit key; results are Base64 text. Used to hide the
 * phone number sent to the registration-code endpoints.
 */
public class AES {

    private static final byte[] KEY = "k7Qp2Lx9Vd4Rt8Mz".getBytes();
    private static final AES sInstance = new AES();

    private final SecretKeySpec mKey = new SecretKeySpec(KEY, "AES");

    private AES() {
    }

    public static AES getInstance() {
        return sInstance;
    }

    public String encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
