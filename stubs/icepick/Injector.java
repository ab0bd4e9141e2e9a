/*
 * Stand-in for the Icepick 3.x library (icepick.Injector), written from this app's callers.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the generated {@code <Class>$$Icepick} injectors.
 */
public class Injector {

    /**
     * Saves and restores the {@link State} fields of one class. The root does nothing; a generated
     * subclass handles its own fields and calls super for those of the superclass.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Reads and writes Bundle values under keys prefixed with the injector's class name, so that
     * fields of the same name in a class and its superclass do not collide.
     */
    public static class Helper {
        private final String mBaseKey;

        /** The bundlers map holds custom writers; this app's injectors register none. */
        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            // The map is dropped here; the library's Helper keeps it for fields that use a custom
            // Bundler.
            mBaseKey = baseKey;
        }

        /**
         * Only these five value types are covered here; the library's Helper has methods for every
         * Bundle type, boxed ones included.
         */
        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(mBaseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(mBaseKey + key, value);
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(mBaseKey + key);
        }

        public void putLong(Bundle state, String key, long value) {
            state.putLong(mBaseKey + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(mBaseKey + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(mBaseKey + key, value);
        }

        public Serializable getSerializable(Bundle state, String key) {
            return state.getSerializable(mBaseKey + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(mBaseKey + key, value);
        }

        public Parcelable getParcelable(Bundle state, String key) {
            return state.getParcelable(mBaseKey + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(mBaseKey + key, value);
        }
    }
}
