package app.feature

import app.alerts.TimezoneSyncHelper
import app.http.Headers
import app.registry.TypeBinding
import android.util.Log

/**
 * Keeps a list of entries whose meaning depends on the constructor mode.
 *
 * Mode 0 (the singleton) registers the user data loaders, which are then loaded and cleared together.
 * Mode 1 holds class bindings, and mode 2 holds header name/value pairs.
 */
class UserDataCoordinator(mode: Int) {

    @JvmField
    val entries: ArrayList<Any?>

    companion object {
        @JvmField
        @Volatile
        var instance: UserDataCoordinator? = null

        @JvmStatic
        fun getInstance(): UserDataCoordinator {
            // The volatile field plus the second check under the lock means only one mode-0
            // instance is ever created when threads race.
            return instance ?: synchronized(this) {
                instance ?: UserDataCoordinator(0).also { instance = it }
            }
        }
    }

    /**
     * Create the entry list for the given mode.
     * Mode 0 registers all loaders.
     */
    init {
        when (mode) {
            1 -> entries = ArrayList(20)
            2 -> entries = ArrayList()
            else -> {
                // Any mode other than 1 or 2 builds the loader list.
                val list = ArrayList<Any?>()
                entries = list
                val noteTagManager = NoteTagManager.getInstance()
                // A null NoteTagManager is skipped, so this list can be shorter than usual.
                if (noteTagManager != null && !list.contains(noteTagManager)) {
                    list.add(noteTagManager)
                }
                val timezoneSyncHelper = TimezoneSyncHelper.instance
                if (!list.contains(timezoneSyncHelper)) {
                    list.add(timezoneSyncHelper)
                }
            }
        }
    }

    fun add(name: String, value: String) {
        // Entries stay a flat name, value, name, value list, so every name sits at an even index.
        // build and removeByName rely on this layout.
        entries.add(name)
        entries.add(value.trim())
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): Headers = Headers((entries as ArrayList<String>).toTypedArray())

    /**
     * Collect the target classes reachable from the given class, or the interface type itself
     * when it is already assignable from it.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun findTargets(parent: Class<*>?, interfaceType: Class<*>): ArrayList<Class<*>> {
        val result = arrayListOf<Class<*>>()
        if (interfaceType.isAssignableFrom(parent)) {
            result.add(interfaceType)
        } else {
            for (x in entries as ArrayList<TypeBinding>) {
                if (x.fromClass.isAssignableFrom(parent) && interfaceType.isAssignableFrom(x.toClass) && !result.contains(x.toClass))
                    result.add(x.toClass)
            }
        }
        return result
    }

    /**
     * Initialize and load data for all registered loaders.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadAll() {
        val size = entries.size
        if (entries.isEmpty())
            return

        val loaded = intArrayOf(0) // Use 1-element array for thread-safe reference
        val hasError = BooleanArray(1) // Track if any load fails

        (entries as ArrayList<DataLoader>).forEach { loader ->
            try {
                loader.load(object : LoadCallback {
                    override fun onComplete(success: Boolean) {
                        synchronized(loaded) {
                            loaded[0]++
                            if (!success) {
                                hasError[0] = true
                            }
                        }
                    }
                })
            } catch (ex: Exception) {
                Log.e("UserDataCoordinator", "Error initiating data load for ${loader::class.java.simpleName}", ex)
                // A loader that throws before starting is still counted, and counted as failed, so
                // each loader adds exactly one to the count.
                synchronized(loaded) {
                    loaded[0]++
                    hasError[0] = true
                }
            }
        }
    }

    /**
     * Clear all loaded data from all registered loaders.
     */
    @Suppress("UNCHECKED_CAST")
    fun clearAll() {
        entries.size
        (entries as ArrayList<DataLoader>).forEach { loader ->
            try {
                // If one loader fails to clear, the rest are still cleared.
                loader.clear()
            } catch (e: Exception) {
                Log.e("UserDataCoordinator", "Error clearing data for ${loader::class.java.simpleName}", e)
            }
        }
    }

    /**
     * Remove every name/value pair whose name matches, ignoring case.
     */
    fun removeByName(name: String) {
        var i = 0
        while (i < entries.size) {
            if (name.equals(entries[i] as String?, true)) {
                entries.removeAt(i)
                entries.removeAt(i)
                // Stepping back two and then forward two leaves i in place, so the pair that
                // shifted into slot i is checked too. Without this, back-to-back matches would be
                // skipped.
                i -= 2
            }
            i += 2
        }
    }

}
