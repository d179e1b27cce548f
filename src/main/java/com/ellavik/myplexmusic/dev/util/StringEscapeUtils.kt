package com.ellavik.myplexmusic.dev.util

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

/**
 * Escape util
 */
class StringEscapeUtils {

    /**
     * Converts string with unicode sequences to UTF-16.
     * <p>
     * Example:
     * <pre>
     * input string: Hello\u0020World\uD83D\uDC31\u0021
     * output string: Hello World 🐱!
    </pre> *
     * <p>
     * The above example consists of
     *
     *  * 4 unicode sequences, and
     *  * surrogates: `\uD83D\uDC31`.
     *
     * @param str  the <code>String</code> to unescape, may be null
     * @return a new unescaped <code>String</code>, <code>null</code> if null string input
     */
    fun unescapeJava(str: String?): String? {
        // Stays null for null input or when the writer throws.
        var unescaped: String? = null
        if (str != null) {
            try {
                // Output is never longer than input, so the input length is enough capacity.
                val writer = StringWriter(str.length)
                unescapeJava(writer, str)
                unescaped = writer.toString()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return unescaped
    }

    /**
     * <p>
     * Unescapes any Java literals found in the <code>String</code> and writes
     * the result to a <code>Writer</code>.
     * </p>
     * <p>
     * For example, it will turn a sequence of <code>'\'</code> and
     * <code>'n'</code> into a newline character, unless the <code>'\'</code>
     * is preceded by another <code>'\'</code>.
     * </p>
     *
     * @param out  the <code>Writer</code> used to output unescaped characters
     * @param str  the <code>String</code> to unescape, may be null
     * @throws IllegalArgumentException if the Writer is <code>null</code>
     * @throws IOException if error occurs on underlying Writer
     */
    @Throws(IOException::class)
    fun unescapeJava(out: Writer?, str: String?) {
        require(out != null) { "The Writer must not be null" }
        if (str == null) {
            return
        }
        val sz = str.length
        var hadSlash = false
        var inUnicode = false
        // Collects the four hex digits that follow a backslash-u.
        val unicode = StringBuffer(4)

        var i = 0
        while (i < sz) {
            val ch = str[i]
            if (inUnicode) {
                unicode.append(ch)
                if (unicode.length == 4) {
                    // unicode now contains the four hex digits
                    // which represents our unicode character
                    try {
                        val value = Integer.parseInt(unicode.toString(), 16)
                        out.write(value)
                        // Clearing the buffer lets the next backslash-u sequence start empty.
                        unicode.setLength(0)
                        inUnicode = false
                        hadSlash = false
                    } catch (nfe: Exception) {
                        // invalid hex digits are ignored
                        unicode.setLength(0)
                        inUnicode = false
                        hadSlash = false
                    }
                }
                i++
                continue
            }
            // Only the character right after a backslash is read as an escape. Unknown escapes
            // keep the character and drop the backslash, e.g. \q gives q. A double backslash gives
            // one, because the second is consumed here rather than starting a new escape.
            if (hadSlash) {
                hadSlash = false
                when (ch) {
                    '\\' -> out.write('\\'.toInt())
                    '\'' -> out.write('\''.toInt())
                    '\"' -> out.write('"'.toInt())
                    'r' -> out.write('\r'.toInt())
                    'f' -> out.write('\u000C'.toInt())
                    't' -> out.write('\t'.toInt())
                    'n' -> out.write('\n'.toInt())
                    'b' -> out.write('\b'.toInt())
                    'u' -> {
                        // the next four characters are hex digits
                        inUnicode = true
                    }
                    else -> out.write(ch.toInt())
                }
                i++
                continue
            } else if (ch == '\\') {
                hadSlash = true
                i++
                continue
            }
            out.write(ch.toInt())
            i++
        }
        // A trailing backslash has nothing to escape, so it is written back unchanged.
        if (hadSlash) {
            out.write('\\'.toInt())
        }
    }
}
