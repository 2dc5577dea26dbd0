package vest.xlibcore.config;

/**
 * 公共配置
 */
public class Config {
    /**
     * A compile-time constant, so classes that use it inline the value and must be recompiled when
     * it changes.
     */
    public static final String TAG = "xlibcore";
}
