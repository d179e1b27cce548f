/*
 * Builds a key-exchange request body. It creates fresh AES and HMAC contexts stored statically in
 * EncryptionManager and RSA-encrypts the msisdn when one is given. It packs a timestamp and both
 * keys into a 72-byte block that is RSA-encrypted, then signs the exchange fields with
 * HMAC-SHA256. Each call replaces the shared contexts, so code reading them afterwards sees the
 * keys sent in the latest payload.
 */
package com.vallevel.rbtsdkui.http.managers;

import android.text.TextUtils;
import android.util.Base64;

import com.vallevel.rbtsdkui.http.Crypto.AES;
import com.vallevel.rbtsdkui.http.Crypto.HMAC;
import com.vallevel.rbtsdkui.http.Crypto.MACException;
import com.vallevel.rbtsdkui.http.Crypto.RSA;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoExchangeDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.CryptoPayloadDto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestBodyManager {
    public EncryptionManager encryptionManager = EncryptionManager.getInstance();

    public final CryptoPayloadDto createCryptoPayload(String msisdn) {
        EncryptionManager.aesContext = AES.createContext();
        EncryptionManager.hmacContext = HMAC.createContext();
        CryptoPayloadDto cryptoPayloadDto = new CryptoPayloadDto();
        // Stays empty when msisdn is null or empty; an empty value is left out of both the MAC
        // input and the returned payload.
        String encryptedMsisdn = "";
        if (!TextUtils.isEmpty(msisdn)) {
            if (msisdn != null && !msisdn.isEmpty()) {
                // Decoded with NO_WRAP and used only for the msisdn; the key block goes through
                // RSA.encryptWithDefaultKey instead.
                byte[] publicKey = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtUcPC7j2iy4AyVYlKAa5obmJ9Z+eYARcDZE7vxDt3VDqLHfA3P9AxQBBUcGSpAGAKIxWTUohWzS3ECwvc8w9zvWjY0hh2kPjdSQ9dT7WTD42xX4POJxqGqRMgaT5f3tNCZypcQ5Wu/ni41uR7jZ5u3VXZXuxbtg/oAmheC57NJdn2iiyGqoZPGUPxFHnHpxRSJ19PhamA974Qas0UUWelIxRG4SLs/sr/T4+IMBcaGHimkuYexgSB+a+MikCfBxShMsoOec8IWRLhcS9KJIF9SrJf+MO2MGiBu/YAi9SzLyX6zjjJcJPa4IIKJ9+11JL8CShveB2z7y7UaQilyrt7wIDAQAB",
                        Base64.NO_WRAP);
                encryptedMsisdn = RSA.encrypt(msisdn.getBytes(RSA.CHARSET), publicKey);
            }
        }
        // A random UUID that is sent as the ctoken and also fed last into the MAC input.
        String transactionId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis() / 1000L;
        EncryptionManager.hmacContext.key.clone().toString();
        // Seconds since the epoch; the int cast keeps the low 32 bits, which is all the 4-byte
        // field holds.
        int time = (int) timestamp;
        byte[] symmetricKey = EncryptionManager.aesContext.key.clone();
        byte[] hmacKey = EncryptionManager.hmacContext.key.clone();
        // Both keys must be exactly 32 bytes, because the offsets and the length prefix of 32
        // below are fixed.
        if (symmetricKey.length != 32) {
            throw new IllegalArgumentException("symmetricKeySize not matches  to the symmetricKey bytes");
        }
        if (hmacKey.length != 32) {
            throw new IllegalArgumentException("hmacKeySize not matches  to the hmacKey bytes");
        }
        // Key block: 4-byte timestamp, then length-prefixed AES key and HMAC key
        byte[] keyBlock = new byte[72];
        // Written big-endian, so time 0x5F000001 becomes bytes 5F 00 00 01.
        System.arraycopy(new byte[]{(byte) (time >> 24 & 0xff), (byte) (time >> 16 & 0xff), (byte) (time >> 8 & 0xff),
                (byte) (time >> 0 & 0xff)}, 0, keyBlock, 0, 4);
        // Big-endian length 0x0020 = 32; the same two bytes are written again before the HMAC key
        // at offset 38.
        byte[] keyLength = new byte[2];
        byte keyLengthHigh = keyLength[0] = (byte) 0;
        byte keyLengthLow = keyLength[1] = (byte) 32;
        System.arraycopy(keyLength, 0, keyBlock, 4, 2);
        // Layout: AES key at 6–37, HMAC length at 38–39, HMAC key at 40–71, which fills the block
        // exactly.
        System.arraycopy(symmetricKey, 0, keyBlock, 6, 32);
        System.arraycopy(new byte[]{keyLengthHigh, keyLengthLow}, 0, keyBlock, 38, 2);
        System.arraycopy(hmacKey, 0, keyBlock, 40, 32);
        String encryptedKeyPayload = RSA.encryptWithDefaultKey(keyBlock);
        String iv = EncryptionManager.aesContext.iv;
        CryptoExchangeDto cryptoExchange = new CryptoExchangeDto();
        cryptoExchange.setVersion("1.0");
        cryptoExchange.setPayload(encryptedKeyPayload);
        cryptoExchange.setIv(iv);
        // The MAC input joins version, optional encrypted msisdn, encrypted key payload, IV and
        // transaction id with no separators, so a verifier must rebuild it in this exact order.
        ArrayList<String> macParts = new ArrayList<>();
        macParts.add("1.0");
        if (encryptedMsisdn != null && !encryptedMsisdn.isEmpty()) {
            macParts.add(encryptedMsisdn);
        }
        macParts.add(encryptedKeyPayload);
        macParts.add(iv);
        macParts.add(transactionId);
        EncryptionManager.hmacContext.key.clone().toString();
        // The MAC key is the same HMAC key sent inside the key block, so the receiver can verify
        // only after decrypting that block.
        byte[] macKey = EncryptionManager.hmacContext.key.clone();
        StringBuilder builder = new StringBuilder();
        for (String part : macParts) {
            builder.append(part);
        }
        byte[] macInput = builder.toString().getBytes(HMAC.CHARSET);
        String hmac;
        try {
            SecretKeySpec spec = new SecretKeySpec(macKey, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(spec);
            // The 32-byte HMAC-SHA256 result is Base64-encoded without line breaks, giving 44
            // characters.
            hmac = Base64.encodeToString(mac.doFinal(macInput), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown wrapped in MACException, so callers handle a
            // single failure type.
            throw new MACException("NoSuchAlgorithmException occurred. Key being request is for HMAC algorithm, but this cryptographic algorithm is not available in the environment.",
                    e);
        } catch (InvalidKeyException e) {
            throw new MACException("InvalidKeyException while preparing MAC. Key being used is not valid. It could be due to invalid encoding, wrong length or uninitialized.",
                    e);
        }
        cryptoExchange.setHmac(hmac);
        cryptoExchange.setCtoken(transactionId);
        cryptoPayloadDto.setCryptoExchange(cryptoExchange);
        // Set only when an msisdn was encrypted, matching its inclusion in the MAC input.
        if (encryptedMsisdn != null && !encryptedMsisdn.isEmpty()) {
            cryptoPayloadDto.setEncryptedMsisdn(encryptedMsisdn);
        }
        return cryptoPayloadDto;
    }
}
