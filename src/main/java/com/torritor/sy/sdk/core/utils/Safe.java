/*
 * Provides hashing, hex conversion and symmetric encryption helpers. Digests are computed by
 * streaming input through MessageDigest in 2048-byte chunks. The String and File overloads wrap
 * their input as a stream and delegate to the stream versions, and hex output is produced by
 * bytesToHexString. decodeHex turns hex text back into bytes and is used by makeIv.
 * EncryptionAlgorithm implements the encrypt and decrypt path once, AES and DES supply only the
 * key algorithm, transformation and default IV, and each is exposed as a shared instance.
 */
package com.torritor.sy.sdk.core.utils;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.exception.SyException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description: 安全相关的数据处理工件类
 */
public final class Safe {


    /**
     * Reads the stream to its end in 2048-byte chunks, feeding only the bytes each read returned,
     * and returns the raw digest; the stream is left open for the caller to close. An unknown
     * algorithm name or a read error is wrapped in CalculateException together with the requested
     * Type.
     */
    public static byte[] calculateToByte(InputStream in, Type algorithm) throws CalculateException {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.tag);
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }

            return md.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }


    /**
     * Same streaming digest as calculateToByte, but returned as lowercase hex with two characters
     * per byte, so a 32-byte SHA-256 digest yields 64 characters.
     */
    public static String calculate(InputStream in, Type algorithm) throws CalculateException {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.tag);
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }

            return bytesToHexString(md.digest()).toLowerCase();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    /**
     * Opens the file and delegates to the stream overload; try-with-resources closes the stream
     * even when digesting fails, and a missing file surfaces as an IOException that is wrapped
     * here.
     */
    public static String calculate(File file, Type algorithm) throws CalculateException {
        try (InputStream in = new FileInputStream(file)) {
            return calculate(in, algorithm);
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }


    /**
     * Hashes the UTF-8 encoding of the text, so the same string gives the same digest whatever the
     * platform's default charset; a null content throws NullPointerException from getBytes.
     */
    public static String calculate(String content, Type algorithm) throws CalculateException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            String calculate = calculate(in, algorithm);
            in.close();
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    /**
     * Byte-array counterpart of the string overload: UTF-8 bytes in, raw digest out.
     */
    public static byte[] calculateToByte(String content, Type algorithm) throws CalculateException {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
            byte[] calculate = calculateToByte(in, algorithm);
            in.close();
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(algorithm, e);
        }
    }

    /**
     * Masks each byte with 0xFF so negative bytes become 0 to 255, then left-pads single-digit
     * results with '0'; for example byte 10 gives "a", padded to "0a", while byte -1 becomes 255
     * and gives "ff". Letters are lowercase because Integer.toHexString produces them that way.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() < 2) {
                sb.append(0);
            }
            sb.append(temp);
        }

        return sb.toString();
    }


    /**
     * <p>
     * Converts hexadecimal Characters into an array of bytes.
     * </p>
     *
     * @param hexData String
     * @return byte[]
     */
    public static byte[] decodeHex(String hexData) {

        // Null or empty input returns null rather than an empty array, so callers must handle
        // null.
        if (TextUtils.isEmpty(hexData)) {
            return null;
        }
        // Surrounding whitespace is trimmed before the length check, so only the trimmed length
        // has to be even.
        final String s = hexData.trim();
        final int len = s.length();
        if ((len & 0x01) != 0) {
            throw new SyException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // The first character gives the high nibble, shifted left by four, and the second is
            // ORed in as the low nibble; for "1f" that is 1 << 4 = 16, then 16 | 15 = 31.
            int f = toDigit(s.charAt(j), j) << 4;
            j++;
            f = f | toDigit(s.charAt(j), j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    /**
     * <p>
     * Converts a hexadecimal character to an integer.
     * </p>
     *
     * @param ch    A character to convert to an integer digit
     * @param index The index of the character in the source
     * @return An integer
     * @throws SyException Thrown if ch is an illegal hex character
     */
    private static int toDigit(char ch, int index) {

        // Character.digit with radix 16 accepts 0-9 and upper or lower case a-f and returns -1 for
        // anything else, which triggers the exception.
        final int digit = Character.digit(ch, 16);
        if (digit < 0) {
            throw new SyException(String.format(Locale.CHINA, "Illegal hexadecimal character {} at index {}", ch, index));
        }
        return digit;
    }


    public static AES aes() {
        return aes;
    }

    /**
     * One shared instance serves all callers; AES declares no fields of its own.
     */
    public static final AES aes = new AES();


    public static class AES extends EncryptionAlgorithm {

        @Override
        protected String keyAlgorithm() {
            return "AES";
        }

        @Override
        protected String cipherTransformation() {
            return "AES/CBC/PKCS5Padding";
        }

        @Override
        public IvParameterSpec defaultIv() {
            // 32 hex characters decode to 16 bytes, matching the AES block size that CBC mode
            // needs for its IV.
            return makeIv("00000000000000000000000000000000");
        }

    }

    public static DES des() {
        return des;
    }

    public static class DES extends EncryptionAlgorithm {
        //使用/CBC模式，需要一个向量iv，可增加加密算法的强度
        public final String CIPHER_TAG = "DES/CBC/PKCS5Padding";

        @Override
        protected String keyAlgorithm() {
            return "DES";
        }

        @Override
        protected String cipherTransformation() {
            return "DES/CBC/PKCS5Padding";
        }

        @Override
        public IvParameterSpec defaultIv() {
            // DES in CBC mode needs an IV of 8 bytes, the DES block size.
            return new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    public static final DES des = new DES();


    /**
     * Each constant carries the name passed to MessageDigest.getInstance; whether it resolves
     * depends on the installed security providers, and a miss becomes a CalculateException.
     */
    public enum Type {

        /**
         * The MD5 .
         */
        MD5("MD5"),
        /**
         * The MD4 .
         */
        MD4("MD4"),
        /**
         * The MD2 .
         */
        MD2("MD2"),
        /**
         * The SHA - 1 .
         */
        SHA_1("SHA-1"),
        /**
         * The SHA - 256 .
         */
        SHA_256("SHA-256"),
        /**
         * The SHA - 512 .
         */
        SHA_512("SHA-512"),
        ;

        private final String tag;

        Type(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Template for symmetric block ciphers: subclasses name the key algorithm, the Cipher
     * transformation and a default IV, and every encrypt or decrypt call funnels into toCalculate.
     */
    public static abstract class EncryptionAlgorithm {

        /**
         * 生成密钥，java里，生成对称秘钥
         */
        public Key setKey(byte[] strKey) {
            // Wraps the raw key bytes without checking their length; a size wrong for the
            // algorithm is only rejected later by Cipher.init.
            return new SecretKeySpec(strKey, keyAlgorithm());
        }

        /**
         * 解密,返回byte数组
         */
        public byte[] decrypt(byte[] decryptData, byte[] key, IvParameterSpec ivParameterSpec) {
            return toCalculate(Cipher.DECRYPT_MODE, decryptData, key, ivParameterSpec);
        }

        /**
         * 解码
         */
        public byte[] decrypt(byte[] decryptData, byte[] key) {
            // Without an explicit IV the subclass's defaultIv is used, so the data must have been
            // encrypted with that same IV.
            return toCalculate(Cipher.DECRYPT_MODE, decryptData, key, defaultIv());
        }


        /**
         * 加密，返回byte数组
         */
        public byte[] encode(byte[] encryptedData, byte[] key, IvParameterSpec ivParameterSpec) {
            return toCalculate(Cipher.ENCRYPT_MODE, encryptedData, key, ivParameterSpec);
        }

        /**
         * 加密
         */
        public byte[] encode(byte[] encryptedData, byte[] key) {
            return toCalculate(Cipher.ENCRYPT_MODE, encryptedData, key, defaultIv());
        }


        /**
         * Builds a fresh Cipher on every call, so no cipher state is shared between calls. Any
         * failure, such as a wrong key length, bad padding on decrypt or a wrong IV size, is
         * printed and null is returned instead of an exception, so callers must check for null.
         */
        protected byte[] toCalculate(int opmode, byte[] data, byte[] key, IvParameterSpec ivParameterSpec) {
            Key desKey = setKey(key);
            try {
                Cipher cipher = Cipher.getInstance(cipherTransformation());
                //使用密钥初始化，设置为指定模式
                cipher.init(opmode, desKey, ivParameterSpec);
                //执行操作
                return cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * 创建IV
         */
        public IvParameterSpec makeIv(String iv) {
            // The text goes through decodeHex, so it must hold an even number of valid hex digits.
            return new IvParameterSpec(decodeHex(iv));
        }

        //密钥算法 ， 加密算法 ， 填充模式
        //{@link Cipher#getInstance(String)}
        protected abstract String keyAlgorithm();

        protected abstract String cipherTransformation();

        public abstract IvParameterSpec defaultIv();

    }

}
