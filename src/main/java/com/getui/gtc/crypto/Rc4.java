/*
 * Encrypts or decrypts bytes with the RC4 stream cipher. encrypt turns the string key into bytes,
 * and process checks the key and data. process then builds the 256-entry state from the key and
 * XORs each data byte with the next keystream byte. XOR is its own inverse, so calling it again on
 * the output with the same key gives back the input.
 */
package com.getui.gtc.crypto;

// rc4算法

public final class Rc4 {
    // 交换数组两个元素的值
    private static void swap(int[] b, int index1, int index2) {
        int temp = b[index1];
        b[index1] = b[index2];
        b[index2] = temp;
    }
    //检查key是否合法 返回true合法
    private static boolean isKeyValid(byte[] key) {
        int to = key.length;
        // An empty key is rejected here, which also keeps the `i % key.length` step in process
        // from dividing by zero.
        if (to <= 0 || to > 256) {//长度从1~256
            return false;
        }
        int count = 0;
        for (int i = 0; i < to; i++) {
            int tmp = key[i] & 0x000000FF;
            // Masking with 0xFF turns a negative byte such as -14 into 242, so only a true 0x0e
            // byte is counted.
            if (tmp == 14) {//0x0e  0x000000FF 以防负数和高位填充0xFF
                count++;
                if (count > 3) {
                    return false;//key中0x0e的个数合法则为0、1、2、3个
                }
            }
        }
        return true;
    }

    /**
     * @param data 要进行运算的数据
     * @param key  参与运算的key
     * @return 运算之后的结果
     */
    public static byte[] encrypt(byte[] data, String key) {
        // getBytes() uses the platform default charset, so a non-ASCII key can give different key
        // bytes on different platforms.
        return process(data, key.getBytes());
    }

    /**
     * @param data 要进行运算的数据
     * @param key  参与运算的key
     * @return 运算之后的结果
     */
    private static byte[] process(byte[] data, byte[] key) {
        if (!isKeyValid(key))
            throw new IllegalArgumentException("key is fail!");
        if (data.length <= 0)
            throw new IllegalArgumentException("data is fail!");

        int[] b = new int[256];
        for (int i = 0; i < 256; i++)
            b[i] = i;
        int v = 0;
        for (int i = 0; i < 256; i++) {
            // Key scheduling step: with key {1}, the first step gives v = (0 + 0 + 1) % 256 = 1,
            // so b[0] and b[1] swap.
            v = (v + b[i] + (key[i % key.length] & 0x000000FF)) % 256;
            swap(b, i, v);
        }

        byte[] result = new byte[data.length];
        int i = 0, j = 0;
        for (int k = 0; k < result.length; k++) {
            i = (i + 1) % 256;
            j = (j + b[i]) % 256;
            swap(b, i, j);
            // The state b keeps changing across iterations, so the bytes must be processed
            // strictly in order.
            result[k] = (byte) (b[(b[i] + b[j]) % 256] ^ (int) data[k]);
        }
        return result;
    }


}
