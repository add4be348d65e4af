/*
 * Keeps one lazily created instance that passes strings to a native library, and serves as a
 * StringTransformer. transform calls encode, which calls encodeViaNative, which calls the native
 * sencode_w. Each of the two Java steps logs the input first.
 */
package library.encode;

import com.peltebex.hlokhttp.callback.StringTransformer;

public class PelteBexCodeS implements StringTransformer {

    static {
        // Runs once when the class initializes. If the library cannot be loaded, the class fails
        // to initialize and none of its methods can be used.
        System.loadLibrary("halobearcodes");
    }

    private static PelteBexCodeS instance;

    private PelteBexCodeS() {
    }

    /**
     * 提供单例
     */
    public static synchronized PelteBexCodeS getInstance() {
        if (instance == null) {
            synchronized (PelteBexCodeS.class) {
                if (instance == null) {
                    instance = new PelteBexCodeS();
                }
            }
        }
        return instance;
    }

    /**
     * 提供外部调用
     */
    public String encode(String data) {
        com.common.log.Logger.e("peltebex_encode", data);
        String encode_data = encodeViaNative(data);
        return encode_data + "";
    }

    public String encodeViaNative(String data) {
        com.common.log.Logger.e("peltebex_encode", data);
        String encode_data = sencode_w(data);
        // Appending an empty string turns a null native result into the text "null" instead of
        // returning null.
        return encode_data + "";
    }

    @Override
    public String transform(String data) {
        return encode(data);
    }

    private native String sencode(String data);

    private native String sencode_w(String data);


}
