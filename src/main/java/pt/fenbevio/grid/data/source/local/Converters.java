package pt.fenbevio.grid.data.source.local;

import d.a.b.f_2;
import d.a.b.z.a;

import java.lang.reflect.Type;
import java.util.List;

public class Converters {

    /**
     * Each call creates its own f_2 instance, so no state is shared between calls or threads.
     */
    public static String toJson(List<String> tags) {
        f_2 gson = new f_2();
        return gson.s(tags);
    }

    public static List<String> fromJson(String json) {
        Type type = new a<List<String>>() {
        }
                .e();
        f_2 gson = new f_2();
        return gson.k(json, type);
    }

}
