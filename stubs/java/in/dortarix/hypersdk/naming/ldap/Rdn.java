package in.dortarix.hypersdk.naming.ldap;

/** Stand-in: the payment SDK core's copy of javax.naming (the core can't be had): one type=value of a name. */
public class Rdn {

    private final String type;
    private final Object value;

    Rdn(String type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
