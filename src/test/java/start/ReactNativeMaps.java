/*
 * Robolectric shadows that let React Native's bridge maps and arrays work without native code.
 * Each NativeMap or NativeArray object gets one shadow, which holds a JavaOnlyMap or
 * JavaOnlyArray. The writable shadows put every entry into that holder. The readable shadows hand
 * it back through the import methods, as parallel arrays of keys, values and types. ReactBridge's
 * static setup does nothing, and Arguments gives out plain Java-only containers, so nothing here
 * needs the native library.
 */
package start;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * React Native's bridge maps live in its JNI library, which this host (the JVM) can't load. These
 * shadows keep them in RN's own Java-only maps instead: Arguments hands out JavaOnlyMap and
 * JavaOnlyArray, and a WritableNativeMap/Array made with new keeps its entries in one, read back
 * through RN's own ReadableNative* code. Start's @Config registers them, and tests that need them.
 */
public final class ReactNativeMaps {

    private ReactNativeMaps() {
    }

    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        @Implementation
        protected static void staticInit() {
            // the JNI library isn't loaded here
        }
    }

    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        protected static WritableMap createMap() {
            // A JavaOnlyMap is both readable and writable, so the caller can fill the map it gets
            // and read it back directly.
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    @Implements(NativeMap.class)
    public static class ShadowNativeMap {
        /**
         * Robolectric injects the shadowed instance here, so toString can read the map through the
         * real class's own reading methods, which end in the import shadows below.
         */
        @RealObject
        private NativeMap real;
        /**
         * Every put lands here and every read comes from here. Subclass shadows share this field,
         * and Robolectric keeps one shadow per real object, so each map has its own entries.
         */
        final JavaOnlyMap entries = new JavaOnlyMap();

        @Implementation
        @Override
        public String toString() {
            return new JSONObject(((ReadableMap) real).toHashMap()).toString();
        }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        /**
         * The three import methods each rebuild this list. Their arrays match position by position
         * only while the map is unchanged between calls and its key order stays the same.
         */
        private List<String> keys() {
            List<String> keys = new ArrayList<>();
            ReadableMapKeySetIterator iterator = entries.keySetIterator();
            while (iterator.hasNextKey()) {
                keys.add(iterator.nextKey());
            }
            return keys;
        }

        @Implementation
        protected String[] importKeys() {
            return keys().toArray(new String[0]);
        }

        @Implementation
        protected Object[] importValues() {
            List<Object> values = new ArrayList<>();
            for (String key : keys()) {
                // Each value is read with the getter for its stored type. Null, and any type not
                // listed, adds null, so the values still line up with the keys.
                switch (entries.getType(key)) {
                    case Boolean: values.add(entries.getBoolean(key)); break;
                    // Numbers always come back as double: after putInt("n", 3), importValues
                    // yields 3.0 for "n".
                    case Number: values.add(entries.getDouble(key)); break;
                    case String: values.add(entries.getString(key)); break;
                    case Map: values.add(entries.getMap(key)); break;
                    case Array: values.add(entries.getArray(key)); break;
                    default: values.add(null);
                }
            }
            return values.toArray();
        }

        @Implementation
        protected Object[] importTypes() {
            List<Object> types = new ArrayList<>();
            for (String key : keys()) {
                // Each key's ReadableType is added in the same order as keys() and importValues.
                types.add(entries.getType(key));
            }
            return types.toArray();
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected void putBoolean(String key, boolean value) {
            entries.putBoolean(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            entries.putDouble(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            // The value is stored through putInt, but importValues reads every Number back with
            // getDouble.
            entries.putInt(key, value);
        }

        @Implementation
        protected void putNull(String key) {
            entries.putNull(key);
        }

        @Implementation
        protected void putString(String key, String value) {
            entries.putString(key, value);
        }

        @Implementation
        protected void putNativeMap(String key, ReadableNativeMap value) {
            // A nested native map is stored as a plain map entry, so importValues returns it under
            // the Map type.
            entries.putMap(key, value);
        }

        @Implementation
        protected void putNativeArray(String key, ReadableNativeArray value) {
            entries.putArray(key, value);
        }

        @Implementation
        protected void mergeNativeMap(ReadableNativeMap source) {
            entries.merge(source);
        }
    }

    @Implements(NativeArray.class)
    public static class ShadowNativeArray {
        @RealObject
        private NativeArray real;
        /**
         * Same role as entries in ShadowNativeMap: one per real array, shared with the subclass
         * shadows that push into it and read from it.
         */
        final JavaOnlyArray items = new JavaOnlyArray();

        @Implementation
        @Override
        public String toString() {
            // The real array's toArrayList goes through importArray below, so it renders what was
            // pushed into items.
            return new JSONArray(((ReadableArray) real).toArrayList()).toString();
        }
    }

    @Implements(ReadableNativeArray.class)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {
        @Implementation
        protected Object[] importArray() {
            // The result has one slot per pushed item, so an empty array gives an empty result.
            // Null and unlisted types leave their slot null.
            Object[] values = new Object[items.size()];
            for (int i = 0; i < values.length; i++) {
                switch (items.getType(i)) {
                    case Boolean: values[i] = items.getBoolean(i); break;
                    // Every Number comes back as double, so pushInt(7) is read back as 7.0.
                    case Number: values[i] = items.getDouble(i); break;
                    case String: values[i] = items.getString(i); break;
                    case Map: values[i] = items.getMap(i); break;
                    case Array: values[i] = items.getArray(i); break;
                    default: values[i] = null;
                }
            }
            return values;
        }

        @Implementation
        protected Object[] importTypeArray() {
            // The types line up index by index with importArray's values, because both walk items
            // from 0 to size-1.
            Object[] types = new Object[items.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = items.getType(i);
            }
            return types;
        }
    }

    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected void pushNull() {
            items.pushNull();
        }

        @Implementation
        protected void pushBoolean(boolean value) {
            items.pushBoolean(value);
        }

        @Implementation
        protected void pushDouble(double value) {
            items.pushDouble(value);
        }

        @Implementation
        protected void pushInt(int value) {
            items.pushInt(value);
        }

        @Implementation
        protected void pushString(String value) {
            items.pushString(value);
        }

        @Implementation
        protected void pushNativeArray(ReadableNativeArray value) {
            // A nested native array is stored as a plain array item, so importArray returns it
            // under the Array type.
            items.pushArray(value);
        }

        @Implementation
        protected void pushNativeMap(ReadableNativeMap value) {
            items.pushMap(value);
        }
    }
}
