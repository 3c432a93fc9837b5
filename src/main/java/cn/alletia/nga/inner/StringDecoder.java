/*
 * Every call throws DecodeException, so callers must handle decoding as failing.
 */
package cn.alletia.nga.inner;

/**
 * 内置常量的解码。这些常量隐藏的内容不在本项目中，因此这里不做解码，总是抛出 DecodeException。
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String encoded) throws DecodeException {
        throw new DecodeException("no decoder");
    }
}
