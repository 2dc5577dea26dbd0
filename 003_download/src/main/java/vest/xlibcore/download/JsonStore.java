package vest.xlibcore.download;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 以json格式保存数据，存储在SharedPreferences中
 */
public class JsonStore {
    /**
     * @return 保存的json; 没有记录或无法解析时返回空的json
     */
    public static JSONObject load(Context context, String store, String key) {
        String value = context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            try {
                // A stored value that is not valid JSON is logged and treated like no record,
                // giving an empty object.
                return new JSONObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public static void save(Context context, JSONObject jso, String store, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(store, Context.MODE_PRIVATE).edit();
        editor.putString(key, jso.toString());
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
    }
}
