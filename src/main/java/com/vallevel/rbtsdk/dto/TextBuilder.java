/*
 * Collects text in a StringBuilder. Any of the three factories, which all do the same, starts it;
 * append adds pieces and chains; toString gives the text.
 */
package com.vallevel.rbtsdk.dto;

/**
 * Builds a string from a first piece and the pieces appended to it.
 */
public class TextBuilder {

    private final StringBuilder text;

    private TextBuilder(String first) {
        // A null first piece starts the text empty, since new StringBuilder(null) would throw.
        this.text = new StringBuilder(first == null ? "" : first);
    }

    public static TextBuilder newBuilder(String first) {
        return new TextBuilder(first);
    }

    public static TextBuilder of(String first) {
        return new TextBuilder(first);
    }

    public static TextBuilder startWith(String first) {
        return new TextBuilder(first);
    }

    public TextBuilder append(Object piece) {
        // StringBuilder.append(Object) goes through String.valueOf, so a null piece adds the text
        // null.
        text.append(piece);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
