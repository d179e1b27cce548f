package start;

import android.content.Context;

/** One host's part: what the program that hosts an SDK does to start it. */
public interface Example {

    void start(Context context) throws Exception;

    /** The example class start.examples.&lt;Name&gt;Example, e.g. "ott" is OttExample. */
    static Example named(String name) throws Exception {
        String type = "start.examples." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Example";
        return (Example) Class.forName(type).getDeclaredConstructor().newInstance();
    }
}
