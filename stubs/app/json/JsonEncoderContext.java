// Stand-in for the firebase-encoders JSON writer: writes a value as JSON.
package app.json;

import app.encoding.EncodeFailedException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;

public final class JsonEncoderContext {
    public final Writer writer;
    public final boolean skipNulls;

    /**
     * Encoders and fallback are ignored here, unlike firebase-encoders, which encodes through the
     * one registered for each class.
     */
    public JsonEncoderContext(Writer writer, Object encoders, Object valueEncoders, Object fallback, boolean skipNulls) {
        this.writer = writer;
        this.skipNulls = skipNulls;
    }

    public JsonEncoderContext encode(Object value) throws IOException {
        Object json = JSONObject.wrap(value);
        if (json == null) {
            throw new EncodeFailedException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        writer.write(json == JSONObject.NULL ? "null" : json.toString());
        return this;
    }

    public void finish() throws IOException {
        writer.flush();
    }
}
