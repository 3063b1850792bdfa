/*
 * Writes objects as JSON through a Gson JsonWriter, as the Firebase encoder contexts require.
 * add(Object, boolean) picks a form by type, in this order: null, number, byte array, array,
 * collection, map, then a registered object encoder, a registered value encoder, and finally the
 * fallback encoder. nested() opens an object and returns a child context that shares the same
 * writer. That child stays open until this context writes another name, finishes the enclosing
 * object or is closed. close() must be called last, because it ends any open child and flushes the
 * writer.
 */
package encoding;

import android.util.Base64;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
  /**
   * One writer is shared by a context and all its children, so only one of them may write at a
   * time.
   */
  private final JsonWriter jsonWriter;
  /**
   * Both encoder maps are keyed by exact Class; a subclass does not find its superclass's encoder.
   */
  private final Map objectEncoders;
  private final Map valueEncoders;
  private final ObjectEncoder fallbackEncoder;
  // The object opened by nested(); it is ended before this context writes anything else.
  private JsonEncoderContext child;

  /**
   * With ignoreNullValues true, a field whose value is null is left out entirely; with false it is
   * written as null.
   */
  JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders,
      ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
    jsonWriter = new JsonWriter(writer);
    // Without serializeNulls the writer drops a field name followed by a null value.
    jsonWriter.setSerializeNulls(!ignoreNullValues);
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * A child shares the parent's writer and encoders, and its own child field starts out null.
   */
  private JsonEncoderContext(JsonEncoderContext parent) {
    jsonWriter = parent.jsonWriter;
    objectEncoders = parent.objectEncoders;
    valueEncoders = parent.valueEncoders;
    fallbackEncoder = parent.fallbackEncoder;
  }

  /**
   * Returns this context so that calls can be chained; inline applies only when an object encoder
   * is chosen.
   */
  JsonEncoderContext add(Object o, boolean inline) throws IOException {
    if (o == null) {
      jsonWriter.nullValue();
    } else if (o instanceof Number) {
      jsonWriter.value((Number) o);
    } else if (o instanceof byte[]) {
      add((byte[]) o);
    } else if (o.getClass().isArray()) {
      // Other arrays, primitive ones included, are read element by element through reflection; for
      // example, new int[]{1, 2} is written as [1,2].
      jsonWriter.beginArray();
      for (int i = 0; i < Array.getLength(o); i++) {
        add(Array.get(o, i), false);
      }
      jsonWriter.endArray();
    } else if (o instanceof Collection) {
      jsonWriter.beginArray();
      for (Object element : (Collection) o) {
        add(element, false);
      }
      jsonWriter.endArray();
    } else if (o instanceof Map) {
      jsonWriter.beginObject();
      for (Object entry : ((Map) o).entrySet()) {
        // Map keys become strings with String.valueOf, so key 7 becomes "7" and a null key becomes
        // "null".
        add(String.valueOf(((Map.Entry) entry).getKey()), ((Map.Entry) entry).getValue());
      }
      jsonWriter.endObject();
    } else if (objectEncoders.containsKey(o.getClass())) {
      addObject((ObjectEncoder) objectEncoders.get(o.getClass()), o, inline);
    } else if (valueEncoders.containsKey(o.getClass())) {
      ((ValueEncoder) valueEncoders.get(o.getClass())).encode(o, this);
    } else {
      // Any type not matched above, String included unless it is registered, is handed to the
      // fallback encoder.
      addObject(fallbackEncoder, o, inline);
    }
    return this;
  }

  // An inline object's fields go into the object being written instead of a new one.
  private void addObject(ObjectEncoder encoder, Object o, boolean inline) throws IOException {
    if (!inline) {
      jsonWriter.beginObject();
    }
    encoder.encode(o, this);
    // A nested object the encoder left open is ended here, before this object's own endObject, so
    // the braces stay balanced.
    endChild();
    if (!inline) {
      jsonWriter.endObject();
    }
  }

  private JsonWriter name(String name) throws IOException {
    // Writing a new field name first ends any open nested object, so later fields land in this
    // object and not inside the child.
    endChild();
    return jsonWriter.name(name);
  }

  private void endChild() throws IOException {
    if (child != null) {
      // Grandchildren are ended first, so a chain of nested objects closes from the innermost
      // outward.
      child.endChild();
      child = null;
      jsonWriter.endObject();
    }
  }

  void close() throws IOException {
    endChild();
    jsonWriter.flush();
  }

  @Override
  public JsonEncoderContext add(String name, Object o) throws IOException {
    name(name);
    return add(o, false);
  }

  @Override
  public JsonEncoderContext add(String name, double value) throws IOException {
    // The name and the value are written in a single step, so an open child is always ended before
    // either one.
    name(name).value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(String name, int value) throws IOException {
    name(name).value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(String name, long value) throws IOException {
    name(name).value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(String name, boolean value) throws IOException {
    name(name).value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, Object o) throws IOException {
    return add(field.getName(), o);
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, float value) throws IOException {
    // Float values are written straight through, because there is no add(String, float) overload
    // to delegate to.
    name(field.getName()).value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, double value) throws IOException {
    return add(field.getName(), value);
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, int value) throws IOException {
    return add(field.getName(), value);
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, long value) throws IOException {
    return add(field.getName(), value);
  }

  @Override
  public JsonEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
    return add(field.getName(), value);
  }

  @Override
  public JsonEncoderContext inline(Object o) throws IOException {
    return add(o, true);
  }

  @Override
  public JsonEncoderContext nested(String name) throws IOException {
    // The new object stays open after this returns; the child's fields go inside it until endChild
    // runs on this context.
    name(name).beginObject();
    child = new JsonEncoderContext(this);
    return child;
  }

  @Override
  public JsonEncoderContext nested(FieldDescriptor field) throws IOException {
    return nested(field.getName());
  }

  @Override
  public JsonEncoderContext add(String value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(float value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(double value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(int value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(long value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(boolean value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public JsonEncoderContext add(byte[] bytes) throws IOException {
    // NO_WRAP keeps the Base64 text on one line, so the JSON string contains no line breaks.
    jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
    return this;
  }
}
