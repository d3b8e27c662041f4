package app.media.picker;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes an object as JSON. The stream is flushed, not closed: that stays with the caller.
 */
public class JsonSerializer {
    private final Gson gson = new Gson();

    public void serialize(OutputStream out, Object value) throws IOException {
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        gson.toJson(value, writer);
        writer.flush();
    }
}
