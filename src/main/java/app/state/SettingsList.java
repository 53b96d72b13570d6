/*
 * Holds an editor's state objects in a map keyed by class, creating each one on first request
 * through reflection and passing this list to it. Parceling writes the product to the parcel, then
 * marshals every Settings entry into a separate Parcel whose bytes go to a temp file, and finally
 * writes that File and a list of collected file names. The Parcel constructor reads these back in
 * the same order, reloads the file and hands each restored state this list. A reference count
 * decides when release deletes the tracked files, and one static fair lock shared by every
 * instance serializes parceling, restoring and cleanup.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.utils.h1_2;
import sourcetypes.EditorType;
import kotlin.reflect.KClass;

/**
 * This is a collection that holds all settings of an editor state.
 * <p/>
 * New settings can be added when needed, with a call to {@link #getSettings(Class)} or {@link #getOrCreateState(Class)}.
 */
public class SettingsList implements Parcelable, StateSource, Closeable {
    /**
     * Android's Parcelable contract needs this public static CREATOR; createFromParcel just calls
     * the Parcel constructor below.
     */
    public static final Parcelable.Creator<SettingsList> CREATOR = new Parcelable.Creator<SettingsList>() {
        @Override
        public SettingsList createFromParcel(Parcel in) {
            return new SettingsList(in);
        }

        @Override
        public SettingsList[] newArray(int size) {
            return new SettingsList[size];
        }
    };
    // Shared by all instances, as they work on the same temp files.
    public static final ReentrantLock lock = new ReentrantLock(true);
    /**
     * Written to the parcel as 1 or 0; while writing, it also makes h1_2.b point at a fresh set
     * whose string entries are written after the dump file.
     */
    public boolean hasStringsToCollect = false;
    /**
     * Keyed by the class that StateHandler.m returns for a requested class; a concurrent map when
     * built empty, but the given map or a plain HashMap in the other two constructors.
     */
    public Map<Class<? extends StateObservable<?>>, StateObservable<?>> states;
    public final EditorType product;
    /**
     * Starts at 1; release decrements it and runs the cleanup only once it reaches zero or below.
     */
    public final AtomicInteger refCount = new AtomicInteger(1);
    /**
     * File names read from the parcel; release hands them to h1_2.d under the shared lock and then
     * empties the set.
     */
    public final HashSet<String> tempFiles = new HashSet<String>();
    /**
     * Makes the cleanup in release run at most once per instance and lets finalize tell whether
     * release was already called.
     */
    public boolean released = false;
    /**
     * Set only by the Parcel constructor; writeToParcel writes into a new temp file held in a
     * local variable, not into this field.
     */
    public File dumpFile = null;
    public final String creatorStackHint = "Set SettingsList.DEBUG_SETTINGS_LIST_CREATOR = true, to get a creator StackTrace.";

    /**
     * Create a new settingsList object with a default product {@link EditorType#PESDK}
     */
    @Deprecated
    public SettingsList() {
        // Delegates with EditorType.PESDK, so this instance is also passed to
        // ImglyEventDispatcher.b.
        this(EditorType.PESDK);
    }

    /**
     * Create a new settingsList object with a product of an {@link EditorType} instance.
     */
    public SettingsList(EditorType product) {
        this.product = product;
        // A concurrent map, because writeToParcel iterates it without the instance monitor that
        // getOrCreateState holds while adding entries.
        states = new ConcurrentHashMap<Class<? extends StateObservable<?>>, StateObservable<?>>();
        // Only this constructor passes the new list to ImglyEventDispatcher.b; the other two skip
        // the call.
        ImglyEventDispatcher.b(this);
    }

    /**
     * Stores the given map itself, so later getOrCreateState calls insert into it; dumpFile stays
     * null.
     */
    public SettingsList(EditorType product, HashMap<Class<? extends StateObservable<?>>, StateObservable<?>> states) {
        this.product = product;
        this.states = states;
    }

    /**
     * Restores a <code>SettingsList</code> written by {@link #writeToParcel(Parcel, int)}.
     */
    @SuppressWarnings("unchecked")
    public SettingsList(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: product, dump File,
        // flag, file count, then that many file names.
        product = (EditorType) in.readSerializable();

        // Scratch Parcel that receives the dump file's bytes; it is recycled in the finally block.
        Parcel dumpParser = Parcel.obtain();

        // The shared lock guards the temp files used by all instances.
        lock.lock();
        FileInputStream fis = null;
        try {

            // Null when writing the dump failed; that case becomes an IOException below, only
            // after the remaining fields have been read.
            dumpFile = (File) in.readSerializable();

            int hasFiles = in.readInt();
            // Any value other than 1 counts as false.
            hasStringsToCollect = hasFiles == 1;

            int count = in.readInt();
            String s;
            for (int i = 0; i < count; i++) {
                s = in.readString();
                tempFiles.add(s);
            }

            // Checked after the file names are read, so tempFiles still holds them even when the
            // states cannot be restored.
            if (dumpFile == null) {
                throw new IOException("Missing dump file");
            }
            fis = new FileInputStream(dumpFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // Copies the whole file in 16384-byte chunks; a 40000-byte dump, for example, takes
            // reads of 16384, 16384 and 7232 bytes before read returns -1.
            byte data[] = new byte[16384];
            int length = 0;
            while ((length = fis.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, length);
            }
            bos.flush();

            byte[] bytes = bos.toByteArray();

            dumpParser.unmarshall(bytes, 0, bytes.length);
            dumpParser.setDataPosition(0); // This is extremely important!
            // The count is the size of the map when it was written.
            count = dumpParser.readInt();
            HashMap<Class<? extends StateObservable<?>>, StateObservable<?>> statesNew = new HashMap<Class<? extends StateObservable<?>>, StateObservable<?>>(count);
            for (int i = 0; i < count; i++) {
                Class<? extends StateObservable<?>> key = (Class<? extends StateObservable<?>>) dumpParser.readSerializable();
                if (key != null) {
                    // The value is cast to Settings, the only kind writeToParcel stores; the key's
                    // class loader is used to find its Parcelable creator.
                    StateObservable<?> value = (Settings) dumpParser.readParcelable(key.getClassLoader());
                    statesNew.put(key, value);
                }
            }

            // Copied into a new HashMap; the loops below still walk statesNew, which holds the
            // same objects.
            states = new HashMap<Class<? extends StateObservable<?>>, StateObservable<?>>(statesNew);

            // Every state goes through k before any Settings gets u, so each u call sees all
            // restored states already present in the map.
            for (StateObservable<?> state : statesNew.values()) {
                state.k(this);
            }
            for (StateObservable<?> state : statesNew.values()) {
                if (state instanceof Settings) {
                    ((Settings) state).u();
                }
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {

                }
            }
            // On failure the list starts with an empty map rather than partly read states, and
            // getOrCreateState builds states again on demand.
            states = new HashMap<Class<? extends StateObservable<?>>, StateObservable<?>>();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {

                }
            }
            // Runs on both paths, so the scratch parcel is recycled and the shared lock released
            // even after an exception.
            dumpParser.recycle();
            lock.unlock();
        }
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * See {@link #release()}
     */
    @Override
    public final void finalize() throws Throwable {
        // Reached when the collector finalizes an instance that was never released; it logs the
        // hint and then does the cleanup itself.
        if (!released) {
            Log.e("IMGLY", "Unreleased SettingsList detected. " +
                    "You need to call SettingsList.release() to release the junk files." +
                    "\n" +
                    creatorStackHint);
            release();
        }
        super.finalize();
    }

    @Override
    public final <StateClass extends Settings>
    StateClass getSettings(Class<StateClass> stateClass) {
        // Same lookup and creation as getOrCreateState, limited to Settings subclasses.
        return getOrCreateState(stateClass);
    }

    /**
     * The SettingsList does manage some files and is a dynamic list that can expand when using it.
     * Once the last reference is released, the intermediate files are removed.
     * When {@link #finalize()} runs without this method having been called, a warning is logged.
     */
    public final void release() {
        // Every call made before cleanup lowers refCount; with refCount at 2, the first call
        // leaves it at 1 and does nothing more, the second reaches 0 and deletes the files.
        if (!released && refCount.decrementAndGet() <= 0) {
            released = true;
            lock.lock();
            try {
                // Held under the shared lock, as other instances may use the same temp files.
                h1_2.d(tempFiles);
                tempFiles.clear();
            } finally {
                lock.unlock();
            }
            try {
                // Only a list restored from a parcel has a dumpFile; an error while deleting is
                // printed and not rethrown.
                if (dumpFile != null) {
                    dumpFile.delete();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public final EditorType getStateBundle() {
        return product;
    }


    @Override
    public final void close() {
        // Lets the list be used in try-with-resources; each close counts as one release.
        release();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        final Map<Class<? extends StateObservable<?>>, StateObservable<?>> states = this.states;
        final ReentrantLock lock = SettingsList.lock;
        lock.lock();
        Parcel dumpWriter = Parcel.obtain();

        // A fresh set for this write; when hasStringsToCollect is true it is published as h1_2.b
        // while the states are parceled, and its string entries are written at the end.
        final HashSet files = new HashSet<String>();
        if (hasStringsToCollect) {
            h1_2.b = files;
        }

        try {
            out.writeSerializable(product);

            dumpWriter.writeInt(states.size());
            for (Map.Entry<Class<? extends StateObservable<?>>, StateObservable<?>> entry : states.entrySet()) {
                StateObservable<?> value = entry.getValue();
                Class<? extends StateObservable<?>> key = entry.getKey();

                // Only Settings values with a key are written, as key class followed by the
                // Parcelable, matching the reader in the Parcel constructor.
                if (value instanceof Settings && key != null) {
                    dumpWriter.writeSerializable(key);
                    dumpWriter.writeParcelable((Settings) value, flags);
                }
            }
            // These bytes go into a file rather than into out.
            byte[] data = dumpWriter.marshall();


            FileOutputStream fos = null;
            OutputStream os = null;

            try {
                // Each write creates a new temp file with prefix settingsFile and suffix dump, and
                // deleteOnExit removes it when the JVM exits normally.
                File dumpFile = File.createTempFile("settingsFile", "dump");

                dumpFile.deleteOnExit();

                fos = new FileOutputStream(dumpFile);
                os = new BufferedOutputStream(fos);
                os.write(data);
                os.close();

                // Written only after the stream is closed, so the File in the parcel always has
                // its bytes on disk.
                out.writeSerializable(dumpFile);

                out.writeInt(hasStringsToCollect ? 1 : 0);
                out.writeInt(files.size());
                for (Object stringFile : files) {
                    out.writeString((String) stringFile);
                }

            } catch (IOException e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {

                    }
                }
                // A null File keeps the field order intact, and the reader then falls back to an
                // empty state map.
                out.writeSerializable(null);
                out.writeInt(hasStringsToCollect ? 1 : 0);
                out.writeInt(files.size());
                for (Object stringFile : files) {
                    out.writeString((String) stringFile);
                }
            }

        } finally {

            // Cleared in finally, so h1_2.b never keeps this write's set once the lock is
            // released.
            h1_2.b = null;
            lock.unlock();
            dumpWriter.recycle();
        }
    }



    /**
     * Returns the state object of the given class, creating and binding it on first access.
     *
     * @param stateClass use this parameter to access different states saved in a settingsList object.
     * @return the state object.
     */
    public final synchronized <StateClass extends StateObservable<?>> StateClass getOrCreateState(Class<StateClass> stateClass) {
        // The class from StateHandler.l is the one constructed; the class from StateHandler.m is
        // the key used to find and store it.
        Class<? extends StateClass> tClass = StateHandler.l(product, stateClass);
        Class<? extends StateObservable<?>> service = StateHandler.m(stateClass);
        StateClass state = (StateClass) states.get(service);

        // Synchronized, so two threads asking for the same key cannot both construct a state for
        // it.
        if (state == null) {
            try {
                Constructor<? extends StateClass> constructor;
                try {
                    constructor = tClass.getConstructor();
                } catch (Exception ex) {
                    throw new RuntimeException("StateClass: \"" + tClass + "\" has no default constructor");
                }
                state = constructor.newInstance();

                // Stored before k and u run, so a nested lookup of the same class during those
                // calls finds this instance instead of building another.
                states.put(service, state);
                state.k(this);
                if (state instanceof Settings) {
                    ((Settings) state).u();
                }
            } catch (Exception e) {
                // Any failure, including the missing-constructor error above, reaches the caller
                // wrapped in a RuntimeException.
                throw new RuntimeException("Error while instance settings class", e);
            }

        }
        return state;
    }

    @Override
    public final synchronized <StateClass extends StateObservable<?>> StateClass getObservable(KClass<StateClass> property) {
        // Turns the Kotlin class into its Java class and uses the same lookup.
        return getOrCreateState(kotlin.jvm.JvmClassMappingKt.getJavaClass(property));
    }
}
