/*
 * Checks the Gson converter factory with a request-to-response round trip and with trailing data
 * after a JSON value. Request conversion must produce UTF-8 JSON carrying its charset in the media
 * type, and response conversion must return an equal map.
 */
package gson.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

public class GsonConverterFactoryTest {
    /**
     * With a lenient Gson a reader accepts several top-level values in a row, so the failure the
     * second test expects has to come from the converter's own end-of-document check.
     */
    private final GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().setLenient().create());
    /**
     * The anonymous TypeToken subclass keeps the generic Map<String, String> type, which a class
     * literal would lose.
     */
    private final Type mapType = new TypeToken<Map<String, String>>() { }.getType();

    @SuppressWarnings("unchecked")
    @Test
    public void writesUtf8JsonAndReadsItBack() throws Exception {
        // requestBodyConverter returns a wildcard converter, hence the cast; passing null for the
        // Retrofit argument shows this factory does not use it.
        Converter<Map<String, String>, RequestBody> out = (Converter<Map<String, String>, RequestBody>)
                factory.requestBodyConverter(mapType, new Annotation[0], new Annotation[0], null);
        RequestBody body = out.convert(Collections.singletonMap("nome", "João"));
        assertEquals(MediaType.parse("application/json; charset=UTF-8"), body.contentType());
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"nome\":\"João\"}", buffer.readUtf8());

        Converter<ResponseBody, ?> in = factory.responseBodyConverter(mapType, new Annotation[0], null);
        assertEquals(Collections.singletonMap("nome", "João"),
                in.convert(ResponseBody.create(body.contentType(), "{\"nome\":\"João\"}")));
    }

    @Test
    public void dataAfterTheJsonValueFails() {
        Converter<ResponseBody, ?> in = factory.responseBodyConverter(mapType, new Annotation[0], null);
        // A second object after the first must raise JsonIOException rather than be silently
        // ignored.
        assertThrows(JsonIOException.class,
                () -> in.convert(ResponseBody.create(null, "{\"a\":\"1\"} {\"b\":\"2\"}")));
    }
}
