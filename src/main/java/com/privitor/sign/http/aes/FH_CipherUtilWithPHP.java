package com.privitor.sign.http.aes;

import android.util.Base64;

import com.privitor.sign.app.Constant;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the request JSON for the APIDATA form field: AES/CBC/PKCS5Padding with the key and IV
 * of Constant.AES_KEY / Constant.AES_IV, output as standard Base64 without line breaks. The
 * server decrypts with the same settings.
 */
public class FH_CipherUtilWithPHP {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public String encrypt(byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Constant.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Constant.AES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(input), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("APIDATA encryption failed", e);
        }
    }
}
