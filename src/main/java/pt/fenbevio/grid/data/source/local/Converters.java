package pt.fenbevio.grid.data.source.local;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Converters {

    /**
     * Each call creates its own Gson instance, so no state is shared between calls or threads.
     */
    public static String toJson(List<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static List<String> fromJson(String json) {
        Type type = new TypeToken<List<String>>() {
        }
                .getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

}
