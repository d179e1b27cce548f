package in.dortarix.hypersdk.naming.ldap;

import in.dortarix.hypersdk.naming.InvalidNameException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in: the payment SDK core's copy of javax.naming (the core can't be had): a distinguished
 * name in RFC 2253 form ("CN=pay.example,O=Example"), read into its type=value parts, with
 * backslash escapes and quoted values; multi-valued parts (+) are kept whole.
 */
public class LdapName {

    private final List<Rdn> rdns = new ArrayList<>();

    public LdapName(String name) throws InvalidNameException {
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '\\' && i + 1 < name.length()) {
                part.append(name.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            } else if ((c == ',' || c == ';') && !quoted) {
                add(part.toString());
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        if (quoted) {
            throw new InvalidNameException("Unbalanced quotes in " + name);
        }
        if (part.length() > 0 || !rdns.isEmpty()) {
            add(part.toString());
        }
        Collections.reverse(rdns);
    }

    private void add(String part) throws InvalidNameException {
        int eq = part.indexOf('=');
        if (eq <= 0) {
            throw new InvalidNameException("Not a type=value part: " + part);
        }
        rdns.add(new Rdn(part.substring(0, eq).trim(), part.substring(eq + 1).trim()));
    }

    /** The parts, the rightmost first (as javax.naming gives them). */
    public List<Rdn> getRdns() {
        return rdns;
    }
}
