package com.ellavik.myplexmusic.dev.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ApiConfig {

    /**
     * Write the given object into a file on a background thread
     *
     * @param obj object to serialize
     * @param path target file path
     */
    fun saveObject(obj: Any, path: String?) {
        val t = object : Thread() {
            override fun run() {
                super.run()
                try {
                    // Write the object to files
                    ObjectOutputStream(FileOutputStream(File(path))).use { oos ->
                        oos.writeObject(obj)
                        oos.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        t.start()
    }

    fun loadObject(path: String?): Any? {
        var obj: Any? = null
        try {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            obj = ObjectInputStream(FileInputStream(file)).use { oos ->
                oos.readObject()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
