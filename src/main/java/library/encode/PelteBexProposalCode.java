/*
 * Follows the same pattern as the other encoder. It keeps one lazily created instance that loads
 * its own native library and implements StringTransformer. transform goes through encode, which
 * logs the input and passes it to the native sencode.
 */
package library.encode;

import com.peltebex.hlokhttp.callback.StringTransformer;

public class PelteBexProposalCode implements StringTransformer{
    static {
        // Loaded at class initialization; if loading fails, the class cannot be used at all.
        System.loadLibrary("halobearproposalcode");
    }

    private static PelteBexProposalCode instance;


    private PelteBexProposalCode() {
    }

    /**
     * 提供单例
     */
    public static synchronized PelteBexProposalCode getInstance() {
        if (instance == null) {
            synchronized (PelteBexProposalCode.class) {
                if (instance == null) {
                    instance = new PelteBexProposalCode();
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
        String encode_data = sencode(data);
        // Concatenating with an empty string returns the text "null" when the native call gives
        // null.
        return encode_data + "";
    }

    @Override
    public String transform(String data) {
        return encode(data);
    }

    /**
     * 方法名不能变，叫sencode
     */
    private native String sencode(String data);
}
