/*
 * On class load, sets STATUS to zero, reflectively tries to build the full protobuf map schema
 * while ignoring any failure, and builds a MapSchema.
 */
package app.ads;

public final class ProtoSchemaLoader {
    public static final int STATUS;

    static {
        STATUS = 0;
        try {
            MapSchema schema = (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
        }
        new MapSchema();
    }
}
